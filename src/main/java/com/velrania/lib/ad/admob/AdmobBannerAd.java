/*
 * Loads and shows banner ads into caller-supplied containers, keeping at most one banner view per
 * source key in a map. loadAndShowAd first destroys any earlier view for that source. It then puts
 * a loading view in the container, creates a new view, stores it in the map and starts the
 * request. The view's listener later swaps the loading view for the banner, or hides the container
 * on failure, and logs analytics events throughout. releaseAd detaches and destroys the stored
 * view for a source and forgets it.
 */
package com.velrania.lib.ad.admob;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import ads.AdCallback;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import analytics.AdAnalytics;

import views.AdLoadingView;

import java.util.HashMap;
import java.util.Map;

public class AdmobBannerAd {

    /**
     * Keyed by source; a view is stored before its load completes, so an entry may be loading,
     * loaded or failed.
     */
    private final Map<String, AdManagerAdView> bannerAdMap = new HashMap<>();

    /**
     * True once any source has a view stored, whatever its load state.
     */
    public boolean isAdLoaded() {
        return !bannerAdMap.isEmpty();
    }

    public void loadAndShowAd(Activity activity, FrameLayout containerView, String source, String adId, AdCallback adCallback) {
        AdManagerAdView cacheAd = bannerAdMap.get(source);
        // Clears the previous view for this source first, so each source holds one view at a time.
        if (cacheAd != null) {
            releaseAd(source);
        }
        containerView.setVisibility(View.VISIBLE);
        containerView.removeAllViews();
        AdLoadingView loadingView = new AdLoadingView(activity);
        containerView.addView(loadingView);

        AdManagerAdView bannerAd = new AdManagerAdView(activity);
        bannerAd.setAdUnitId(adId);
        // Anchored adaptive size for a 360 dp width in the current orientation; the SDK picks the
        // height.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, 360);
        bannerAd.setAdSize(adSize);
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.d("LZzz!AD", "admob横幅广告被点击...");
                AdAnalytics.logEvent("show_ad", "type", "banner", "step", "click", "source", source);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                containerView.setVisibility(View.GONE);
                Log.d("LZzz!AD", "admob横幅广告被关闭...");
                AdAnalytics.logEvent("show_ad", "type", "banner", "step", "close", "source", source);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError error) {
                super.onAdFailedToLoad(error);
                containerView.setVisibility(View.GONE);
                Log.w("LZzz!AD", "admob横幅广告加载失败!! " + error.getMessage());
                AdAnalytics.logEvent("load_ad", "type", "banner", "step", "fail", "source", source);
                containerView.removeView(loadingView);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d("LZzz!AD", "admob横幅广告加载成功...");
                AdAnalytics.logEvent("load_ad", "type", "banner", "step", "success", "source", source);
                // The banner enters the container only on success; until then the container holds
                // only the loading view.
                containerView.removeView(loadingView);
                containerView.addView(bannerAd);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.d("LZzz!AD", "admob横幅广告显示成功...");
                AdAnalytics.logEvent("show_ad", "type", "banner", "step", "success", "source", source);
            }
        });
        // Stored before loading so releaseAd can destroy a banner whose request is still pending.
        bannerAdMap.put(source, bannerAd);

        AdAnalytics.logEvent("load_ad", "type", "banner", "step", "start", "source", source);
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
    }

    public void releaseAd(String source) {
        AdManagerAdView bannerAd = bannerAdMap.get(source);
        if (bannerAd == null)
            return;
        // Detached from whatever parent holds it, not necessarily the container passed in, before
        // being destroyed.
        ViewParent parent = bannerAd.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(bannerAd);
        }
        bannerAd.destroy();
        bannerAdMap.remove(source);
    }
}
