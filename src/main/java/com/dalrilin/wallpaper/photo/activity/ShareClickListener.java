/*
 * Forwards a tap to DetailActivity.shareCurrentPhoto; the tapped view is not used.
 */
package com.dalrilin.wallpaper.photo.activity;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final DetailActivity activity;

    ShareClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareCurrentPhoto();
    }
}
