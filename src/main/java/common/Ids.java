/*
 * Gives the R.id values the names that code in other packages and the tests use. Each field only
 * forwards its R.id entry, so renaming an id in a layout means renaming it here too. The
 * map-screen, collection-screen and viewer ids sit side by side in one class.
 */
package common;

import com.example.lichunyu.mapruler.R;

/**
 * The app's id resource ids, under the names the code uses.
 */
public final class Ids {
    public static final int map = R.id.map;
    public static final int insert_button = R.id.insert_button;
    public static final int mode_button = R.id.mode_button;
    public static final int options_button = R.id.options_button;
    public static final int snapshot_button = R.id.snapshot_button;
    public static final int collections_button = R.id.collections_button;
    public static final int map_type_selector = R.id.map_type_selector;
    public static final int back = R.id.back;
    public static final int bottom_bar = R.id.bottom_bar;
    /**
     * grid_view, edit_icon and back serve the collection screen that CollectTest drives.
     */
    public static final int grid_view = R.id.grid_view;
    public static final int edit_icon = R.id.edit_icon;
    public static final int rootLayout = R.id.rootLayout;
    /**
     * The viewer dialog's pager, indicator row, and download and close buttons, as CollectTest
     * finds them.
     */
    public static final int viewPager = R.id.viewPager;
    public static final int transitionImage = R.id.transitionImage;
    public static final int indicatorLayout = R.id.indicatorLayout;
    public static final int downloadButton = R.id.downloadButton;
    public static final int closeButton = R.id.closeButton;
}
