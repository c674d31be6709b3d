/*
 * Contract for setting up an ad backend from an Android context.
 */
package ads;

import android.content.Context;

public interface AdInitializer {
    void initialize(Context context);
}
