package com.dalrilin.wallpaper.photo.common.crop;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * One crop rectangle. cropRect is in image coordinates, drawRect is the same rect on screen.
 */
public class CropRectHelper {
    static final int GROW_NONE = 1;
    static final int GROW_LEFT_EDGE = 2;
    static final int GROW_RIGHT_EDGE = 4;
    static final int GROW_TOP_EDGE = 8;
    static final int GROW_BOTTOM_EDGE = 16;
    static final int MOVE = 32;
    /** Smallest crop side in image pixels */
    private static final float MIN_SIZE = 25f;
    private final View view;
    private final Matrix matrix = new Matrix();
    private final float density;
    private final Paint outsidePaint = new Paint();
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF imageRect;
    private RectF cropRect;
    private RectF drawRect;
    private boolean maintainAspectRatio;
    private float aspectRatio;
    private boolean focused;

    public CropRectHelper(View view) {
        this.view = view;
        this.density = view.getResources().getDisplayMetrics().density;
        this.outsidePaint.setColor(0x7F000000);
        this.outlinePaint.setColor(Color.WHITE);
        this.outlinePaint.setStyle(Paint.Style.STROKE);
        this.outlinePaint.setStrokeWidth(2f * this.density);
        this.handlePaint.setColor(Color.WHITE);
    }

    /**
     * matrix maps image coordinates to view coordinates; imageRect bounds the crop rect.
     */
    public void initialize(Matrix matrix, Rect imageRect, RectF cropRect, boolean maintainAspectRatio) {
        this.matrix.set(matrix);
        this.imageRect = new RectF(imageRect);
        this.cropRect = new RectF(cropRect);
        this.maintainAspectRatio = maintainAspectRatio;
        this.aspectRatio = cropRect.width() / cropRect.height();
        this.computeLayout();
    }

    public void setFocus(boolean focused) {
        this.focused = focused;
    }

    public boolean hasFocus() {
        return this.focused;
    }

    void updateMatrix(Matrix matrix) {
        this.matrix.set(matrix);
        this.computeLayout();
    }

    private void computeLayout() {
        if (this.cropRect != null) {
            this.drawRect = new RectF(this.cropRect);
            this.matrix.mapRect(this.drawRect);
        }
    }

    /**
     * Dims the outside, then draws the outline and, when focused, handles at the edge midpoints.
     */
    void draw(Canvas canvas) {
        RectF r = this.drawRect;
        if (r == null) {
            return;
        }

        float width = (float) this.view.getWidth();
        float height = (float) this.view.getHeight();
        canvas.drawRect(0f, 0f, width, r.top, this.outsidePaint);
        canvas.drawRect(0f, r.bottom, width, height, this.outsidePaint);
        canvas.drawRect(0f, r.top, r.left, r.bottom, this.outsidePaint);
        canvas.drawRect(r.right, r.top, width, r.bottom, this.outsidePaint);
        canvas.drawRect(r, this.outlinePaint);
        if (this.focused) {
            float radius = 5f * this.density;
            canvas.drawCircle(r.left, r.centerY(), radius, this.handlePaint);
            canvas.drawCircle(r.right, r.centerY(), radius, this.handlePaint);
            canvas.drawCircle(r.centerX(), r.top, radius, this.handlePaint);
            canvas.drawCircle(r.centerX(), r.bottom, radius, this.handlePaint);
        }

    }

    /**
     * Edge flags for a point near edges (the nearer of two opposite edges), MOVE inside,
     * GROW_NONE otherwise.
     */
    int getHit(float x, float y) {
        RectF r = this.drawRect;
        if (r == null) {
            return GROW_NONE;
        }

        float hysteresis = 24f * this.density;
        boolean alongY = y >= r.top - hysteresis && y < r.bottom + hysteresis;
        boolean alongX = x >= r.left - hysteresis && x < r.right + hysteresis;
        float left = Math.abs(x - r.left);
        float right = Math.abs(x - r.right);
        float top = Math.abs(y - r.top);
        float bottom = Math.abs(y - r.bottom);
        int hit = 0;
        if (alongY && Math.min(left, right) < hysteresis) {
            hit |= left <= right ? GROW_LEFT_EDGE : GROW_RIGHT_EDGE;
        }

        if (alongX && Math.min(top, bottom) < hysteresis) {
            hit |= top <= bottom ? GROW_TOP_EDGE : GROW_BOTTOM_EDGE;
        }

        if (hit == 0) {
            hit = r.contains(x, y) ? MOVE : GROW_NONE;
        }

        return hit;
    }

