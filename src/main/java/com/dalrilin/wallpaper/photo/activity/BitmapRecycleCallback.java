/*
 * Implements the zoomable image view's recycler hook by freeing the bitmap it hands back, then
 * asking the runtime to collect garbage.
 */
package com.dalrilin.wallpaper.photo.activity;

import android.graphics.Bitmap;

import com.dalrilin.wallpaper.photo.common.crop.ZoomableImageView;

class BitmapRecycleCallback implements ZoomableImageView.BitmapRecycler {

    final CropImageActivity activity;

    BitmapRecycleCallback(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void recycle(Bitmap bitmap) {
        // A recycled bitmap can no longer be drawn, so the view must not use it after this call.
        bitmap.recycle();
        System.gc();
    }
}
