/*
 * A zoomable image view that draws crop rectangles over the image. Each matrix change passes the
 * unrotated matrix to every CropRectHelper, so the rectangles follow zoom and pan. ACTION_DOWN
 * picks the first rectangle hit and gives it the focus; ACTION_MOVE passes pointer deltas with the
 * hit edge; ACTION_UP and ACTION_CANCEL end the drag.
 */
package com.dalrilin.wallpaper.photo.common.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dalrilin.wallpaper.photo.activity.CropImageActivity;

import java.util.ArrayList;

/**
 * A ZoomableImageView with crop rectangles that are moved and resized by touch.
 */
public class CropImageView extends ZoomableImageView {
    public final ArrayList<CropRectHelper> rectHelpers = new ArrayList<>();
    /** Touches are ignored while null or while it is cropping */
    public CropImageActivity cropActivity;
    /**
     * The helper being dragged and the edge code from getHit; null means no drag is active.
     */
    private CropRectHelper motionHelper;
    private int motionEdge;
    /**
     * The pointer position of the previous event, kept so ACTION_MOVE can pass deltas.
     */
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addRectHelper(CropRectHelper helper) {
        this.rectHelpers.add(helper);
        // Redraws so the new rectangle shows at once.
        this.invalidate();
    }

    @Override
    protected void onMatrixChanged() {
        Matrix matrix = this.getUnrotatedMatrix();
        for (CropRectHelper helper : this.rectHelpers) {
            helper.updateMatrix(matrix);
        }

        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first, so the rectangles are painted on top of it.
        super.onDraw(canvas);
        for (CropRectHelper helper : this.rectHelpers) {
            helper.draw(canvas);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false hands the gesture back to other handlers; no drag state changes.
        if (this.cropActivity == null || this.cropActivity.isCropping()) {
            return false;
        }

        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // When rectangles overlap, the first one in list order that reports a hit wins.
                for (CropRectHelper helper : this.rectHelpers) {
                    int edge = helper.getHit(x, y);
                    if (edge != CropRectHelper.GROW_NONE) {
                        this.motionEdge = edge;
                        this.motionHelper = helper;
                        this.lastX = x;
                        this.lastY = y;
                        // Only the touched rect keeps the focus
                        for (CropRectHelper other : this.rectHelpers) {
                            other.setFocus(other == helper);
                        }
                        this.invalidate();
                        // This break leaves only the helper loop; the switch ends at the next
                        // break.
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.motionHelper != null) {
                    // Example: a finger that moves from x 100 to x 112 gives dx 12; lastX is then
                    // updated, so the next move gives only the new step.
                    this.motionHelper.handleMotion(this.motionEdge, x - this.lastX, y - this.lastY);
                    this.lastX = x;
                    this.lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.motionHelper = null;
                break;
            default:
                break;
        }

        // Events are consumed even when ACTION_DOWN hits nothing, so the view keeps getting the
        // gesture; with no helper set, ACTION_MOVE then does nothing.
        return true;
    }
}
