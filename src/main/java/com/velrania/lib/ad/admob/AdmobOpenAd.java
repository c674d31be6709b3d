/*
 * Loads and shows one app-open ad, cached in a single field. loadAd hands back the cached ad at
 * once or requests a new one. loadAndShowAd chains loadAd to showAd unless the activity is
 * finishing by then. showAd sets the full-screen callback and shows the ad, clearing the field
 * once the SDK reports it shown or failed to show, so the next load requests a fresh ad. Listeners
 * and adCallback are called without null checks and must be non-null.
 */
package com.velrania.lib.ad.admob;

import analytics.AdAnalytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import ads.AdCallback;
import ads.AdResultListener;
import ads.SimpleAdDisplayer;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * admob开屏广告
 */
public class AdmobOpenAd implements SimpleAdDisplayer {

    private AppOpenAd appOpenAd;
    private String adId;
    private AdResultListener<String> requestListener;

    private void clearAppOpenAd() {
        if (appOpenAd != null) {
            appOpenAd = null;
        }
    }

    public boolean isAdLoaded() {
        return appOpenAd != null;
    }

    public void loadAd(Context context, @NonNull String adId, AdResultListener<String> listener) {
        this.adId = adId;
        this.requestListener = listener;
        // A cached ad short-circuits the request; the adId passed in is only recorded, not
        // compared with the cached ad's unit.
        if (appOpenAd != null) {
            listener.onSuccess(appOpenAd.getAdUnitId());
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        AdAnalytics.logEvent("load_ad", "type", "open_ad", "step", "start");
        AppOpenAd.load(context, adId, adRequest,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd ad) {
                        Log.i("LZzz!AD", "abmob开屏广告加载成功...");
                        AdAnalytics.logEvent("load_ad", "type", "open_ad", "step", "success");
                        // Cached before notifying the listener, so a showAd call made from the
                        // listener finds the ad.
                        AdmobOpenAd.this.appOpenAd = ad;
                        listener.onSuccess(ad.getAdUnitId());
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError error) {
                        Log.w("LZzz!AD", "abmob开屏广告加载失败!!" + error.getMessage() + "-->" + error.getCode());
                        AdAnalytics.logEvent("load_ad", "type", "open_ad", "step", "fail");
                        // No retry is made; the failure goes straight to the listener.
                        listener.onFailed(error.getCode(), error.getMessage());
                    }
                }
        );
    }

    @Override
    public void loadAndShowAd(Activity activity, String adId, AdCallback adCallback) {
        loadAd(activity, adId, new AdResultListener<String>() {
            @Override
            public void onSuccess(String s) {
                // A finishing activity skips showing but leaves the ad cached, so a later loadAd
                // or showAd can use it.
                if (activity.isFinishing()) {
                    Log.w("LZzz!AD", "abmob加载开屏广告成功，但是页面已关闭!!");
                    return;
                }
                showAd(activity, adCallback);
            }

            @Override
            public void onFailed(int i, String msg) {
                adCallback.onAdFailed(i, msg);
            }
        });
    }

    public void showAd(Activity activity, AdCallback adCallback) {
        if (appOpenAd == null) {
            Log.w("LZzz!AD", "先加载再显示广告!!");
            adCallback.onAdFailed(-1, "先加载再显示广告!!");
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                AdAnalytics.logEvent("show_ad", "type", "open_ad", "step", "click");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                Log.i("LZzz!AD", "abmob开屏广告手动关闭...");
                AdAnalytics.logEvent("show_ad", "type", "open_ad", "step", "close");
                // Dismissal reports onAdClosed; the field was already cleared when the ad was
                // shown.
                adCallback.onAdClosed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                Log.w("LZzz!AD", "abmob开屏广告展示失败!!");
                AdAnalytics.logEvent("show_ad", "type", "open_ad", "step", "fail");
                adCallback.onAdFailed(adError.getCode(), adError.getMessage());
                appOpenAd = null;
            }

            @Override
            public void onAdShowedFullScreenContent() {
                Log.i("LZzz!AD", "abmob开屏广告展示成功...");
                AdAnalytics.logEvent("show_ad", "type", "open_ad", "step", "success");
                adCallback.onAdLoaded();
                // Clearing on show rather than on dismissal makes isAdLoaded false as soon as the
                // ad is on screen; onAdLoaded here tells the caller the ad was shown.
                appOpenAd = null;
            }
        });
        appOpenAd.show(activity);
    }
}
