/*
 * Starts the application: enables multidex as the base context attaches, stores itself as a static
 * instance, configures the SDK with keys, ids and a channel, optionally starts a service, then
 * runs app startup.
 */
package com.example.lichunyu.mapruler;

import common.ServiceStarter;
import common.Strings;

import config.AppSettings;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

public class MyApp extends Application {

    /**
     * Stays null until onCreate runs.
     */
    private static MyApp instance;

    public static MyApp getInstance() {
        return instance;
    }

    private void initLibraries() {
        sdk.SdkConfig.create().setContext(this).setDebug(false).setAppName(getString(Strings.app_name)).
                setAppKeys(
                        common.SdkKeys.APP_KEY,
                        common.SdkKeys.APP_KEY,
                        common.SdkKeys.APP_KEY).
                setAppIds(
                        common.SdkKeys.APP_ID,
                        common.SdkKeys.APP_ID,
                        common.SdkKeys.APP_ID).
                setChannel(
                        "google"
                ).
                init();
        if (AppSettings.getInstance().isEnabled()) {
            new ServiceStarter(getInstance()).start(0);

        }
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext so secondary dex files are loaded before onCreate.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before initLibraries, which passes getInstance() to ServiceStarter.
        instance = this;
        initLibraries();
        startup.AppStartup.init(this);
    }


}
