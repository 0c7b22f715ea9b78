package com.dalrilin.wallpaper.photo.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class DetailPermissionHelper {
    private static final String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Saves at once if WRITE_EXTERNAL_STORAGE is already held; otherwise requests it with request
     * code 0.
     */
    static void requestSavePhoto(DetailActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
            activity.savePhoto();
        } else {
            ActivityCompat.requestPermissions(activity, storagePermissions, 0);
        }
    }

    static void onPermissionResult(DetailActivity activity, int requestCode, int[] grantResults) {
        // Only request code 0 is handled. A refusal saves nothing.
        if (requestCode == 0) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                activity.savePhoto();
            }
        }
    }
}
