/*
 * Robolectric test of app start. It checks that the Application registers itself with the startup
 * and SDK configuration, and that the service starter runs only while the settings flag is on. It
 * also checks that the launcher activity shows its mode button. The flag is switched off again in
 * a finally block, so an assertion failure cannot leave it on for later tests.
 */
package com.example.lichunyu.mapruler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import common.Ids;
import common.SdkKeys;
import common.ServiceStarter;
import config.AppSettings;
import sdk.SdkConfig;
import startup.AppStartup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start: the Application that the manifest names, then the launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startConfiguresTheSdkAndStartsTheServiceOnlyWhenEnabled() {
        // Robolectric creates the manifest's Application before the test body runs, so its
        // onCreate has already run once with the flag off.
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        assertSame(app, MyApp.getInstance());
        assertSame(app, AppStartup.getApplication());
        SdkConfig config = SdkConfig.getCurrent();
        assertSame(app, config.getContext());
        assertEquals("Map Ruler", config.getAppName());
        // Each of the three key slots and each of the three id slots holds the same value.
        assertArrayEquals(new String[]{SdkKeys.APP_KEY, SdkKeys.APP_KEY, SdkKeys.APP_KEY}, config.getAppKeys());
        assertArrayEquals(new String[]{SdkKeys.APP_ID, SdkKeys.APP_ID, SdkKeys.APP_ID}, config.getAppIds());
        assertEquals("google", config.getChannel());
        // -1: the first onCreate, with the flag off, recorded no start.
        assertEquals(-1, ServiceStarter.getStartedMode());

        AppSettings.getInstance().setEnabled(true);
        try {
            // A second onCreate, called by hand, runs the start path again, now with the flag on,
            // and must record mode 0.
            app.onCreate();
        } finally {
            AppSettings.getInstance().setEnabled(false);
        }
        assertEquals(0, ServiceStarter.getStartedMode());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(Ids.mode_button).getVisibility());
    }
}
