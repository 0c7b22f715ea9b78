/*
 * Cancels the crop screen: it reports RESULT_CANCELED to the activity that started it, then closes
 * it.
 */
package com.dalrilin.wallpaper.photo.activity;

import android.app.Activity;
import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final CropImageActivity activity;

    CloseClickListener(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The result has to be set before finish so that the caller receives it.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
