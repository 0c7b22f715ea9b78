/*
 * Does the same as CloseClickListener: it sets RESULT_CANCELED before finishing, so the caller
 * sees a cancel.
 */
package com.dalrilin.wallpaper.photo.activity;

import android.app.Activity;
import android.view.View;

class ExitClickListener implements View.OnClickListener {

    final CropImageActivity activity;

    ExitClickListener(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
