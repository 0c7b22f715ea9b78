/*
 * Shows the splash layout for two seconds, after which NavigateToMainRunnable finishes it and
 * opens MainActivity. It also loads the saved color theme into AppSettings.theme for the later
 * screens.
 */
package com.dalrilin.wallpaper.photo.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import dalrilin.tattoo.ideas.forgirls.R;

import com.dalrilin.wallpaper.util.AppSettings;
import com.dalrilin.wallpaper.util.PrefsHelper;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // From KitKat on, the window may extend past screen limits, so the splash can draw under
        // the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        AppSettings.theme = PrefsHelper.getColors(this);
        // A main-looper handler makes the navigation run on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new NavigateToMainRunnable(this), 2000);
    }
}
