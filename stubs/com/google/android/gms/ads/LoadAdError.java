// Stand-in for the Google Mobile Ads SDK (Google Play services), an ad service not rebuilt here.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
