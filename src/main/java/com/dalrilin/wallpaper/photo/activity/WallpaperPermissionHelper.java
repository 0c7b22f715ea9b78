package com.dalrilin.wallpaper.photo.activity;

import android.Manifest;

final class WallpaperPermissionHelper {

    private static final String[] wallpaperPermissions = new String[]{Manifest.permission.SET_WALLPAPER};

    /**
     * Crops at once if SET_WALLPAPER is already held; otherwise requests it with request code 0.
     */
    static void requestWallpaper(CropImageActivity activity) {
        if (c.a.a_2.a(activity, wallpaperPermissions)) {
            activity.performCrop();
        } else {
            a.b.d.a.b_2.a(activity, wallpaperPermissions, 0);
        }
    }

    static void onPermissionResult(CropImageActivity activity, int requestCode, int[] grantResults) {
        // Only request code 0 is handled. A result that fails the grant check does nothing.
        if (requestCode == 0) {
            if (c.a.a_2.a(grantResults)) {
                activity.performCrop();
            }
        }
    }
}
