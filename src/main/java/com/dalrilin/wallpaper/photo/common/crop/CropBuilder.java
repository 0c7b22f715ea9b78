package com.dalrilin.wallpaper.photo.common.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalrilin.wallpaper.photo.activity.CropImageActivity;

/**
 * Builds the intent for CropImageActivity: the source is the intent data, the destination the
 * "output" extra.
 */
public class CropBuilder {
    public static final int REQUEST_CROP = 6709;
    private final Intent intent = new Intent();

    private CropBuilder(Uri source, Uri destination) {
        this.intent.setData(source);
        this.intent.putExtra("output", destination);
    }

    public static CropBuilder of(Uri source, Uri destination) {
        return new CropBuilder(source, destination);
    }

    /**
     * The crop result is shrunk to fit width x height, keeping its aspect ratio.
     */
    public CropBuilder withMaxSize(int width, int height) {
        this.intent.putExtra("max_x", width);
        this.intent.putExtra("max_y", height);
        return this;
    }

    public Intent getIntent(Context context) {
        this.intent.setClass(context, CropImageActivity.class);
        return this.intent;
    }

    /**
     * The result arrives in onActivityResult with REQUEST_CROP.
     */
    public void start(Activity activity) {
        activity.startActivityForResult(this.getIntent(activity), REQUEST_CROP);
    }
}
