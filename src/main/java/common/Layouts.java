package common;

import com.example.lichunyu.mapruler.R;

/**
 * The app's layout resource ids, under the names the code uses.
 */
public final class Layouts {
    public static final int activity_main = R.layout.activity_main;
    public static final int activity_collect = R.layout.activity_collect;
    public static final int imageViewerDialog = R.layout.image_viewer_dialog;
}
