package com.dalrilin.wallpaper.util;

import com.dalrilin.wallpaper.model.ColorTheme;
import com.dalrilin.wallpaper.model.Photo;

import java.util.List;

/**
 * Process-wide state shared by the screens.
 */
public class AppSettings {
    /**
     * The colors in use; loaded from PrefsHelper at start.
     */
    public static ColorTheme theme;
    /**
     * The full photo list of the home grid, which the detail screen pages over.
     */
    public static List<Photo> photos;
    /**
     * How many times a detail screen was opened; the interstitial plays on multiples of 4.
     */
    public static int counter;
}
