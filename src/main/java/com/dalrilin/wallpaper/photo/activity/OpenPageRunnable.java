package com.dalrilin.wallpaper.photo.activity;

import android.support.v4.app.Fragment;

import dalrilin.tattoo.ideas.forgirls.R;

/**
 * Puts the fragment of the page on screen; pages that give none (Rate) leave the screen as it is.
 */
class OpenPageRunnable implements Runnable {
    final MainActivity activity;
    final int type;
    /**
     * The page's name for analytics.
     */
    final String name;

    OpenPageRunnable(MainActivity activity, int type, String name) {
        this.activity = activity;
        this.type = type;
        this.name = name;
    }

    @Override
    public void run() {
        Fragment fragment = activity.getPageFragment(type);
        if (fragment != null) {
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fml_main_container, fragment)
                    .commitAllowingStateLoss();
        }
    }
}