    /**
     * dx and dy are in view pixels. MOVE moves the rect, edge flags resize it from those sides;
     * the rect always stays inside the image.
     */
    void handleMotion(int edge, float dx, float dy) {
        if (this.cropRect == null) {
            return;
        }

        float[] values = new float[9];
        this.matrix.getValues(values);
        float scale = values[Matrix.MSCALE_X] > 0f ? values[Matrix.MSCALE_X] : 1f;
        dx /= scale;
        dy /= scale;
        RectF r = this.cropRect;
        RectF b = this.imageRect;
        if (edge == MOVE) {
            r.offset(clamp(dx, b.left - r.left, b.right - r.right), clamp(dy, b.top - r.top, b.bottom - r.bottom));
        } else {
            this.growBy(edge, dx, dy);
        }

        this.computeLayout();
        this.view.invalidate();
    }

    /**
     * An axis without a dragged edge only changes with a kept aspect ratio, then on both sides.
     */
    private void growBy(int edge, float dx, float dy) {
        RectF r = this.cropRect;
        RectF b = this.imageRect;
        boolean left = (edge & GROW_LEFT_EDGE) != 0;
        boolean right = (edge & GROW_RIGHT_EDGE) != 0;
        boolean top = (edge & GROW_TOP_EDGE) != 0;
        boolean bottom = (edge & GROW_BOTTOM_EDGE) != 0;
        // Size changes; positive grows
        float dw = left ? -dx : (right ? dx : 0f);
        float dh = top ? -dy : (bottom ? dy : 0f);
        // Room to grow into on each axis
        float roomW = left ? r.left - b.left : (right ? b.right - r.right : 2f * Math.min(r.left - b.left, b.right - r.right));
        float roomH = top ? r.top - b.top : (bottom ? b.bottom - r.bottom : 2f * Math.min(r.top - b.top, b.bottom - r.bottom));
        // Never forces a rect already below the minimum to grow
        float minW = Math.min(0f, MIN_SIZE - r.width());
        float minH = Math.min(0f, MIN_SIZE - r.height());
        if (this.maintainAspectRatio) {
            if ((left || right) && (!(top || bottom) || Math.abs(dw) >= Math.abs(dh) * this.aspectRatio)) {
                dh = dw / this.aspectRatio;
            } else {
                dw = dh * this.aspectRatio;
            }

            dw = clamp(dw, Math.max(minW, minH * this.aspectRatio), Math.min(roomW, roomH * this.aspectRatio));
            dh = dw / this.aspectRatio;
        } else {
            dw = clamp(dw, minW, roomW);
            dh = clamp(dh, minH, roomH);
        }

        if (left) {
            r.left -= dw;
        } else if (right) {
            r.right += dw;
        } else {
            r.inset(-dw / 2f, 0f);
        }

        if (top) {
            r.top -= dh;
        } else if (bottom) {
            r.bottom += dh;
        } else {
            r.inset(0f, -dh / 2f);
        }

    }

    /**
     * The upper bound wins when the bounds cross.
     */
    private static float clamp(float value, float min, float max) {
        return Math.min(max, Math.max(min, value));
    }

    /**
     * The crop rect in full-image pixels: the preview coordinates times sampleSize, rounded.
     */
    public Rect computeRect(int sampleSize) {
        return new Rect(Math.round(this.cropRect.left * sampleSize), Math.round(this.cropRect.top * sampleSize),
                Math.round(this.cropRect.right * sampleSize), Math.round(this.cropRect.bottom * sampleSize));
    }
}
