/*
 * Sends taps to WallpaperPermissionHelper, which calls performCrop at once if SET_WALLPAPER is
 * already granted, or asks for it first.
 */
package com.dalrilin.wallpaper.photo.activity;

import android.view.View;

class SetWallpaperClickListener implements View.OnClickListener {

    final CropImageActivity activity;

    SetWallpaperClickListener(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WallpaperPermissionHelper.requestWallpaper(activity);
    }
}
