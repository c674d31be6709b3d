// Stand-in for the Google Mobile Ads SDK (Google Play services), an ad service not rebuilt here.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<T> {
    public void onAdLoaded(T ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
