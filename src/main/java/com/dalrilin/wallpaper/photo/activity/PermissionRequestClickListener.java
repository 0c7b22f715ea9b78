/*
 * Sends taps on the detail screen's save button to DetailPermissionHelper, whose result comes back
 * through DetailActivity.onRequestPermissionsResult.
 */
package com.dalrilin.wallpaper.photo.activity;

import android.view.View;

class PermissionRequestClickListener implements View.OnClickListener {

    final DetailActivity activity;

    PermissionRequestClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DetailPermissionHelper.requestSavePhoto(activity);
    }
}
