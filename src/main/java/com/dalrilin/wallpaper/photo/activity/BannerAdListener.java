package com.dalrilin.wallpaper.photo.activity;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class BannerAdListener extends AdListener {
    final MainActivity activity;

    BannerAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // The banner is hidden in MainActivity until an ad loads.
        activity.adView.setVisibility(View.VISIBLE);
    }
}
