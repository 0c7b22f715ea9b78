package com.dalrilin.wallpaper.util;

import android.content.Context;

/**
 * The ad unit ids.
 */
public class ConfigStrings {

    /**
     * The detail screen's banner.
     */
    public static String getPrimaryValue(Context context) {
        return "detail-banner";
    }

    /**
     * The main screen's banner.
     */
    public static String getSecondaryValue(Context context) {
        return "main-banner";
    }

    /**
     * The interstitial.
     */
    public static String getTertiaryValue(Context context) {
        return "interstitial";
    }
}
