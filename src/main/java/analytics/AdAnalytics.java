package analytics;

import android.util.Log;

/**
 * Records ad events, each with its key/value pairs, to the log.
 */
public final class AdAnalytics {

    public static void logEvent(String event, String... keyValues) {
        StringBuilder line = new StringBuilder(event);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            line.append(' ').append(keyValues[i]).append('=').append(keyValues[i + 1]);
        }
        Log.i("AdAnalytics", line.toString());
    }
}
