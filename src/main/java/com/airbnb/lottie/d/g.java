/*
 * Small numeric and path helpers: linear interpolation for double, int and float values, clamping,
 * a floored modulo built on a private floor division, point addition, and conversion of a
 * ShapeData made of cubic curves into an android Path. The float modulo overload is what h.java
 * uses to wrap trim positions around a path's length.
 */
package com.airbnb.lottie.d;

import android.graphics.Path;
import android.graphics.PointF;

import com.airbnb.lottie.model.CubicCurveData;
import com.airbnb.lottie.model.content.ShapeData;

public class g {

    /**
     * Linear interpolation: progress 0 gives startValue and 1 gives endValue, and values outside
     * 0..1 extrapolate past either end.
     */
    public static double a(double startValue, double endValue, double progress) {
        return startValue + (endValue - startValue) * progress;
    }

    /**
     * If min is greater than max, the outer Math.max makes the result min.
     */
    public static float a(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Both floats are truncated toward zero before the integer modulo, so fractions are dropped:
     * a(7.9f, 5f) becomes a(7, 5) = 2.
     */
    public static int a(float x, float y) {
        return a((int) x, (int) y);
    }

    /**
     * Floored modulo, so the result takes the sign of y: a(-3, 5) gives -3 - 5 * (-1) = 2, where
     * Java's % would give -3. A y of 0 throws ArithmeticException from the division.
     */
    public static int a(int x, int y) {
        return x - (y * floorDiv(x, y));
    }

    public static int a(int startValue, int endValue, float progress) {
        // The cast truncates toward zero, so a(0, 10, 0.99f) gives 9.
        return (int)(startValue + (endValue - startValue) * progress);
    }

    public static PointF a(PointF p1, PointF p2) {
        return new PointF(p1.x + p2.x, p1.y + p2.y);
    }

    public static void a(ShapeData shape, Path path) {
        path.reset();
        PointF initialPoint = shape.getInitialPoint();
        path.moveTo(initialPoint.x, initialPoint.y);
        PointF currentPoint = new PointF(initialPoint.x, initialPoint.y);
        for (int i = 0; i < shape.getCurves().size(); i++) {
            CubicCurveData curveData = shape.getCurves().get(i);
            PointF cp1 = curveData.getControlPoint1();
            PointF cp2 = curveData.getControlPoint2();
            PointF vertex = curveData.getVertex();
            // A curve whose first control point sits on the current point and whose second sits on
            // its vertex is straight, so it is drawn as a cheaper lineTo.
            if (cp1.equals(currentPoint) && cp2.equals(vertex)) {
                path.lineTo(vertex.x, vertex.y);
            } else {
                path.cubicTo(cp1.x, cp1.y, cp2.x, cp2.y, vertex.x, vertex.y);
            }
            // The end vertex becomes the start of the next curve and is needed for the
            // straight-line test.
            currentPoint.set(vertex.x, vertex.y);
        }
        if (shape.isClosed()) {
            path.close();
        }
    }

    /**
     * Same interpolation as the double overload, with the arguments in a different order.
     */
    public static float b(float a, float b, float percentage) {
        return a + percentage * (b - a);
    }

    private static int floorDiv(int x, int y) {
        // Integer division truncates toward zero, so for x = -3 and y = 5, r starts at 0; the
        // signs differ and 0 * 5 != -3, so r is lowered to -1.
        int r = x / y;
        // if the signs are different and modulo not zero, round down
        if ((x ^ y) < 0 && (r * y != x)) {
            r--;
        }
        return r;
    }
}
