// Stand-in for the Google Mobile Ads SDK (Google Play services), an ad service not rebuilt here.
// The banner: a plain view that reports its load to its AdListener.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.StandInAdServer;

public class AdManagerAdView extends TextView {
    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };
    private boolean destroyed;

    public AdManagerAdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.rgb(0xFF, 0xE0, 0xB2));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * The banner is as high as its size, in dp.
     */
    public void setAdSize(AdSize adSize) {
        setMinimumHeight((int) (adSize.getHeight() * getResources().getDisplayMetrics().density));
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * A destroyed banner hears nothing of a load still under way.
     */
    public void loadAd(AdManagerAdRequest request) {
        StandInAdServer.load(adUnitId, () -> {
            if (!destroyed) {
                adListener.onAdLoaded();
            }
        }, error -> {
            if (!destroyed) {
                adListener.onAdFailedToLoad(error);
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
