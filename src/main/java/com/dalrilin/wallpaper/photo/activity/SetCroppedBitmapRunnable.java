/*
 * Wraps one CropImageActivity.saveBitmap call as a Runnable, so the save can be queued and then
 * performed wherever the runnable is later executed.
 */
package com.dalrilin.wallpaper.photo.activity;

import android.graphics.Bitmap;

/**
 * Carries a confirmed bitmap into saveBitmap when run.
 */
class SetCroppedBitmapRunnable implements Runnable {

    final CropImageActivity activity;
    final Bitmap bitmap;

    SetCroppedBitmapRunnable(CropImageActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        activity.saveBitmap(bitmap);
    }
}
