/*
 * Makes performCrop depend on the SET_WALLPAPER permission: requestWallpaper crops at once when it
 * is held or asks for it with request code 0, and onPermissionResult crops only when that code
 * returns with all grants given.
 */
package com.dalrilin.wallpaper.photo.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class WallpaperPermissionHelper {

    private static final String[] wallpaperPermissions = new String[]{Manifest.permission.SET_WALLPAPER};

    static void requestWallpaper(CropImageActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, wallpaperPermissions)) {
            activity.performCrop();
        } else {
            ActivityCompat.requestPermissions(activity, wallpaperPermissions, 0);
        }
    }

    static void onPermissionResult(CropImageActivity activity, int requestCode, int[] grantResults) {
        // Other request codes are ignored, so this must stay equal to the 0 used in
        // requestWallpaper.
        if (requestCode == 0) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                activity.performCrop();
            }
        }
    }
}
