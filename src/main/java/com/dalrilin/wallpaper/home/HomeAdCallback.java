package com.dalrilin.wallpaper.home;

import com.dalrilin.wallpaper.model.Photo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * Opens the detail screen only after the interstitial is dismissed. The photo and position are
 * captured when the click happens.
 */
class HomeAdCallback extends AdListener {
    /**
     * The Fragment.
     */
    final HomeFragment fragment;
    /**
     * The Photo.
     */
    final Photo photo;
    /**
     * The Position.
     */
    final int position;

    /**
     * Instantiates a new Home ad callback.
     *
     * @param fragment the fragment
     * @param photo    the photo
     * @param position the position
     */
    HomeAdCallback(HomeFragment fragment, Photo photo, int position) {
        this.fragment = fragment;
        this.photo = photo;
        this.position = position;
    }

    @Override
    public void onAdClosed() {
        // Requests the next interstitial before navigating, because a shown interstitial has to
        // load again before it can be shown again.
        fragment.interstitialAd.loadAd(new AdRequest.Builder().build());
        fragment.openDetail(photo, position);
    }
}
