package common;

import com.example.lichunyu.mapruler.R;

/**
 * The app's anim resource ids, under the names the code uses.
 */
public final class Anims {
    public static final int enter = R.anim.enter;
    public static final int exit = R.anim.exit;
    public static final int slide_out = R.anim.slide_out;
}
