/*
 * Loads and shows one interstitial ad at a time, kept in a single field shared by all sources.
 * loadAndShowAd calls loadAd, which either reports the cached ad at once or requests a new one. On
 * a failed load, loadAd schedules up to retryCount minus one silent retries, five seconds apart on
 * the main thread. On success, showAd attaches a full-screen callback and shows the ad. The field
 * is cleared on dismissal or show failure, so each loaded ad is shown once.
 */
package com.velrania.lib.ad.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import analytics.AdAnalytics;

import ads.AdCallback;
import ads.AdDisplayer;
import ads.AdResultListener;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdmobInterstitialAd implements AdDisplayer {

    /**
     * 插页广告
     */
    private InterstitialAd interstitialAd;
    private String adId;
    /**
     * Overwritten by every loadAd call with the attempts remaining for that call.
     */
    private int retryCount = 3;

    public boolean isAdLoaded() {
        return interstitialAd != null;
    }

    @Override
    public void loadAndShowAd(Activity activity, String source, String adId, AdCallback adCallback) {
        AdAnalytics.logEvent("load_ad", "type", "interstitial", "step", "start", "source", source);
        // Three attempts: the first load plus up to two background retries whose results
        // adCallback never sees.
        loadAd(activity, source, adId, 3, new AdResultListener<String>() {
            @Override
            public void onSuccess(String s) {
                AdAnalytics.logEvent("load_ad", "type", "interstitial", "step", "success", "source", source);
                showAd(activity, source, adCallback);
            }

            @Override
            public void onFailed(int code, String msg) {
                AdAnalytics.logEvent("load_ad", "type", "interstitial", "step", "fail", "source", source);
                if (adCallback != null) {
                    adCallback.onAdFailed(code, msg);
                }
            }
        });
    }

    public void loadAd(Context context, @NonNull String source, @NonNull String adId, int retryCount, AdResultListener<String> listener) {
        this.adId = adId;
        this.retryCount = retryCount;
        // A load starts only when no ad is cached and attempts remain; for example retryCount 3
        // gives loads at 3, 2 and 1, and the call at 0 starts nothing.
        if (interstitialAd == null && retryCount > 0) {
            AdRequest adRequest = new AdRequest.Builder().build();
            AdAnalytics.logEvent("load_ad", "type", "interstitial", "step", "start", "source", source);
            InterstitialAd.load(context, adId, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    super.onAdLoaded(AdmobInterstitialAd.this.interstitialAd);
                    AdAnalytics.logEvent("load_ad", "type", "interstitial", "step", "success", "source", source);
                    // The cached ad stays until showAd's callback clears it, so later loadAd calls
                    // reuse it instead of requesting.
                    AdmobInterstitialAd.this.interstitialAd = interstitialAd;
                    if (listener!=null){
                        listener.onSuccess(AdmobInterstitialAd.this.interstitialAd.getAdUnitId());
                    }
                    Log.i("LZzz!AD", "abmob插页广告加载成功...");
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    Log.w("LZzz!AD", "abmob插页广告加载失败!!" + adId + " " + adError.getMessage());
                    AdAnalytics.logEvent("load_ad", "type", "interstitial", "step", "fail", "source", source);
                    // Clearing here keeps the guard above passable for the delayed retry.
                    interstitialAd = null;
                    if (listener != null) {
                        listener.onFailed(adError.getCode(), adError.getMessage());
                    }
                    // Retry after 5 seconds with one attempt less; the retry result is ignored
                    new Handler(Looper.getMainLooper()).postDelayed(() ->
                            loadAd(context, source, adId, retryCount - 1, new AdResultListener<String>() {
                                @Override
                                public void onSuccess(String s) {
                                }

                                @Override
                                public void onFailed(int i, String m) {
                                }
                            }), 5000);
                }
            });
        } else {
            // With an ad cached the listener succeeds immediately; with none cached and no
            // attempts left nothing is reported at all.
            if (listener != null && interstitialAd != null) {
                listener.onSuccess(interstitialAd.getAdUnitId());
            }
        }
    }

    public void showAd(Activity activity, String source, AdCallback adCallback) {
        // adCallback may be null, as loadAndShowAd allows; the callbacks below check it. Only a
        // direct call without a loaded ad needs it non-null.
        if (interstitialAd == null) {
            Log.w("LZzz!AD", "先加载再显示广告!!");
            adCallback.onAdFailed(-1, "先加载再显示广告!!");
            return;
        }
        // Logged as a show success before show() runs, independent of the SDK's own outcome.
        AdAnalytics.logEvent("show_ad", "type", "interstitial", "step", "success", "source", source);
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.i("LZzz!AD", "abmob插页广告 点击...");
                AdAnalytics.logEvent("show_ad", "type", "interstitial", "step", "click", "source", source);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                Log.i("LZzz!AD", "abmob插页广告关闭...");
                AdAnalytics.logEvent("show_ad", "type", "interstitial", "step", "close", "source", source);
                if (adCallback != null) {
                    // Closing is reported to the caller as progress 99 followed by onAdLoaded, in
                    // that order.
                    adCallback.onAdProgress(99);
                    adCallback.onAdLoaded();
                }
                // Cleared after the callbacks, so isAdLoaded turns false and the next loadAd
                // requests a fresh ad.
                interstitialAd = null;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                Log.e("LZzz!AD", "abmob插页广告显示失败: " + adError.getMessage());
                AdAnalytics.logEvent("show_ad", "type", "interstitial", "step", "fail", "source", source);
                if (adCallback != null) {
                    adCallback.onAdFailed(adError.getCode(), adError.getMessage());
                }
                interstitialAd = null;
            }
        });
        // The callback is set before show() so every SDK event after display reaches it.
        interstitialAd.show(activity);
    }
}
