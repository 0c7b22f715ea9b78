/*
 * Leaves the splash screen: it finishes the splash and starts MainActivity, so back from the main
 * screen does not return here.
 */
package com.dalrilin.wallpaper.photo.activity;

import android.content.Intent;

class NavigateToMainRunnable implements Runnable {

    final SplashActivity activity;

    NavigateToMainRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
        activity.startActivity(new Intent(activity, MainActivity.class));
    }
}
