/*
 * Closes the detail screen when its back image is tapped, without setting any result.
 */
package com.dalrilin.wallpaper.photo.activity;

import android.view.View;

class CloseDetailClickListener implements View.OnClickListener {

    final DetailActivity activity;

    CloseDetailClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
