/*
 * Keeps a bitmap together with a normalized rotation. getWidth and getHeight swap the bitmap's
 * sides at 90 and 270 degrees, and getRotateMatrix maps bitmap pixels into that upright frame.
 * After recycle the bitmap is null and both sizes read 0.
 */
package com.dalrilin.wallpaper.photo.common.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * A bitmap plus the rotation in degrees that shows it upright. Sizes are reported as rotated.
 */
public class CropBitmap {
    private Bitmap bitmap;
    private final int rotation;

    public CropBitmap(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        // Brings any angle into 0 to 359: -90 gives (-90 + 360) % 360 = 270, and 450 gives 90.
        this.rotation = (rotation % 360 + 360) % 360;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public int getRotation() {
        return this.rotation;
    }

    /**
     * Rotates about the bitmap centre, then moves the rotated image so it starts at 0,0.
     */
    public Matrix getRotateMatrix() {
        Matrix matrix = new Matrix();
        if (this.bitmap != null && this.rotation != 0) {
            matrix.preTranslate(-this.bitmap.getWidth() / 2f, -this.bitmap.getHeight() / 2f);
            matrix.postRotate((float) this.rotation);
            // Example: a 200x100 bitmap at 90 degrees is moved so its centre is at the origin,
            // rotated, and then shifted by (50, 100), half of the upright 100x200, so it starts at
            // 0,0.
            matrix.postTranslate(this.getWidth() / 2f, this.getHeight() / 2f);
        }

        return matrix;
    }

    private boolean isSideways() {
        // 90 / 90 = 1 and 270 / 90 = 3 are odd, so those are sideways; 0 and 180 are not.
        return this.rotation / 90 % 2 != 0;
    }

    public int getWidth() {
        if (this.bitmap == null) {
            return 0;
        }
        return this.isSideways() ? this.bitmap.getHeight() : this.bitmap.getWidth();
    }

    public int getHeight() {
        if (this.bitmap == null) {
            return 0;
        }
        return this.isSideways() ? this.bitmap.getWidth() : this.bitmap.getHeight();
    }

    public void recycle() {
        if (this.bitmap != null) {
            this.bitmap.recycle();
            this.bitmap = null;
        }

    }
}
