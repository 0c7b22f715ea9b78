/*
 * Sends debug messages to the Android log, all under the one tag "Wallpaper".
 */
package com.dalrilin.wallpaper.core.util;

import android.util.Log;

public class LogUtils {
    public static void log(String message) {
        Log.d("Wallpaper", message);
    }
}
