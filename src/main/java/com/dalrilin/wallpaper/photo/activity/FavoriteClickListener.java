/*
 * Flips the favorite flag of the photo on the current pager page, refreshes the detail screen's
 * icon and saves the whole list. The pager index is used directly as an index into
 * activity.wallpapers, so the two must share the same order.
 */
package com.dalrilin.wallpaper.photo.activity;

import android.view.View;

import com.dalrilin.wallpaper.model.Photo;
import com.dalrilin.wallpaper.util.PhotoRepository;

/**
 * Toggles the favorite of the page shown and saves the list.
 */
class FavoriteClickListener implements View.OnClickListener {
    final DetailActivity activity;

    FavoriteClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int position = activity.binding.viewPager.getCurrentItem();
        Photo photo = activity.wallpapers.get(position);
        photo.setFavorite(!photo.isFavorite());
        activity.updateFavoriteIcon(position);
        PhotoRepository.savePhotos(activity, activity.wallpapers);
    }
}
