/*
 * Keeps DetailActivity in step with its pager. On each selected page it refreshes the favorite
 * icon, records a view through PhotoRepository except on the first selection, and collapses the
 * actions menu.
 */
package com.dalrilin.wallpaper.photo.activity;

import android.support.v4.view.ViewPager;

import com.dalrilin.wallpaper.model.Photo;
import com.dalrilin.wallpaper.util.PhotoRepository;

class DetailPageChangeListener implements ViewPager.OnPageChangeListener {

    final DetailActivity activity;

    DetailPageChangeListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        activity.updateFavoriteIcon(position);

        // The first selection seen is skipped and the flag is cleared afterwards, so only later
        // selections are recorded.
        if (!activity.firstPageLoad) {
            if (position>=0 && position <activity.wallpapers.size()) {
                final Photo wallpaper = activity.wallpapers.get(position);
                /* log as view wallpaper */
                PhotoRepository.recordView(activity, activity.wallpapers, wallpaper);
            }
        }

        activity.firstPageLoad = false;

        activity.binding.actionsMenu.collapse();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
