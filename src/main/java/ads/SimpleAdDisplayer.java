/*
 * Loads and shows an ad unit in an activity, like AdDisplayer but without a tag, reporting to an
 * AdCallback.
 */
package ads;

import android.app.Activity;

public interface SimpleAdDisplayer {
    void loadAndShowAd(Activity activity, String adUnitId, AdCallback adCallback);
}
