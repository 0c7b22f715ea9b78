package com.dalrilin.wallpaper.photo.activity;

/**
 * Ends the exit window that the first back press opened.
 */
class ResetBackPressRunnable implements Runnable {
    final MainActivity activity;

    ResetBackPressRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.backPressedOnce = false;
    }
}
