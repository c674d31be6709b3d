package common;

import com.example.lichunyu.mapruler.R;

/**
 * The app's drawable resource ids, under the names the code uses.
 */
public final class Drawables {
    public static final int marker_pin = R.drawable.marker_pin;
    public static final int distance_label = R.drawable.distance_label;
    public static final int total_label = R.drawable.total_label;
    public static final int ic_edit = R.drawable.ic_edit;
    public static final int ic_delete = R.drawable.ic_delete;
    public static final int ic_selected = R.drawable.ic_selected;
}
