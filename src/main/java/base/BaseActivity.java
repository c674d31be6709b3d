package base;

import androidx.fragment.app.FragmentActivity;

/**
 * The base of the app's screens: a FragmentActivity, for the map fragment and dialog fragments.
 */
public class BaseActivity extends FragmentActivity {
}
