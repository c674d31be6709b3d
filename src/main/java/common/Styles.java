package common;

import com.example.lichunyu.mapruler.R;

/**
 * The app's style resource ids, under the names the code uses.
 */
public final class Styles {
    public static final int fullScreenDialog = R.style.fullScreenDialog;
}
