/*
 * Stores the theme's four values in the private "settings" preferences and rebuilds a ColorTheme
 * from them. Each key falls back to its own built-in resource id when it is missing, so a partly
 * saved theme mixes saved and default values.
 */
package com.dalrilin.wallpaper.util;

import android.content.Context;
import android.content.SharedPreferences;

import dalrilin.tattoo.ideas.forgirls.R;

import com.dalrilin.wallpaper.model.ColorTheme;

/**
 * Keeps the four colors of the chosen theme.
 */
public class PrefsHelper {
    private static final String PREFS = "settings";
    private static final String KEY_BUTTON = "button_color",
            KEY_SHINE = "shine_color",
            KEY_ICON = "icon_color",
            KEY_BACKGROUND = "background_color";

    /**
     * Never null: with nothing saved it gives the first theme of MainActivity's list.
     */
    public static ColorTheme getColors(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The constructor takes button, icon, a null third argument, background, then shine, which
        // is not the order saveColors writes them in.
        return new ColorTheme(prefs.getInt(KEY_BUTTON, R.color.ibiza_sunset),
                prefs.getInt(KEY_ICON, R.color.ibiza_sunset_sub), null,
                prefs.getInt(KEY_BACKGROUND, R.drawable.gradient_ibiza_sunset),
                prefs.getInt(KEY_SHINE, R.color.colorPrimaryDark));
    }

    public static void saveColors(Context context, int buttonColor, int shineColor, int iconColor, int backgroundColor) {
        // All four keys go in one edit; apply() updates the in-memory preferences at once and
        // writes to disk in the background, so a getColors call made right after already sees the
        // new values.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putInt(KEY_BUTTON, buttonColor)
                .putInt(KEY_SHINE, shineColor)
                .putInt(KEY_ICON, iconColor)
                .putInt(KEY_BACKGROUND, backgroundColor)
                .apply();
    }
}
