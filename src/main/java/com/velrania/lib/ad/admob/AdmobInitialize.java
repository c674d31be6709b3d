/*
 * Starts the Mobile Ads SDK with the given application context when the initializer hook is
 * called.
 */
package com.velrania.lib.ad.admob;

import android.content.Context;

import ads.AdInitializer;

import com.google.android.gms.ads.MobileAds;

/**
 * 初始化admob
 */
public class AdmobInitialize implements AdInitializer {

    @Override
    public void initialize(Context applicationContext) {
        MobileAds.initialize(applicationContext);
    }
}
