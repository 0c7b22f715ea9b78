/*
 * Reveals the detail screen's banner only once an ad has loaded, since DetailActivity creates it
 * hidden with GONE.
 */
package com.dalrilin.wallpaper.photo.activity;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class DetailAdListener extends AdListener {

    final DetailActivity activity;

    DetailAdListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();

        activity.adView.setVisibility(View.VISIBLE);
    }
}
