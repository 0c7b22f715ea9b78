package com.dalrilin.wallpaper.photo.common.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a CropBitmap through rotate, then base (fit into the view), then supp (zoom and pan).
 */
public class ZoomableImageView extends ImageView {
    private static final float MAX_FIT_SCALE = 3f;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final float[] values = new float[9];
    private CropBitmap cropBitmap;
    private BitmapRecycler recycler;

    public ZoomableImageView(Context context) {
        super(context);
        this.setScaleType(ScaleType.MATRIX);
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setScaleType(ScaleType.MATRIX);
    }

    public void setRecycler(BitmapRecycler recycler) {
        this.recycler = recycler;
    }

    /**
     * The previous bitmap goes to the recycler once it is no longer shown.
     */
    public void setCropBitmap(CropBitmap bitmap, boolean resetSupp) {
        Bitmap old = this.cropBitmap == null ? null : this.cropBitmap.getBitmap();
        this.cropBitmap = bitmap;
        Bitmap current = bitmap == null ? null : bitmap.getBitmap();
        if (current == null) {
            this.setImageDrawable(null);
        } else {
            this.setImageBitmap(current);
        }

        if (old != null && old != current && this.recycler != null) {
            this.recycler.recycle(old);
        }

        if (resetSupp) {
            this.suppMatrix.reset();
        }

        this.computeBaseMatrix();
        this.applyMatrix();
    }

    public void clear() {
        this.setCropBitmap(null, true);
    }

    /**
     * The zoom of the supp matrix; 1 when not zoomed.
     */
    public float getScale() {
        this.suppMatrix.getValues(this.values);
        return this.values[Matrix.MSCALE_X];
    }

    public void fitToScreen() {
        this.suppMatrix.reset();
        this.computeBaseMatrix();
        this.applyMatrix();
        this.invalidate();
    }

    /**
     * Centres the image on each axis where it is smaller than the view, otherwise closes any gap
     * at an edge.
     */
    public void centerImage() {
        if (this.cropBitmap == null || this.cropBitmap.getBitmap() == null) {
            return;
        }

        RectF rect = new RectF(0f, 0f, this.cropBitmap.getWidth(), this.cropBitmap.getHeight());
        this.getUnrotatedMatrix().mapRect(rect);
        this.suppMatrix.postTranslate(centerDelta(rect.left, rect.right, this.getWidth()), centerDelta(rect.top, rect.bottom, this.getHeight()));
        this.applyMatrix();
    }

    private static float centerDelta(float start, float end, int size) {
        if (end - start < size) {
            return (size - (end - start)) / 2f - start;
        } else if (start > 0f) {
            return -start;
        } else {
            return end < size ? size - end : 0f;
        }
    }

    /**
     * Base then supp, without the rotation: maps the rotated image space (0..getWidth(),
     * 0..getHeight() of the CropBitmap) to view coordinates.
     */
    public Matrix getUnrotatedMatrix() {
        Matrix matrix = new Matrix(this.baseMatrix);
        matrix.postConcat(this.suppMatrix);
        return matrix;
    }

    /**
     * Called after the image matrix changed.
     */
    protected void onMatrixChanged() {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            this.computeBaseMatrix();
            this.applyMatrix();
        }
    }

    /**
     * Fits the rotated bitmap into the view, keeping the aspect ratio, at most 3x, centred.
     * Identity while there is no view size or no bitmap.
     */
    private void computeBaseMatrix() {
        this.baseMatrix.reset();
        float width = (float) this.getWidth();
        float height = (float) this.getHeight();
        float bitmapWidth = this.cropBitmap == null ? 0f : (float) this.cropBitmap.getWidth();
        float bitmapHeight = this.cropBitmap == null ? 0f : (float) this.cropBitmap.getHeight();
        if (width > 0f && height > 0f && bitmapWidth > 0f && bitmapHeight > 0f) {
            float scale = Math.min(Math.min(width / bitmapWidth, height / bitmapHeight), MAX_FIT_SCALE);
            this.baseMatrix.postScale(scale, scale);
            this.baseMatrix.postTranslate((width - bitmapWidth * scale) / 2f, (height - bitmapHeight * scale) / 2f);
        }

    }

    private void applyMatrix() {
        Matrix matrix = this.cropBitmap == null ? new Matrix() : this.cropBitmap.getRotateMatrix();
        matrix.postConcat(this.getUnrotatedMatrix());
        this.setImageMatrix(matrix);
        this.onMatrixChanged();
    }

    /**
     * Receives bitmaps the view no longer shows.
     */
    public interface BitmapRecycler {
        void recycle(Bitmap bitmap);
    }
}
