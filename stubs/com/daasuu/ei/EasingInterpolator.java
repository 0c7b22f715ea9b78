package com.daasuu.ei;

import android.animation.TimeInterpolator;

/**
 * Stand-in for com.daasuu:EasingInterpolator, which no registry here serves: maps an animation's
 * elapsed fraction through the chosen easing curve.
 */
public class EasingInterpolator implements TimeInterpolator {
    private final Ease ease;

    public EasingInterpolator(Ease ease) {
        this.ease = ease;
    }

    @Override
    public float getInterpolation(float input) {
        switch (ease) {
            case QUART_OUT:
            default:
                // Fast start, slow finish: 1 - (1 - t)^4.
                float t = input - 1f;
                return 1f - t * t * t * t;
        }
    }
}
