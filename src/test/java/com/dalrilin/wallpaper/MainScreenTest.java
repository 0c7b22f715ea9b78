/*
 * Robolectric tests that drive the main screen through real activity launches: the splash delay,
 * the photo grid and its view counts, favourite marks, the favourite page, the theme picker, the
 * drawer's rate and more items, and the back-press exit rule. AppSettings keeps theme, counter and
 * photos as static state that carries across launches, so the @Before method resets the fields
 * these tests depend on. The helpers share one pattern: drain the main looper so posted work and
 * fragment transactions have run, then look up views. Launches go through AppLauncher, and intents
 * that leave the app are compared with filterEquals, which ignores extras.
 */
package com.dalrilin.wallpaper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.dalrilin.wallpaper.adapter.PhotoAdapter;
import com.dalrilin.wallpaper.model.ColorTheme;
import com.dalrilin.wallpaper.model.Photo;
import com.dalrilin.wallpaper.photo.activity.DetailActivity;
import com.dalrilin.wallpaper.photo.activity.MainActivity;
import com.dalrilin.wallpaper.photo.activity.SplashActivity;
import com.dalrilin.wallpaper.util.AppSettings;
import com.dalrilin.wallpaper.util.PhotoRepository;
import com.dalrilin.wallpaper.util.PrefsHelper;
import com.sackcentury.shinebuttonlib.ShineButton;
import com.sackcentury.shinebuttonlib.ShineView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import dalrilin.tattoo.ideas.forgirls.R;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Robolectric's application; the tests pass it to PrefsHelper and PhotoRepository, so saved
     * prefs and photo state are shared with the launched activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        // A null theme makes the next launch load colours again instead of reusing the previous
        // test's theme.
        AppSettings.theme = null;
        // With counter at 1, a first tile tap opens the detail screen at once; the tap test sets
        // it to 4 to reach the deferred path.
        AppSettings.counter = 1;
    }

    private static MainActivity launch() throws Exception {
        return (MainActivity) AppLauncher.launch();
    }

    /**
     * Calls the activity's listener directly with the real menu item rather than clicking the
     * drawer, then idles so the fragment swap or dialog it triggers is in place before any
     * assertion.
     */
    private static void nav(MainActivity a, int id) {
        a.onNavigationItemSelected(((NavigationView) a.findViewById(R.id.nav_view)).getMenu().findItem(id));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Idling first lets the adapter bind its rows; findViewHolderForAdapterPosition returns null
     * for a row that is not laid out yet.
     */
    private static RecyclerView grid(Activity a) {
        ShadowLooper.idleMainLooper();
        return a.findViewById(R.id.rcv_home_list);
    }

    /**
     * An id of 0 returns the whole row view, which is what a tap on the tile uses; any other id
     * finds a child of that row. A row that is not bound throws a NullPointerException here.
     */
    private static View tile(RecyclerView rv, int position, int id) {
        View item = rv.findViewHolderForAdapterPosition(position).itemView;
        return id == 0 ? item : item.findViewById(id);
    }

    private static List<String> names(List<Photo> photos) {
        return photos.stream().map(Photo::getName).collect(Collectors.toList());
    }

    /**
     * The fragment currently in the main container; assertSame or assertNotSame on it shows
     * whether a menu item replaced the page.
     */
    private static Fragment page(MainActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.fml_main_container);
    }

    private static Intent view(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /**
     * The start time is read before the launch, so the first idle covers only what is left of 1999
     * ms after the launch's own fake-clock time; if the launch used 30 ms, it idles 1969 ms.
     */
    @Test
    public void splashLoadsSavedThemeAndOpensMainAfter2000ms() throws Exception {
        PrefsHelper.saveColors(app, R.color.mild, R.color.mild_dark, R.color.mild_sub, R.drawable.gradient_mild);
        long start = SystemClock.uptimeMillis();
        Activity splash = AppLauncher.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(splash instanceof SplashActivity);
        // The saved theme is already in AppSettings right after the splash is created, before any
        // delay has run.
        assertEquals(R.color.mild, AppSettings.theme.getButtonColor());
        ShadowLooper.idleMainLooper(start + 1999 - SystemClock.uptimeMillis(), MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, MILLISECONDS);
        // One more millisecond, reaching 2000 ms, is enough for the main activity to start and the
        // splash to finish.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeGridShowsSortedPhotosWithSavedCountsAndBanner() throws Exception {
        // A single saved entry with 7 views and the favourite flag; the grid merges it into the
        // full photo list.
        PhotoRepository.savePhotos(app, Arrays.asList(new Photo("red_circle.jpg", 7, true)));
        MainActivity a = launch();
        assertEquals(a.getString(R.string.main_title), ((Toolbar) a.findViewById(R.id.toolbar)).getTitle());
        RecyclerView rv = grid(a);
        assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        List<Photo> items = ((PhotoAdapter<?>) rv.getAdapter()).getItems();
        // Photos are listed by file name, so red_circle.jpg lands at index 3, and its saved count
        // and flag must show there.
        assertEquals(Arrays.asList("amber_circle.jpg", "blue_square.jpg", "purple_rect.jpg", "red_circle.jpg", "yellow_triangle.jpg"), names(items));
        assertTrue(items.get(3).isFavorite());
        assertEquals("7", ((TextView) tile(rv, 3, R.id.txt_item_viewer)).getText().toString());
        // The first child of the sponsored container is the banner view, which must be visible on
        // the home screen.
        assertEquals(View.VISIBLE, ((ViewGroup) a.findViewById(R.id.fml_main_sponsored)).getChildAt(0).getVisibility());
    }

    @Test
    public void tappingTileCountsViewAndOpensDetailAfterInterstitialOnMultiplesOf4() throws Exception {
        MainActivity a = launch();
        RecyclerView rv = grid(a);
        // With counter 1 the detail screen starts during the click itself, carrying the adapter
        // position as the "position" extra.
        tile(rv, 1, 0).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("position", -1));
        // The view count is persisted as soon as the tile is tapped, and grid() rebinds the row so
        // its label reads "1".
        assertEquals(1, PhotoRepository.syncPhotos(app).get(1).getViewer());
        assertEquals("1", ((TextView) tile(grid(a), 1, R.id.txt_item_viewer)).getText().toString());

        AppSettings.counter = 4;
        tile(rv, 2, 0).performClick();
        // With counter at 4 nothing starts during the click; the detail start waits for work on
        // the main looper.
        assertNull(shadowOf(a).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        assertEquals(2, shadowOf(a).getNextStartedActivity().getIntExtra("position", -1));
    }

    @Test
    public void favouriteMarkTogglesSavesAndShinesFlashingOnFifth() throws Exception {
        MainActivity a = launch();
        RecyclerView rv = grid(a);
        ShineButton shine = a.findViewById(R.id.sbtn_favorite);
        for (int i = 0; i < 5; i++) {
            tile(rv, i, R.id.imv_item_favorite).performClick();
            // The button's private shine parameters are read by reflection after each tap;
            // flashing must be on only for the fifth mark, when i is 4.
            ShineView.ShineParams params = ReflectionHelpers.getField(shine, "shineParams");
            assertEquals(i == 4, params.enableFlashing);
        }
        assertNotNull(shine.getAnimation());
        // All five marks are saved; tapping the first tile again unmarks it and leaves the other
        // four in grid order.
        assertEquals(5, PhotoRepository.loadFavorites(app).size());
        tile(rv, 0, R.id.imv_item_favorite).performClick();
        assertEquals(names(AppSettings.photos.subList(1, 5)), names(PhotoRepository.loadFavorites(app)));
    }

    @Test
    public void favouritePageShowsEmptyAnimationThenOnlyFavouriteOpeningSamePhoto() throws Exception {
        MainActivity a = launch();
        // Running AsyncTasks inline makes the favourite page load its list during the nav call
        // instead of on a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        nav(a, R.id.nav_favorite);
        assertEquals("Favorite", ((Toolbar) a.findViewById(R.id.toolbar)).getTitle());
        // With no favourites the no-data layout shows, and its Lottie view must have a loaded
        // composition, not just be visible.
        assertEquals(View.VISIBLE, a.findViewById(R.id.rlt_home_no_data).getVisibility());
        assertNotNull(((LottieDrawable) ((LottieAnimationView) a.findViewById(R.id.lav_home_no_data)).getDrawable()).getComposition());

        nav(a, R.id.nav_home);
        // Marks purple_rect.jpg, at grid position 2, from the home page.
        tile(grid(a), 2, R.id.imv_item_favorite).performClick();
        nav(a, R.id.nav_favorite);
        RecyclerView rv = grid(a);
        assertEquals(Arrays.asList("purple_rect.jpg"), names(((PhotoAdapter<?>) rv.getAdapter()).getItems()));
        assertEquals(View.GONE, a.findViewById(R.id.rlt_home_no_data).getVisibility());
        tile(rv, 0, 0).performClick();
        Activity detail = AppLauncher.start(shadowOf(a).getNextStartedActivity());
        // The favourite list holds one row, yet the detail pager opens at 2, the photo's position
        // in the full list.
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.vpg_detail)).getCurrentItem());
    }

    @Test
    public void themePickerRecoloursSavesAndCloses() throws Exception {
        MainActivity a = launch();
        nav(a, R.id.nav_setting);
        View decor = a.getWindow().getDecorView();
        assertNotNull(decor.findViewById(R.id.txt_dialog_title));
        GridView themes = decor.findViewById(com.orhanobut.dialogplus.R.id.dialogplus_list);
        // The dialog lists six themes in a three-column grid.
        assertEquals(6, themes.getAdapter().getCount());
        assertEquals(3, themes.getNumColumns());
        // A touch-down at (1,1) on the outermost dialog container must not dismiss the dialog; the
        // title is still found afterwards.
        decor.findViewById(com.orhanobut.dialogplus.R.id.dialogplus_outmost_container)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowLooper.idleMainLooper();
        assertNotNull(decor.findViewById(R.id.txt_dialog_title));

        shadowOf(themes).performItemClick(1);
        // Picking theme 1 applies aqua marine; one second of idle lets the dialog's dismissal
        // finish before the title is checked again.
        ShadowLooper.idleMainLooper(1, SECONDS);
        assertNull(decor.findViewById(R.id.txt_dialog_title));
        int aqua = a.getColor(R.color.aqua_marine);
        assertEquals(aqua, ((ColorDrawable) a.findViewById(R.id.toolbar).getBackground()).getColor());
        // The status bar takes the theme's sub colour, while the toolbar and shine button take the
        // main colour.
        assertEquals(a.getColor(R.color.aqua_marine_sub), a.getWindow().getStatusBarColor());
        assertEquals(aqua, ((ShineButton) a.findViewById(R.id.sbtn_favorite)).getColor());
        assertEquals(R.drawable.gradient_aqua_marine, shadowOf(a.findViewById(R.id.nav_view).getBackground()).getCreatedFromResId());
        assertEquals(R.color.aqua_marine, PrefsHelper.getColors(app).getButtonColor());

        // A second launch reads the saved theme, so the toolbar keeps the aqua colour; the close
        // button then dismisses the picker.
        MainActivity again = launch();
        assertEquals(aqua, ((ColorDrawable) again.findViewById(R.id.toolbar).getBackground()).getColor());
        nav(again, R.id.nav_setting);
        again.getWindow().getDecorView().findViewById(R.id.btn_dialog_close).performClick();
        ShadowLooper.idleMainLooper(1, SECONDS);
        assertNull(again.getWindow().getDecorView().findViewById(R.id.txt_dialog_title));
    }

    @Test
    public void themeDefaultsToFirstAndKeepsAllFourColours() {
        ColorTheme t = PrefsHelper.getColors(app);
        // Without saved prefs the first theme is returned; the four values come back as button,
        // shine, icon and background colour.
        assertArrayEquals(new int[]{R.color.ibiza_sunset, R.color.colorPrimaryDark, R.color.ibiza_sunset_sub, R.drawable.gradient_ibiza_sunset},
                new int[]{t.getButtonColor(), t.getShineColor(), t.getIconColor(), t.getBackgroundColor()});
        // The arguments map in order to the four getters, as 1, 2, 3, 4 shows.
        PrefsHelper.saveColors(app, 1, 2, 3, 4);
        t = PrefsHelper.getColors(app);
        assertArrayEquals(new int[]{1, 2, 3, 4}, new int[]{t.getButtonColor(), t.getShineColor(), t.getIconColor(), t.getBackgroundColor()});
    }

    @Test
    public void rateOpensStoreElseWebElseToast() throws Exception {
        MainActivity a = launch();
        Fragment home = page(a);
        String pkg = a.getPackageName();
        Intent market = view("market://details?id=" + pkg), web = view("https://play.google.com/store/apps/details?id=" + pkg);
        // With checkActivities on, startActivity fails for an intent no activity resolves, which
        // the activity reports as a toast.
        shadowOf(app).checkActivities(true);
        nav(a, R.id.nav_rate);
        assertEquals("Can't open browser to go to store", ShadowToast.getTextOfLatestToast());
        // Once only the web page resolves, rating falls back to it.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        nav(a, R.id.nav_rate);
        assertTrue(web.filterEquals(shadowOf(a).getNextStartedActivity()));
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(market, new ResolveInfo());
        // When the store intent resolves as well, it is chosen over the web page.
        nav(a, R.id.nav_rate);
        assertTrue(market.filterEquals(shadowOf(a).getNextStartedActivity()));
        // Rating never replaces the home fragment.
        assertSame(home, page(a));
    }

    @Test
    public void moreOpensDeveloperPageAndFreshHomeGrid() throws Exception {
        MainActivity a = launch();
        Fragment home = page(a);
        nav(a, R.id.nav_more);
        assertTrue(view("https://play.google.com/store/apps/developer?id=DalriLin").filterEquals(shadowOf(a).getNextStartedActivity()));
        // More opens the developer page and also swaps in a new home fragment, whose grid again
        // has all five photos.
        assertNotSame(home, page(a));
        assertEquals(5, grid(a).getAdapter().getItemCount());
        shadowOf(app).checkActivities(true);
        nav(a, R.id.nav_more);
        assertEquals("Can't open browser to go to store", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesDrawerThenExitsOnlyOnSecondPressWithin2000ms() throws Exception {
        MainActivity a = launch();
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is fully open before the first back press.
        drawer.openDrawer(Gravity.START, false);
        ShadowLooper.idleMainLooper();
        a.onBackPressed();
        ShadowLooper.idleMainLooper(1, SECONDS);
        // One second of idle plus computeScroll lets the drawer's settling close run to its end
        // before isDrawerOpen is checked.
        drawer.computeScroll();
        ShadowLooper.idleMainLooper();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // A back press that only closes the drawer shows no toast.
        assertNull(ShadowToast.getLatestToast());
        a.onBackPressed();
        assertEquals(a.getString(R.string.save_press_back), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(2000, MILLISECONDS);
        // After exactly 2000 ms the window has expired, so this press shows a second toast instead
        // of exiting.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        ShadowLooper.idleMainLooper(1999, MILLISECONDS);
        // A press 1999 ms after the previous one falls inside the window and finishes the
        // activity.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void repositoryMergesSortsFiltersAndSavesPartially() {
        // A second save with only blue_square.jpg updates that entry and keeps yellow_triangle.jpg
        // from the first save.
        PhotoRepository.savePhotos(app, Arrays.asList(new Photo("yellow_triangle.jpg", 3, true), new Photo("blue_square.jpg", 2, false)));
        PhotoRepository.savePhotos(app, Arrays.asList(new Photo("blue_square.jpg", 5, true)));
        List<Photo> all = PhotoRepository.syncPhotos(app);
        assertEquals(5, all.size());
        // The sorted list holds all five photos: blue_square.jpg at index 1 with the newer count
        // 5, yellow_triangle.jpg at 4 with 3, and amber_circle.jpg at 0 with no saved state and so
        // no favourite flag.
        assertEquals(5, all.get(1).getViewer());
        assertEquals(3, all.get(4).getViewer());
        assertFalse(all.get(0).isFavorite());
        assertEquals(Arrays.asList("blue_square.jpg", "yellow_triangle.jpg"), names(PhotoRepository.loadFavorites(app)));
    }
}
