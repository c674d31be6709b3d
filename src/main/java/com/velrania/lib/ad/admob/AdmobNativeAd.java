/*
 * Loads native ads with the AdLoader API and renders them into caller-supplied containers, using
 * either a small or a medium template layout, with one ad per source key. Both load methods return
 * early when the source already holds an ad. Otherwise they show a loading view and request an ad;
 * on success they store it, inflate the template, fill it through populateNativeAdView and replace
 * the loading view. On failure the container is hidden and adCallback gets the error code.
 * releaseAd destroys and forgets the ad for a source.
 */
package com.velrania.lib.ad.admob;

import analytics.AdAnalytics;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import ads.AdCallback;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import views.NativeAdLoadingView;

import java.util.HashMap;
import java.util.Map;

public class AdmobNativeAd {

    /**
     * Entries are added only in the success callbacks, so a source whose request is still pending
     * has no entry.
     */
    private final Map<String, NativeAd> nativeAdMap = new HashMap<>();

    /**
     * True when any source holds a loaded ad.
     */
    public boolean isAdLoaded() {
        return !nativeAdMap.isEmpty();
    }

    /**
     * Populates a {@link NativeAdView} object with data from a given {@link NativeAd}.
     *
     * @param nativeAd the object containing the ad's assets
     * @param adView   the view to be populated
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // Set the media view.
        MediaView mediaView = adView.findViewById(R.id.media_view);
        // The media view is optional, so a template without R.id.media_view shows no media; the
        // icon, primary, secondary and cta views below are looked up without a null check, so
        // every template must contain them.
        if (mediaView != null) {
            mediaView.setMediaContent(nativeAd.getMediaContent());
            adView.setMediaView(mediaView);
        }
        // Set other ad assets.
        ImageView iconView = adView.findViewById(R.id.icon);
        NativeAd.Image icon = nativeAd.getIcon();
        // An ad without an icon leaves the image view as inflated, but it is still registered as
        // the icon view.
        if (icon != null) {
            iconView.setImageDrawable(icon.getDrawable());
        }
        adView.setIconView(iconView);
        TextView primaryView = adView.findViewById(R.id.primary);
        primaryView.setText(nativeAd.getHeadline());
        adView.setHeadlineView(primaryView);
        TextView secondaryView = adView.findViewById(R.id.secondary);
        secondaryView.setText(nativeAd.getBody());
        adView.setBodyView(secondaryView);
        AppCompatButton ctaView = adView.findViewById(R.id.cta);
        ctaView.setText(nativeAd.getCallToAction());
        adView.setCallToActionView(ctaView);
        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);
    }

    public void loadAndShowAd(Activity activity, FrameLayout containerView, String source, String adId, AdCallback adCallback) {
        NativeAd cacheAd = nativeAdMap.get(source);
        // A cached ad for this source ends the call without touching the container or calling
        // adCallback; releaseAd must run first before a new ad can load.
        if (cacheAd!=null){
            return;
        }
        AdAnalytics.logEvent("load_ad", "type", "native", "step", "start", "source", source);
        containerView.setVisibility(View.VISIBLE);
        // Anything already in the container, including a view from an earlier ad, is removed
        // before the loading view goes in.
        containerView.removeAllViews();
        NativeAdLoadingView loadingView = new NativeAdLoadingView(activity);
        containerView.addView(loadingView);

        AdLoader.Builder builder = new AdLoader.Builder(activity, adId);
        builder.forNativeAd(ad -> {
                    Log.d("LZzz!AD", "[ADMOB广告]原生广告加载成功...");
                    AdAnalytics.logEvent("load_ad", "type", "native", "step", "success", "source", source);
                    // Stored before the view is built, so releaseAd can destroy this ad from now
                    // on. An ad that an overlapping earlier call stored for this source is destroyed.
                    NativeAd earlierAd = nativeAdMap.put(source, ad);
                    if (earlierAd != null) {
                        earlierAd.destroy();
                    }
                    // Inflated with no parent and added to the container only after it has been
                    // populated.
                    NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.gnt_small_template_view, null);
                    populateNativeAdView(ad, adView);
                    containerView.removeView(loadingView);
                    containerView.addView(adView);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        Log.d("LZzz!AD", "[ADMOB广告]原生广告点击...");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        Log.w("LZzz!AD", "[ADMOB广告]原生广告加载失败：" + adId + adError.getMessage());
                        AdAnalytics.logEvent("load_ad", "type", "native", "step", "fail", "source", source);
                        // Only the failure path reaches adCallback; a successful load reports
                        // nothing to it.
                        containerView.removeView(loadingView);
                        containerView.setVisibility(View.GONE);
                        if (adCallback != null) {
                            adCallback.onAdFailed(adError.getCode(), adError.getMessage());
                        }
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /**
     * Same flow as loadAndShowAd, differing only in the medium template layout inflated on
     * success.
     */
    public void loadAndShowMediumAd(Activity activity, FrameLayout containerView, String source, String adId, AdCallback adCallback) {
        NativeAd cacheAd = nativeAdMap.get(source);
        if (cacheAd!=null){
            return;
        }
        AdAnalytics.logEvent("load_ad", "type", "native", "step", "start", "source", source);
        containerView.setVisibility(View.VISIBLE);
        containerView.removeAllViews();
        NativeAdLoadingView loadingView = new NativeAdLoadingView(activity);
        containerView.addView(loadingView);

        AdLoader.Builder builder = new AdLoader.Builder(activity, adId);
        builder.forNativeAd(ad -> {
                    Log.d("LZzz!AD", "[ADMOB广告]原生广告加载成功...");
                    AdAnalytics.logEvent("load_ad", "type", "native", "step", "success", "source", source);
                    NativeAd earlierAd = nativeAdMap.put(source, ad);
                    if (earlierAd != null) {
                        earlierAd.destroy();
                    }
                    // The medium template needs the same view ids as the small one, since
                    // populateNativeAdView reads all but the media view unconditionally.
                    NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.gnt_medium_template_view, null);
                    populateNativeAdView(ad, adView);
                    containerView.removeView(loadingView);
                    containerView.addView(adView);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        Log.d("LZzz!AD", "[ADMOB广告]原生广告点击...");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        Log.w("LZzz!AD", "[ADMOB广告]原生广告加载失败：" + adId + adError.getMessage());
                        AdAnalytics.logEvent("load_ad", "type", "native", "step", "fail", "source", source);
                        containerView.removeView(loadingView);
                        containerView.setVisibility(View.GONE);
                        if (adCallback != null) {
                            adCallback.onAdFailed(adError.getCode(), adError.getMessage());
                        }
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /**
     * Only destroys the ad and drops the entry; the populated view stays in its container until
     * the caller removes it.
     */
    public void releaseAd(String source) {
        NativeAd nativeAd = nativeAdMap.get(source);
        if(nativeAd==null)
            return;
        nativeAd.destroy();
        nativeAdMap.remove(source);
    }
}
