/*
 * Robolectric tests for DetailActivity, always opened by tapping a tile on the real home grid. tap
 * launches the main screen, keeps it and its grid in fields for checks after the detail screen
 * returns, and gives back the intent the tap started; open starts that intent. The tests cover
 * paging and view counts, the floating action menu, saving with and without storage permission,
 * sharing through a content URI, favourites shown back on the grid, and the wallpaper hand-off to
 * CropImageActivity. AppSettings static state is cleared before each test, because the detail
 * screen reads the shared photo list from it.
 */
package com.dalrilin.wallpaper.photo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dalrilin.wallpaper.AppLauncher;
import com.dalrilin.wallpaper.util.AppSettings;
import com.dalrilin.wallpaper.util.PhotoRepository;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import dalrilin.tattoo.ideas.forgirls.R;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailScreenTest {
    static final String[] STORAGE = {WRITE_EXTERNAL_STORAGE};
    Activity main;
    RecyclerView grid;

    @Before
    public void reset() {
        AppSettings.theme = null;
        // With photos null, the main launch loads the list again instead of reusing the previous
        // test's entries.
        AppSettings.photos = null;
        AppSettings.counter = 0;
    }

    Intent tap(int tile) throws Exception {
        main = AppLauncher.launch();
        grid = main.findViewById(R.id.rcv_home_list);
        grid.findViewHolderForAdapterPosition(tile).itemView.performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(main).getNextStartedActivity();
    }

    DetailActivity open(int tile) throws Exception {
        return (DetailActivity) AppLauncher.start(tap(tile));
    }

    /**
     * Reads the button's private icon resource id by reflection, so the test can tell the plain
     * and pressed favourite icons apart.
     */
    static int icon(DetailActivity d) throws Exception {
        Field f = FloatingActionButton.class.getDeclaredField("mIcon");
        f.setAccessible(true);
        return f.getInt(d.binding.favoriteFab);
    }

    /**
     * Raw asset bytes, for byte-for-byte checks against saved, shared and copied files.
     */
    static byte[] photo(String name) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("photos/" + name)) {
            return in.readAllBytes();
        }
    }

    static File[] saved() {
        // listFiles gives null when the folder does not exist, which is returned as an empty
        // array.
        File[] files = new File(Environment.getExternalStorageDirectory(), "DalriLin").listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void detailPagesFromTappedPhotoAndBackCloses() throws Exception {
        DetailActivity d = open(2);
        // The pager opens on the tapped position, and the ad view is visible.
        assertEquals(2, d.binding.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, d.adView.getVisibility());
        assertEquals(R.drawable.ic_favorite_menu, icon(d));
        // The favourite icon follows the current page: marking photo 3 in the shared list and
        // paging there shows the pressed icon.
        AppSettings.photos.get(3).setFavorite(true);
        d.binding.viewPager.setCurrentItem(3);
        assertEquals(R.drawable.ic_favorite_menu_pressed, icon(d));
        d.binding.backImage.performClick();
        assertTrue(d.isFinishing());
    }

    @Test
    public void pageChangeCountsViewButFirstSelectionDoesNot() throws Exception {
        DetailActivity d = open(2);
        // counted once by the grid tap; the selection the detail opens with adds none
        assertEquals(1, AppSettings.photos.get(2).getViewer());
        d.binding.actionsMenu.expand();
        d.binding.viewPager.setCurrentItem(3);
        // Paging to 3 counts one view and persists it; the page change also collapses the expanded
        // menu.
        assertEquals(1, PhotoRepository.syncPhotos(d).get(3).getViewer());
        assertFalse(d.binding.actionsMenu.isExpanded());
    }

    @Test
    public void touchOutsideExpandedMenuCollapsesIt() throws Exception {
        DetailActivity d = open(2);
        FloatingActionsMenu menu = d.binding.actionsMenu;
        menu.expand();
        Rect r = new Rect();
        menu.getGlobalVisibleRect(r);
        // A touch-down at the menu's centre leaves it expanded; one pixel above and left of its
        // bounds collapses it.
        d.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
        assertTrue(menu.isExpanded());
        d.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, r.left - 1, r.top - 1, 0));
        assertFalse(menu.isExpanded());
    }

    @Test
    public void noPhotoListClosesDetail() throws Exception {
        Intent intent = tap(0);
        AppSettings.theme = null; // opened before any theme was loaded: default colours
        assertFalse(AppLauncher.start(intent).isFinishing());
        AppSettings.photos = null;
        // The same intent finishes the screen at once when AppSettings.photos is null.
        assertTrue(AppLauncher.start(intent).isFinishing());
    }

    @Test
    public void saveAsksPermissionThenCopiesPhoto() throws Exception {
        DetailActivity d = open(2);
        d.binding.saveFab.performClick();
        // Without the permission, the save button requests it instead of writing.
        assertArrayEquals(STORAGE, shadowOf(d).getLastRequestedPermission().requestedPermissions);
        shadowOf(d.getApplication()).grantPermissions(STORAGE);
        // The result callback is called directly; after the grant the photo is written.
        d.onRequestPermissionsResult(0, STORAGE, new int[]{PERMISSION_GRANTED});
        File[] files = saved();
        assertEquals(1, files.length);
        // The saved name is digits, an underscore, then the asset name, and its bytes equal the
        // asset.
        assertTrue(files[0].getName().matches("\\d+_purple_rect\\.jpg"));
        assertArrayEquals(photo("purple_rect.jpg"), Files.readAllBytes(files[0].toPath()));
        assertEquals(d.getString(R.string.save_photo_success) + " " + files[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveWithPermissionHeldOrRefused() throws Exception {
        DetailActivity d = open(1);
        shadowOf(d.getApplication()).grantPermissions(STORAGE);
        d.binding.saveFab.performClick();
        // With the permission already held, nothing is requested and the file is written during
        // the click.
        assertNull(shadowOf(d).getLastRequestedPermission());
        assertEquals(1, saved().length);
        saved()[0].delete();
        shadowOf(d.getApplication()).denyPermissions(STORAGE);
        d.binding.saveFab.performClick();
        // After a denial nothing is written.
        d.onRequestPermissionsResult(0, STORAGE, new int[]{PERMISSION_DENIED});
        assertEquals(0, saved().length);
    }

    @Test
    public void shareSendsReadableContentUriOrToasts() throws Exception {
        DetailActivity d = open(2);
        d.binding.shareFab.performClick();
        Intent send = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The send intent grants read access to the URI, so the receiving app can open the content
        // URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("dalrilin.tattoo.ideas.forgirls.fileprovider", uri.getAuthority());
        assertArrayEquals(photo("purple_rect.jpg"), d.getContentResolver().openInputStream(uri).readAllBytes());
        // Sharing also leaves a copy of the photo in the save folder.
        assertArrayEquals(photo("purple_rect.jpg"), Files.readAllBytes(saved()[0].toPath()));
        // With checkActivities on and no activity resolving ACTION_SEND, the share shows a toast
        // instead.
        shadowOf(d.getApplication()).checkActivities(true);
        d.binding.shareFab.performClick();
        assertEquals(d.getString(R.string.no_share_intent), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteTogglesSavesAndShowsOnGrid() throws Exception {
        DetailActivity d = open(2);
        d.binding.favoriteFab.performClick();
        assertEquals(R.drawable.ic_favorite_menu_pressed, icon(d));
        // The toggle is persisted: the favourite list now holds purple_rect.jpg.
        assertEquals("purple_rect.jpg", PhotoRepository.loadFavorites(d).get(0).getName());
        d.binding.backImage.performClick();
        // Delivering the result to the main screen makes it rebind the grid, so tile 2's mark
        // shows the pressed drawable.
        shadowOf(main).receiveResult(d.getIntent(), Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        ImageView mark = grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.imv_item_favorite);
        assertEquals(R.drawable.ic_favorite_menu_pressed, shadowOf(mark.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void wallpaperCopiesPhotoAndOpensCrop() throws Exception {
        DetailActivity d = open(2);
        d.binding.wallpaperFab.performClick();
        ShadowLooper.idleMainLooper();
        Intent crop = shadowOf(d).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        File downloaded = new File(d.getCacheDir(), "downloaded");
        // The asset is copied to "downloaded" in the cache dir and passed as the crop input.
        assertEquals(Uri.fromFile(downloaded), crop.getData());
        assertArrayEquals(photo("purple_rect.jpg"), Files.readAllBytes(downloaded.toPath()));
        assertEquals(Uri.fromFile(new File(d.getCacheDir(), "cropped")), crop.getParcelableExtra("output"));
        DisplayMetrics screen = d.getResources().getDisplayMetrics();
        // The crop output is limited to the screen size in pixels.
        assertEquals(screen.widthPixels, crop.getIntExtra("max_x", 0));
        assertEquals(screen.heightPixels, crop.getIntExtra("max_y", 0));
    }

    @Test
    public void wallpaperWaitsForLoadedInterstitialOnly() throws Exception {
        DetailActivity d = open(2);
        d.binding.wallpaperFab.performClick();
        // The first click starts nothing until the main looper runs.
        assertNull(shadowOf(d).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        assertNotNull(shadowOf(d).getNextStartedActivity());
        d.interstitialAd = new InterstitialAd(d); // one that has not loaded
        d.binding.wallpaperFab.performClick();
        // With an ad that has not loaded, the click starts the crop at once.
        assertNotNull(shadowOf(d).getNextStartedActivity());
    }
}
