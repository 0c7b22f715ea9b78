/*
 * A single Robolectric test that pins the results the library's classes g and h give for fixed
 * numbers, a parsed shape and a composition loaded from assets.
 */
package com.airbnb.lottie.d;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.content.ShapeData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LottieUtilsTest {

    @Test
    public void mathPathsAndVersions() throws Exception {
        // For a negative first argument the expected results lie in 0 to b-1: -1 with 5 gives 4,
        // -7 with 3 gives 2, and -6 with 3 gives 0.
        assertEquals(4, g.a(-1, 5));
        assertEquals(2, g.a(-7f, 3f));
        assertEquals(0, g.a(-6, 3));
        assertEquals(1f, g.a(5f, 0f, 1f), 0f);
        assertEquals(0f, g.a(-5f, 0f, 1f), 0f);
        // 2.5 is a quarter of the way from 0 to 10, and 5 is halfway.
        assertEquals(2.5, g.a(0.0, 10.0, 0.25), 1e-9);
        assertEquals(5, g.a(0, 10, 0.5f));

        // The closed triangle (0,0), (30,0), (30,40) has sides 30, 40 and 50, so the expected
        // bounds are 0..30 by 0..40 and the length is 120.
        ShapeData triangle = ShapeData.Factory.INSTANCE.valueFromObject(new JSONObject(
                "{\"c\":true,\"v\":[[0,0],[30,0],[30,40]],\"i\":[[0,0],[0,0],[0,0]],\"o\":[[0,0],[0,0],[0,0]]}"), 1f);
        Path path = new Path();
        g.a(triangle, path);
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        assertEquals(new RectF(0, 0, 30, 40), bounds);
        assertEquals(120f, new PathMeasure(path, false).getLength(), 0.01f);

        h.a(path, 0f, 0.25f, 0f);
        // The expected 30 is a quarter of the 120 perimeter, matching the 0 to 0.25 arguments.
        assertEquals(30f, new PathMeasure(path, false).getLength(), 0.01f);

        // em.json is read synchronously from the test application's assets, so the calls below
        // work on a fully loaded composition.
        LottieComposition composition = LottieComposition.Factory.fromFileSync(RuntimeEnvironment.getApplication(), "em.json");
        assertTrue(h.a(composition, 4, 8, 0));
        assertTrue(h.a(composition, 4, 7, 9));
        assertFalse(h.a(composition, 4, 8, 1));
        assertFalse(h.a(composition, 5, 0, 0));
    }
}
