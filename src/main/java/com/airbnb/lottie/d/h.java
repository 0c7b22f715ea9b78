/*
 * Graphics helpers: reading the animator duration scale, estimating a matrix's scale, hashing four
 * floats, building a line-or-cubic Path between two points, trimming a Path to a start/end window
 * shifted by an offset, quietly closing a Closeable, and comparing a composition's version.
 * Trimming reuses static PathMeasure and scratch Path objects, so every call overwrites the same
 * shared state. Trim positions that leave the 0..length range are wrapped with g's floored modulo
 * and then stitched back together from one or two segments.
 */
package com.airbnb.lottie.d;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.os.Build;
import android.provider.Settings;

import com.airbnb.lottie.L;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.animation.content.TrimPathContent;

import java.io.Closeable;

public final class h {

    /**
     * Shared by every trim call and re-pointed with setPath each time.
     */
    private static final PathMeasure pathMeasure = new PathMeasure();
    private static final Path tempPath = new Path();
    private static final Path tempPath2 = new Path();
    /**
     * Scratch buffer for a(Matrix); its contents are overwritten on each call.
     */
    private static final float[] points = new float[4];
    /**
     * The vector (SQRT_2, SQRT_2) is 2 units long, so dividing its mapped length by 2 gives a
     * scale factor.
     */
    private static final float SQRT_2 = (float) Math.sqrt(2);

