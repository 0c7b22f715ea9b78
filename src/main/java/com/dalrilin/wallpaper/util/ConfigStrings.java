package com.dalrilin.wallpaper.util;

import android.content.Context;

/**
 * The ad unit ids.
 */
public class ConfigStrings {

    /**
     * The detail screen's banner.
     */
    public static String getDetailBannerId(Context context) {
        return "detail-banner";
    }

    /**
     * The main screen's banner.
     */
    public static String getMainBannerId(Context context) {
        return "main-banner";
    }

    /**
     * The interstitial.
     */
    public static String getInterstitialId(Context context) {
        return "interstitial";
    }
}
