/*
 * Exercises the ad wrappers' public calls from a plain Activity whose content is a FrameLayout
 * container. A shared AdCallback records each call as a string in events, so tests assert the
 * exact order and error codes of loads, failures, progress and closes. Full-screen ads show as
 * dialogs, and closeFullScreenAd dismisses one by clicking its content. In these tests an empty
 * unit id makes a load fail with code 1, and showing with no ready ad reports -1. Time advances
 * only when the main looper is idled, with idleFor letting delayed retries run.
 */
package com.velrania.lib.ad.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ads.AdCallback;
import ads.AdResultListener;
import views.AdLoadingView;
import views.NativeAdLoadingView;

/**
 * The ad library's public calls, from an activity, against the ad service's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private Activity activity;
    private FrameLayout container;
    /**
     * JUnit creates a new instance per test, so events starts empty in each test.
     */
    private final List<String> events = new ArrayList<>();
    private final AdCallback callback = new AdCallback() {
        public void onAdLoaded() {
            events.add("loaded");
        }

        public void onAdFailed(int errorCode, String error) {
            events.add("failed " + errorCode);
        }

        public void onAdProgress(int progress) {
            events.add("progress " + progress);
        }

        public void onAdClosed() {
            events.add("closed");
        }
    };

    @Before
    public void start() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        // Setting the container as content attaches it, so ad views and visibility changes can be
        // checked on it.
        activity.setContentView(container);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void closeFullScreenAd() {
        Dialog ad = ShadowDialog.getLatestDialog();
        // Fails fast when no full-screen ad is up, before clicking the first child of its content
        // and idling so dismissal callbacks run.
        assertTrue(ad.isShowing());
        ((android.view.ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        idle();
    }

    @Test
    public void initializeStartsTheAdsSdk() {
        new AdmobInitialize().initialize(activity.getApplicationContext());
        assertTrue(MobileAds.isInitialized());
    }

    @Test
    public void bannerShowsLoadingThenTheAdReplacesAndReleases() {
        AdmobBannerAd banner = new AdmobBannerAd();
        banner.loadAndShowAd(activity, container, "home", "banner-unit", callback);
        // The loading view is inserted at once, and isAdLoaded already reports true before the
        // load completes.
        assertTrue(container.getChildAt(0) instanceof AdLoadingView);
        assertTrue(banner.isAdLoaded());
        idle();
        AdManagerAdView first = (AdManagerAdView) container.getChildAt(0);
        // After idling, the ad view has replaced the loading view rather than being added beside
        // it.
        assertEquals(1, container.getChildCount());

        banner.loadAndShowAd(activity, container, "home", "banner-unit", callback);
        idle();
        // Loading again for the same source destroys the previous ad view before showing the new
        // one.
        assertTrue(first.isDestroyed());
        assertEquals(1, container.getChildCount());
        AdManagerAdView second = (AdManagerAdView) container.getChildAt(0);

        banner.releaseAd("home");
        assertTrue(second.isDestroyed());
        // releaseAd acts at once, with no idle needed.
        assertEquals(0, container.getChildCount());
        assertFalse(banner.isAdLoaded());

        banner.loadAndShowAd(activity, container, "home", "", callback);
        idle();
        // A failed load hides the container and leaves it empty.
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void interstitialShowsOnceAndReportsItsDismissal() {
        AdmobInterstitialAd interstitial = new AdmobInterstitialAd();
        interstitial.loadAndShowAd(activity, "level", "interstitial-unit", callback);
        idle();
        assertTrue(interstitial.isAdLoaded());
        closeFullScreenAd();
        // The load reports progress 99 and then loaded; once the shown ad is closed, isAdLoaded
        // turns false.
        assertEquals(Arrays.asList("progress 99", "loaded"), events);
        assertFalse(interstitial.isAdLoaded());

        interstitial.showAd(activity, "level", callback);
        // Showing with nothing loaded fails with -1, the third event.
        assertEquals("failed -1", events.get(2));

        // The callback is optional: a second call while the ad shows fails to show it again, then
        // the ad is closed.
        interstitial.loadAndShowAd(activity, "level", "interstitial-unit", null);
        idle();
        interstitial.loadAndShowAd(activity, "level", "interstitial-unit", null);
        closeFullScreenAd();
        // With a null callback, the repeated call and the close record no events.
        assertFalse(interstitial.isAdLoaded());
    }

    @Test
    public void interstitialFailureReachesTheCallerOnceAndRetriesTwiceFiveSecondsApart() {
        AdmobInterstitialAd interstitial = new AdmobInterstitialAd();
        interstitial.loadAndShowAd(activity, "level", "", callback);
        idle();
        // The caller hears of the failure once, with code 1.
        assertEquals(Arrays.asList("failed 1"), events);
        // The first failure is logged by the load and by the caller's listener, a retry's once.
        for (int attempts = 1; attempts <= 4; attempts++) {
            // The counts are attempt 1 → 2 (load and listener), 2 → 3, 3 → 4, then 4 stays 4, so
            // two retries run 5 s apart and no more.
            assertEquals(Math.min(attempts, 3) + 1, ShadowLog.getLogsForTag("AdAnalytics").stream()
                    .filter(log -> log.msg.equals("load_ad type=interstitial step=fail source=level")).count());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        // Retries add no callback events.
        assertEquals(Arrays.asList("failed 1"), events);
        assertFalse(interstitial.isAdLoaded());
    }

    @Test
    public void nativeAdsFillTheSmallAndMediumTemplatesOncePerSource() {
        AdmobNativeAd nativeAd = new AdmobNativeAd();
        nativeAd.loadAndShowAd(activity, container, "list", "native-unit", callback);
        // As with banners, the loading view is placed at once.
        assertTrue(container.getChildAt(0) instanceof NativeAdLoadingView);
        idle();
        NativeAdView small = (NativeAdView) container.getChildAt(0);
        assertEquals("Ad", ((TextView) small.findViewById(R.id.primary)).getText().toString());
        assertEquals("A plain ad for unit native-unit", ((TextView) small.findViewById(R.id.secondary)).getText().toString());
        assertEquals("Open", ((TextView) small.findViewById(R.id.cta)).getText().toString());
        // The small template has no media view.
        assertNull(small.findViewById(R.id.media_view));

        // The source holds an ad: nothing is loaded or shown until it is released.
        nativeAd.loadAndShowMediumAd(activity, container, "list", "native-unit", callback);
        // The source still holds an ad, so the medium request changes nothing in the container.
        assertEquals(small, container.getChildAt(0));
        nativeAd.releaseAd("list");
        assertTrue(small.getNativeAd().isDestroyed());
        assertFalse(nativeAd.isAdLoaded());

        nativeAd.loadAndShowMediumAd(activity, container, "list", "native-unit", callback);
        idle();
        // The medium template adds a media view.
        assertNotNull(container.getChildAt(0).findViewById(R.id.media_view));

        nativeAd.loadAndShowAd(activity, container, "detail", "", callback);
        idle();
        assertEquals(View.GONE, container.getVisibility());
        // The list loads added no events, so this failure is the only entry.
        assertEquals(Arrays.asList("failed 1"), events);
    }

    @Test
    public void appOpenAdShowsUnlessTheActivityIsFinishing() {
        AdmobOpenAd openAd = new AdmobOpenAd();
        openAd.loadAndShowAd(activity, "open-unit", callback);
        idle();
        assertEquals(Arrays.asList("loaded"), events);
        closeFullScreenAd();
        // Closing the app-open ad reports closed after loaded.
        assertEquals(Arrays.asList("loaded", "closed"), events);

        openAd.loadAndShowAd(activity, "", callback);
        idle();
        assertEquals("failed 1", events.get(2));
        openAd.showAd(activity, callback);
        // Showing after the failed load has no ad to show and reports -1.
        assertEquals("failed -1", events.get(3));

        activity.finish();
        openAd.loadAndShowAd(activity, "open-unit", callback);
        idle();
        // While the activity is finishing, the ad still loads but is not shown and no event is
        // recorded, so events stays at 4.
        assertTrue(openAd.isAdLoaded());
        assertEquals(4, events.size());
        String[] answer = new String[1];
        openAd.loadAd(activity, "open-unit", new AdResultListener<String>() {
            public void onSuccess(String ad) {
                answer[0] = ad;
            }

            public void onFailed(int errorCode, String error) {
            }
        });
        // No idle runs before the check, so here onSuccess is called within loadAd, with the unit
        // id as its String.
        assertEquals("open-unit", answer[0]);
    }
}
