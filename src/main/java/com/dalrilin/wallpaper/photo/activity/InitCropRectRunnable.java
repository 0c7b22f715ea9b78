/*
 * Runs a CropRectInitializer's rectangle setup, redraws the crop view, and when exactly one
 * rectangle exists makes it the activity's focused rect helper.
 */
package com.dalrilin.wallpaper.photo.activity;

class InitCropRectRunnable implements Runnable {

    final CropImageActivity.CropRectInitializer holder;

    InitCropRectRunnable(CropImageActivity.CropRectInitializer holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.initCropRect();
        // The redraw is needed for the new rectangle to appear.
        holder.activity.cropView.invalidate();
        /* Initialize rectHelper to the only crop rect */
        if (holder.activity.cropView.rectHelpers.size() == 1) {
            holder.activity.rectHelper = holder.activity.cropView.rectHelpers.get(0);
            holder.activity.rectHelper.setFocus(true);
        }
    }
}
