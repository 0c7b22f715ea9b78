package com.dalrilin.wallpaper.photo.activity;

import android.net.Uri;

import com.dalrilin.wallpaper.photo.common.crop.CropBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * Opens the crop screen only after the interstitial is dismissed.
 */
class CropOnAdClosedListener extends AdListener {
    final DetailActivity activity;
    final Uri srcUri;
    final Uri destUri;
    final int width;
    final int height;

    CropOnAdClosedListener(DetailActivity activity, Uri srcUri, Uri destUri, int width, int height) {
        this.activity = activity;
        this.srcUri = srcUri;
        this.destUri = destUri;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onAdClosed() {
        // A shown interstitial has to load again before it can be shown again.
        activity.interstitialAd.loadAd(new AdRequest.Builder().build());
        CropBuilder crop = CropBuilder.of(srcUri, destUri);
        crop.withMaxSize(width, height);
        crop.start(activity);
    }
}
