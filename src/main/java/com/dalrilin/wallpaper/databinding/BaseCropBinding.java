/*
 * Abstract holder for the crop screen's views: six public final fields assigned once in the
 * constructor from views that the subclass has already located. It adds no behaviour beyond
 * passing the binding component, root and field count to ViewDataBinding.
 */
package com.dalrilin.wallpaper.databinding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalrilin.wallpaper.photo.common.crop.CropImageView;

abstract public class BaseCropBinding extends ViewDataBinding {
    public final AppBarLayout appBar;
    public final Button setButton;
    public final CropImageView cropImage;
    public final ImageView backButton;
    public final LinearLayout titleLayout;
    public final Toolbar toolbar;

    /**
     * The views are passed in field order, not layout order, and CropBinding casts each one from
     * its slot in the mapped array.
     */
    protected BaseCropBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppBarLayout appBar
        , Button setButton
        , CropImageView cropImage
        , ImageView backButton
        , LinearLayout titleLayout
        , Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.setButton = setButton;
        this.cropImage = cropImage;
        this.backButton = backButton;
        this.titleLayout = titleLayout;
        this.toolbar = toolbar;
    }
}