    // Before API 17 the setting is read from the System settings.
    @SuppressWarnings("deprecation")
    public static float a(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Falls back to 1.0 when the setting is missing.
            return Settings.Global.getFloat(context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f);
        }
        return Settings.System.getFloat(context.getContentResolver(), Settings.System.ANIMATOR_DURATION_SCALE, 1.0f);
    }

    /**
     * Subtracting the mapped origin cancels translation. A uniform scale of 3 maps the vector to
     * (3√2, 3√2), whose length is 6, and 6 / 2 = 3; for unequal x and y scales the result lies
     * between them.
     */
    public static float a(Matrix matrix) {
        points[0] = 0;
        points[1] = 0;
        points[2] = SQRT_2;
        points[3] = SQRT_2;
        matrix.mapPoints(points);
        return (float) Math.hypot(points[2] - points[0], points[3] - points[1]) / 2;
    }

    // Combines the four values into a hash code, skipping zeros.
    public static int a(float p1, float p2, float p3, float p4) {
        // Each factor is a float product cast back to int: a(1, 0, 0, 0) is 527, all zeros give
        // 17, and a(1, 2, 0, 0) is (int)(527 * 31 * 2) = 32674.
        int hash = (p1 != +0.0f ? (int) (527 * p1) : 17);
        if (p2 != +0.0f) {
            hash = (int) (hash * 31 * p2);
        }
        if (p3 != +0.0f) {
            hash = (int) (hash * 31 * p3);
        }
        if (p4 != +0.0f) {
            hash = (int) (hash * 31 * p4);
        }
        return hash;
    }

    /**
     * The control points are offsets, the first measured from startPoint and the second from
     * endPoint, not absolute positions.
     */
    public static Path a(PointF startPoint, PointF endPoint,
                                       PointF controlPoint1, PointF controlPoint2) {
        Path path = new Path();
        path.moveTo(startPoint.x, startPoint.y);
        // A missing control point, or two zero-length ones, gives a straight line.
        if (controlPoint1 == null || controlPoint2 == null ||
                (controlPoint1.length() == 0 && controlPoint2.length() == 0)) {
            path.lineTo(endPoint.x, endPoint.y);
        } else {
            path.cubicTo(startPoint.x + controlPoint1.x, startPoint.y + controlPoint1.y,
                    endPoint.x + controlPoint2.x, endPoint.y + controlPoint2.y,
                    endPoint.x, endPoint.y);
        }
        return path;
    }

    /**
     * Percentages are fractions of the path's length, and the offset shifts both ends. With length
     * 100, start 0.5, end 0.9 and offset 0.3, the window is 80..120, so the path becomes the
     * segment 80..100 plus the segment 0..20.
     */
    public static void a(Path path, float startPercentage, float endPercentage,
                                     float offsetPercentage) {
        L.beginSection("applyTrimPathIfNeeded");
        pathMeasure.setPath(path, false);
        float length = pathMeasure.getLength();
        // This start/end pair leaves the path untouched.
        if (startPercentage == 1.0f && endPercentage == 0f) {
            L.endSection("applyTrimPathIfNeeded");
            return;
        }
        // Paths shorter than one unit, and windows spanning the whole length to within 1%, are
        // also left as they are.
        if (length < 1f || Math.abs(endPercentage - startPercentage - 1) < 0.01) {
            L.endSection("applyTrimPathIfNeeded");
            return;
        }
        float start = length * startPercentage;
        float end = length * endPercentage;
        // Ordering the ends means a start past the end trims the same span.
        float newStart = Math.min(start, end);
        float newEnd = Math.max(start, end);

        float offset = length * offsetPercentage;
        newStart += offset;
        newEnd += offset;

        // If the trim path has rotated around the path, we need to shift it back.
        if (newStart >= length && newEnd >= length) {
            // Both ends are wrapped by the same floored modulo, for example 110..150 on a length
            // of 100 becomes 10..50. The modulo truncates to whole numbers, so fractions of a unit
            // are lost here.
            newStart = g.a(newStart, length);
            newEnd = g.a(newEnd, length);
        }

        // A negative offset can push either end below zero, and the floored modulo brings it back
        // into 0..length, for example -20 becomes 80.
        if (newStart < 0) {
            newStart = g.a(newStart, length);
        }
        if (newEnd < 0) {
            newEnd = g.a(newEnd, length);
        }

        // If the start and end are equals, return an empty path.
        if (newStart == newEnd) {
            path.reset();
            L.endSection("applyTrimPathIfNeeded");
            return;
        }

        // Wrapping can leave start after end, for example 80 and 20. Moving start to -20 turns
        // this into one window, -20..20, that crosses the path's starting point.
        if (newStart >= newEnd) {
            newStart -= length;
        }

        tempPath.reset();
        pathMeasure.getSegment(newStart, newEnd, tempPath, true);

        // The part past the end is taken again from the path's start: an end of 120 on length 100
        // adds the segment 0..20.
        if (newEnd > length) {
            tempPath2.reset();
            pathMeasure.getSegment(0, newEnd % length, tempPath2, true);
            tempPath.addPath(tempPath2);
        } else if (newStart < 0) {
            tempPath2.reset();
            pathMeasure.getSegment(newStart + length, length, tempPath2, true);
            tempPath.addPath(tempPath2);
        }
        // The caller's path is replaced in place by the stitched result.
        path.set(tempPath);
        L.endSection("applyTrimPathIfNeeded");
    }

    public static void a(Path path, TrimPathContent trimPath) {
        if (trimPath == null) {
            return;
        }
        // Start and end are divided by 100, so they are percentages, and the offset by 360, so a
        // value of 360 is one full turn around the path. A null trim leaves the path unchanged.
        a(path, trimPath.getStart().getValue() / 100f, trimPath.getEnd().getValue() / 100f, trimPath.getOffset().getValue() / 360f);
    }

    public static void a(Closeable c) {
        if (c == null) {
            return;
        }

        try {
            // Runtime exceptions are rethrown, while checked exceptions from close are swallowed.
            c.close();
        } catch (RuntimeException rethrown) {
            throw rethrown;
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns true when the composition's version is at least major.minor.patch, comparing field
     * by field. For example, 4.1.0 against 4.0.9 has equal majors, and minor 1 > 0 returns true
     * before the patch is checked.
     */
    public static boolean a(LottieComposition version, int major, int minor, int patch) {
        if (version.getMajorVersion() < major) {
            return false;
        }

        if (version.getMajorVersion() > major) {
            return true;
        }

        // Major versions are the same.

        if (version.getMinorVersion() < minor) {
            return false;
        }

        if (version.getMinorVersion() > minor) {
            return true;
        }

        // Minor versions are the same.

        return version.getPatchVersion() >= patch;
    }
}
