/*
 * Abstract holder for the wallpaper screen's views: a set button, the third-party cropper's
 * CropImageView, a back image and a title layout.
 */
package com.dalrilin.wallpaper.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.edmodo.cropper.CropImageView;

abstract public class BaseWallpaperBinding extends ViewDataBinding {
    public final Button setButton;
    public final CropImageView cropImage;
    public final ImageView backImage;
    public final LinearLayout titleLayout;

    /**
     * The CropImageView type here comes from the edmodo cropper package, not the app's crop
     * package used by BaseCropBinding.
     */
    protected BaseWallpaperBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button setButton
        , CropImageView cropImage
        , ImageView backImage
        , LinearLayout titleLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.setButton = setButton;
        this.cropImage = cropImage;
        this.backImage = backImage;
        this.titleLayout = titleLayout;
    }
}
