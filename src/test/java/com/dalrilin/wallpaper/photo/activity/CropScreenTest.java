/*
 * Robolectric tests for CropImageActivity: where the crop rectangle starts for free and fixed
 * aspects, how edge and body drags move it, what region ends up as wallpaper or in the output
 * file, lifecycle listener dispatch, and the failure and cancel results. Inputs are four-colour
 * quadrant images written to the cache directory, and outputs are compared by sampled mean colour
 * difference, so compression and scaling noise is tolerated. The crop runs as a background job
 * behind a progress dialog, so every start or set action is followed by settle, which pumps the
 * main looper until that dialog closes.
 */
package com.dalrilin.wallpaper.photo.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.dalrilin.wallpaper.AppLauncher;
import com.dalrilin.wallpaper.util.AppSettings;
import com.dalrilin.wallpaper.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dalrilin.tattoo.ideas.forgirls.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CropScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Output target passed as the "output" extra; the rotated-input test reads the cropped file
     * from it.
     */
    private final File out = cache("out");

    @Test
    public void cropScreenFromDetail() throws Exception {
        CropImageActivity crop = openFromDetail();
        // The start rectangle is 384 by 384 image px centred on the 480x720 photo: (48+432)/2 =
        // 240 and (168+552)/2 = 360.
        assertEquals(new Rect(48, 168, 432, 552), crop.rectHelper.computeRect(1));
        // The 480x720 photo is fitted at about 0.5 view px per image px: moved, then right edge in
        drag(crop.cropView, 160, 179, 20, 30);
        // A 20,30 view px drag on the body moves the whole box by about 40,60 image px: 48 to 88
        // and 168 to 228.
        assertEquals(new Rect(88, 228, 472, 612), crop.rectHelper.computeRect(1));
        drag(crop.cropView, 275, 209, -30, 0);
        // Dragging the right edge 30 view px to the left pulls only that edge in by 60 image px,
        // from 472 to 412.
        assertEquals(new Rect(88, 228, 412, 612), crop.rectHelper.computeRect(1));
        crop.findViewById(R.id.imv_wallpaper_back).performClick();
        assertTrue(crop.isFinishing());
        // The back icon cancels: the activity finishes with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
    }

    @Test
    public void setWallpaperFromDetail() throws Exception {
        CropImageActivity crop = openFromDetail();
        shadowOf(app).grantPermissions(Manifest.permission.SET_WALLPAPER);
        crop.findViewById(R.id.btn_wallpaper_set).performClick();
        // The progress dialog is up while the crop job runs; settle waits for it to close.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        settle(crop);
        assertTrue(crop.isFinishing());
        assertEquals(app.getString(R.string.wallpaper_set), ShadowToast.getTextOfLatestToast());
        Bitmap photo;
        try (InputStream in = app.getAssets().open("photos/amber_circle.jpg")) {
            photo = BitmapFactory.decodeStream(in);
        }
        // The wallpaper must match the 384x384 start region at (48,168) of the asset, scaled to
        // 320x320.
        assertLooksLike(region(photo, 48, 168, 384, 384, 320, 320), wallpaper());
    }

    @Test
    public void listenersInOrderAndDialogClosesWithActivity() throws Exception {
        image("a.png", 1000, 800);
        List<String> log = new ArrayList<>();
        ActivityController<CropImageActivity> c = Robolectric.buildActivity(CropImageActivity.class, intent("a.png", 0, 0));
        LifecycleActivity.LifecycleListener a = new Recorder("a", log), b = new Recorder("b", log);
        c.get().addLifecycleListener(a);
        // The same listener is added twice but logs each event once, so duplicates are ignored.
        c.get().addLifecycleListener(a);
        c.get().addLifecycleListener(b);
        c.create();
        // b is removed after create, so only a hears start, stop and destroy.
        c.get().removeLifecycleListener(b);
        c.start().resume();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        c.pause().stop().destroy();
        // Destroying the activity also dismisses its progress dialog.
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("a create", "b create", "a start", "a stop", "a destroy"), log);
        settle(c.get()); // lets the crop job, still waiting for the main looper, end
    }

    @Test
    public void initialRectFreeAndFixedAspect() throws Exception {
        image("a.png", 1000, 800);
        Intent free = intent("a.png", 0, 0);
        AppSettings.theme = null; // opened before any theme was loaded: default colours
        // Free aspect on 1000x800 gives a 640x640 square, 0.8 of the shorter side, centred on
        // (500,400).
        assertEquals(new Rect(180, 80, 820, 720), start(free).rectHelper.computeRect(1));
        // 9:16 keeps the 640 px height and narrows the width to 640 * 9 / 16 = 360, centred at x
        // 500.
        assertEquals(new Rect(320, 80, 680, 720), start(intent("a.png", 9, 16)).rectHelper.computeRect(1));
        CropImageActivity crop = start(intent("a.png", 16, 9));
        // 16:9 keeps the 640 px width and sets the height to 360, so y runs 400 - 180 to 400 +
        // 180.
        assertEquals(new Rect(180, 220, 820, 580), crop.rectHelper.computeRect(1));
        // right edge in by 100 image px: the height follows at 16:9, on both sides
        drag(crop.cropView, 262, 179, -32, 0);
        // The new width is 540, so the height is 540 * 9 / 16 = 303.75, about 304, still centred
        // at y 400.
        assertEquals(new Rect(180, 248, 720, 552), crop.rectHelper.computeRect(1));
    }

    @Test
    public void cropTakesFullImageRegionWithSampleSizeAndMaxSize() throws Exception {
        Bitmap full = image("big.png", 4200, 1000);
        shadowOf(app).grantPermissions(Manifest.permission.SET_WALLPAPER);
        CropImageActivity crop = start(intent("big.png", 16, 9)
                .putExtra("max_x", 400).putExtra("max_y", 400).putExtra("as_png", true));
        // The rectangle for the 4200x1000 image is checked with computeRect(4): 800 by 448,
        // centred on (2100,500).
        assertEquals(new Rect(1700, 276, 2500, 724), crop.rectHelper.computeRect(4));
        shadowOf(crop).clickMenuItem(R.id.action_set);
        settle(crop);
        // The wallpaper is that 800x448 region of the full image scaled to 400x224, so its width
        // matches max_x 400.
        assertLooksLike(region(full, 1700, 276, 800, 448, 400, 224), wallpaper());
    }

    @Test
    public void rotatedInputCropsUnrotatedRegionAndKeepsOrientation() throws Exception {
        Bitmap pixels = image("r.jpg", 600, 400);
        ExifInterface exif = new ExifInterface(cache("r.jpg").getPath());
        // EXIF orientation 6 means the 600x400 pixels are shown turned 90 degrees clockwise, as a
        // 400x600 image.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        shadowOf(app).grantPermissions(Manifest.permission.SET_WALLPAPER);
        CropImageActivity crop = start(intent("r.jpg", 16, 9).putExtra("max_x", 300).putExtra("max_y", 300));
        // The rectangle is in displayed coordinates: 320x180 at (40,210) on the 400x600 view.
        assertEquals(new Rect(40, 210, 360, 390), crop.rectHelper.computeRect(1));
        crop.findViewById(R.id.btn_wallpaper_set).performClick();
        settle(crop);
        // The saved file holds the matching region of the stored pixels, 180x320 at (210,40),
        // scaled to 169x300 so the height fits max_y 300 (180 * 300 / 320 = 168.75).
        assertLooksLike(region(pixels, 210, 40, 180, 320, 169, 300), BitmapFactory.decodeFile(out.getPath()));
        // The output keeps orientation 6, so its unrotated pixels still display turned.
        assertEquals("6", new ExifInterface(out.getPath()).getAttribute(ExifInterface.TAG_ORIENTATION));
    }

    @Test
    public void failuresAndCancel() throws Exception {
        image("a.png", 1000, 800);
        shadowOf(app).grantPermissions(Manifest.permission.SET_WALLPAPER);
        CropImageActivity crop = start(intent("a.png", 0, 0));
        // The file is replaced by a 100x100 image after the screen opened, so the stored rectangle
        // no longer fits the input.
        image("a.png", 100, 100);
        crop.findViewById(R.id.btn_wallpaper_set).performClick();
        assertTrue(crop.isFinishing());
        // That crop fails with result code 404 and the IllegalArgumentException in the "error"
        // extra.
        assertEquals(404, shadowOf(crop).getResultCode());
        assertTrue(shadowOf(crop).getResultIntent().getSerializableExtra("error") instanceof IllegalArgumentException);

        // An intent without data makes the screen finish straight away.
        assertTrue(start(intent(null, 0, 0)).isFinishing());

        crop = start(intent("a.png", 0, 0));
        Toolbar toolbar = crop.findViewById(R.id.tlb_wallpaper);
        // Every ImageButton in the toolbar, the navigation icon among them, is clicked; the result
        // must be a cancel.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
    }

    /**
     * Walks the real path: first grid tile, then the detail screen's wallpaper button, then the
     * crop intent it starts.
     */
    private CropImageActivity openFromDetail() throws Exception {
        Activity main = AppLauncher.launch();
        ((RecyclerView) main.findViewById(R.id.rcv_home_list)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        DetailActivity detail = (DetailActivity) AppLauncher.start(shadowOf(main).getNextStartedActivity());
        detail.binding.wallpaperFab.performClick();
        ShadowLooper.idleMainLooper();
        return settle((CropImageActivity) AppLauncher.start(shadowOf(detail).getNextStartedActivity()));
    }

    /** Started on its own, with the theme the splash loads. */
    private Intent intent(String input, int aspectX, int aspectY) {
        AppSettings.theme = PrefsHelper.getColors(app);
        // Aspect values of 0 and 0 ask for a free crop; a null input leaves the intent without
        // data.
        return new Intent(app, CropImageActivity.class).setData(input == null ? null : Uri.fromFile(cache(input)))
                .putExtra("aspect_x", aspectX).putExtra("aspect_y", aspectY).putExtra("output", Uri.fromFile(out));
    }

    private CropImageActivity start(Intent intent) throws Exception {
        // setup() runs create, start, resume and makes the activity visible before settle waits
        // for the first load.
        return settle(Robolectric.buildActivity(CropImageActivity.class, intent).setup().get());
    }

    /** Runs main-looper work until the crop's background job has closed its progress dialog. */
    private static CropImageActivity settle(CropImageActivity activity) throws InterruptedException {
        // Up to 2000 rounds of 5 ms, about ten seconds, then returns either way; a missing dialog
        // counts as closed.
        for (int i = 0; i < 2000; i++) {
            ShadowLooper.idleMainLooper();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog == null || !dialog.isShowing()) break;
            Thread.sleep(5);
        }
        return activity;
    }

    /**
     * Down, move and up at view coordinates; the single move carries the whole offset.
     */
    private static void drag(View view, float x, float y, float dx, float dy) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** Writes a four-colour image (red, green / blue, yellow quadrants) into the cache dir. */
    private Bitmap image(String name, int w, int h) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        // i % 2 picks the column and i / 2 the row, so colour i fills one quarter of the image.
        for (int i = 0; i < 4; i++) {
            paint.setColor(colors[i]);
            canvas.drawRect(i % 2 * w / 2f, i / 2 * h / 2f, (i % 2 + 1) * w / 2f, (i / 2 + 1) * h / 2f, paint);
        }
        try (FileOutputStream stream = new FileOutputStream(cache(name))) {
            // The returned in-memory bitmap is not the compressed file, so for JPEG inputs tests
            // compare through assertLooksLike.
            bitmap.compress(name.endsWith("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, stream);
        }
        return bitmap;
    }

    private File cache(String name) {
        return new File(app.getCacheDir(), name);
    }

    private static Bitmap region(Bitmap src, int x, int y, int w, int h, int outW, int outH) {
        // Crops first, then scales with filtering, as the expected output is built from a region
        // of the source.
        return Bitmap.createScaledBitmap(Bitmap.createBitmap(src, x, y, w, h), outW, outH, true);
    }

    private Bitmap wallpaper() {
        // Robolectric's shadow keeps the bitmap last set for the system wallpaper.
        return shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    private static void assertLooksLike(Bitmap want, Bitmap got) {
        // Sizes must match exactly before pixels are sampled.
        assertEquals(want.getWidth() + "x" + want.getHeight(), got.getWidth() + "x" + got.getHeight());
        long diff = 0, n = 0;
        // Samples every seventh pixel in both directions and sums the absolute red, green and blue
        // differences.
        for (int x = 0; x < want.getWidth(); x += 7) {
            for (int y = 0; y < want.getHeight(); y += 7, n++) {
                int a = want.getPixel(x, y), b = got.getPixel(x, y);
                diff += Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b));
            }
        }
        // The mean over samples must stay under 12 out of a possible 765 per sample.
        assertTrue("mean difference " + diff / n, diff / n < 12);
    }

    /**
     * Logs each callback with its name, so one shared list shows the order of calls across
     * listeners.
     */
    private static class Recorder implements LifecycleActivity.LifecycleListener {
        final String name;
        final List<String> log;

        Recorder(String name, List<String> log) {
            this.name = name;
            this.log = log;
        }

        public void onCreated(LifecycleActivity a) { log.add(name + " create"); }
        public void onStarted(LifecycleActivity a) { log.add(name + " start"); }
        public void onStopped(LifecycleActivity a) { log.add(name + " stop"); }
        public void onDestroyed(LifecycleActivity a) { log.add(name + " destroy"); }
    }
}
