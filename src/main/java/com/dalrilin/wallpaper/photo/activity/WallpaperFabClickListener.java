package com.dalrilin.wallpaper.photo.activity;

import android.view.View;

/**
 * Copies the page shown into the cache and opens the crop screen on that copy.
 */
class WallpaperFabClickListener implements View.OnClickListener {
    final DetailActivity activity;

    WallpaperFabClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int position = activity.binding.viewPager.getCurrentItem();
        activity.cropImage(activity.getCachedPhotoUri(position, activity.wallpapers.get(position).getName()));
    }
}
