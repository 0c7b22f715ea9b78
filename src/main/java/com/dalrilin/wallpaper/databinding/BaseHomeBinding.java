/*
 * Abstract holder for the home screen's views: a Lottie animation view, a RecyclerView list, a
 * no-data layout and a shine button, each set once as a public final field.
 */
package com.dalrilin.wallpaper.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.sackcentury.shinebuttonlib.ShineButton;

abstract public class BaseHomeBinding extends ViewDataBinding {
    public final LottieAnimationView lottieView;
    public final RecyclerView recyclerView;
    public final RelativeLayout noDataLayout;
    public final ShineButton shineButton;

    /**
     * HomeBinding supplies these views cast from its mapped slots 3, 1, 2 and 4, in that order.
     */
    protected BaseHomeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LottieAnimationView lottieView
        , RecyclerView recyclerView
        , RelativeLayout noDataLayout
        , ShineButton shineButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lottieView = lottieView;
        this.recyclerView = recyclerView;
        this.noDataLayout = noDataLayout;
        this.shineButton = shineButton;
    }
}
