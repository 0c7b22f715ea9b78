/*
 * Static error logging under one fixed tag; the class cannot be instantiated, and the throwable is
 * handed to Log.e unchanged.
 */
package com.dalrilin.wallpaper.photo.common.crop;

import android.util.Log;

public final class CropLogger {
    private static final String TAG = "CropImage";

    private CropLogger() {
    }

    /**
     * The throwable may be null.
     */
    public static void logError(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
