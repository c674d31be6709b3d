// Stand-in for the Google Mobile Ads SDK (Google Play services), an ad service not rebuilt here.
// Any non-empty ad unit id gets a plain ad, later on the main thread; an empty one fails.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public final class StandInAdServer {

    public static void load(String adUnitId, Runnable loaded, Consumer<LoadAdError> failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                failed.accept(new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid ad unit id", "com.google.android.gms.ads"));
            } else {
                loaded.run();
            }
        });
    }
}
