/*
 * Drives the shine button during its fade. When the fade starts, the button is made visible and
 * plays its own shine animation. When the fade ends, the button is hidden; repeats are ignored.
 */
package com.dalrilin.wallpaper.home;

import android.view.View;
import android.view.animation.Animation;

class HomeAnimationListener implements Animation.AnimationListener {
    /**
     * The Home.
     */
    final HomeFragment home;

    /**
     * Instantiates a new Animation listener.
     *
     * @param home the home
     */
    HomeAnimationListener(HomeFragment home) {
        this.home = home;
    }


    @Override
    public void onAnimationEnd(Animation animation) {
        // The animation set is not told to keep its end state, so without this line the button
        // would reappear fully opaque.
        home.binding.shineButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        home.binding.shineButton.setVisibility(View.VISIBLE);
        home.binding.shineButton.showAnim();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
