/*
 * Clears the crop view and then recycles the bitmap, so the view is cleared before the bitmap's
 * pixels are freed.
 */
package com.dalrilin.wallpaper.photo.activity;

import android.graphics.Bitmap;

class ReleaseBitmapRunnable implements Runnable {

    final CropImageActivity activity;
    final Bitmap bitmap;

    ReleaseBitmapRunnable(CropImageActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        activity.cropView.clear();
        bitmap.recycle();
    }
}
