/*
 * Shows a long toast with the given message when run, so code can post the message to a handler
 * rather than showing it directly.
 */
package com.dalrilin.wallpaper.photo.activity;

import android.widget.Toast;

class ShowToastRunnable implements Runnable {

    final CropImageActivity activity;
    final String message;

    ShowToastRunnable(CropImageActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
