/*
 * Abstract holder for the detail screen's views: four floating action buttons, their actions menu,
 * a sponsor frame, back image, title layout and text, a shine button and a ViewPager. All are
 * public final fields set once in the constructor.
 */
package com.dalrilin.wallpaper.databinding;

import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.sackcentury.shinebuttonlib.ShineButton;

abstract public class BaseDetailBinding extends ViewDataBinding {
    public final FloatingActionButton favoriteFab;
    public final FloatingActionButton saveFab;
    public final FloatingActionButton shareFab;
    public final FloatingActionButton wallpaperFab;
    public final FloatingActionsMenu actionsMenu;
    public final FrameLayout sponsorLayout;
    public final ImageView backImage;
    public final RelativeLayout titleLayout;
    public final ShineButton favoriteButton;
    public final TextView titleText;
    public final ViewPager viewPager;

    /**
     * DetailBinding fills the parameters from mapped slots in a different order. favoriteFab and
     * favoriteButton are separate views, a floating action button and a ShineButton, so swapping
     * the two arguments would fail only at the subclass's casts.
     */
    protected BaseDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FloatingActionButton favoriteFab
        , FloatingActionButton saveFab
        , FloatingActionButton shareFab
        , FloatingActionButton wallpaperFab
        , FloatingActionsMenu actionsMenu
        , FrameLayout sponsorLayout
        , ImageView backImage
        , RelativeLayout titleLayout
        , ShineButton favoriteButton
        , TextView titleText
        , ViewPager viewPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.favoriteFab = favoriteFab;
        this.saveFab = saveFab;
        this.shareFab = shareFab;
        this.wallpaperFab = wallpaperFab;
        this.actionsMenu = actionsMenu;
        this.sponsorLayout = sponsorLayout;
        this.backImage = backImage;
        this.titleLayout = titleLayout;
        this.favoriteButton = favoriteButton;
        this.titleText = titleText;
        this.viewPager = viewPager;
    }
}
