/*
 * Contract for loading and showing a tagged ad unit in an activity, with events reported to an
 * AdCallback.
 */
package ads;

import android.app.Activity;

public interface AdDisplayer {
    void loadAndShowAd(Activity activity, String adTag, String adUnitId, AdCallback adCallback);
}
