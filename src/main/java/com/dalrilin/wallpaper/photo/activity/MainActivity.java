/*
 * Hosts the navigation drawer and the main page area. Each drawer selection becomes a page id that
 * is posted, with a page name, through OpenPageRunnable on a Handler, and getPageFragment maps an
 * id to a cached home or favorite HomeFragment or opens the store listing or developer page. The
 * settings item opens a grid dialog of the six color themes built in onCreate, and applyTheme
 * paints the drawer, toolbar and status bar from AppSettings.theme. Leaving takes a second back
 * press, and a banner ad follows the activity's pause, resume and destroy.
 */
package com.dalrilin.wallpaper.photo.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Toast;

import dalrilin.tattoo.ideas.forgirls.R;

import com.dalrilin.wallpaper.adapter.DialogGridAdapter;
import com.dalrilin.wallpaper.home.HomeFragment;
import com.dalrilin.wallpaper.model.ColorTheme;
import com.dalrilin.wallpaper.util.AppSettings;
import com.dalrilin.wallpaper.util.AppUtils;
import com.dalrilin.wallpaper.util.ConfigStrings;
import com.dalrilin.wallpaper.util.PrefsHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.GridHolder;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.OnCancelListener;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    AdView adView;

    /**
     * Set by the first back press; ResetBackPressRunnable is posted to run 2000 ms later.
     */
    boolean backPressedOnce;
    private Handler handler;

    private Toolbar toolbar;

    /**
     * Created on first use and then reused, so going back to home or favorite returns the same
     * fragment instance.
     */
    HomeFragment mainFragment;
    HomeFragment favoriteFragment;
    /**
     * Page ids used by openPage and getPageFragment; any id without a case there, such as
     * pageSettings, pageExtraOne or pageExtraTwo, gets a new default HomeFragment.
     */
    private final int pageHome = 0;
    private final int pageFavorite = 1;
    private final int pageSettings = 2;
    private final int pageMore = 3;
    private final int pageRate = 4;
    private final int pageExtraOne = 5;
    private final int pageExtraTwo = 6;
    private NavigationView navigationView;
    /**
     * Filled in onCreate and passed to the settings dialog's grid adapter.
     */
    final List<ColorTheme> themes = new ArrayList<>();

    /**
     * Posting runs the page change after the current callback, such as the drawer click, has
     * returned; the options menu is then rebuilt for the new page.
     */
    private void openPage(int type, String name) {
        OpenPageRunnable openPageRunnable = new OpenPageRunnable(this, type, name);
        handler.post(openPageRunnable);
        invalidateOptionsMenu();
    }

    /**
     * Builds an expanded DialogPlus with the shared header and footer layouts, wrap-content height
     * and a rounded background, and wires the given listeners before showing it.
     */
    private void showListDialog(Holder holder, int gravity, BaseAdapter adapter,
                                OnClickListener headerListener, OnItemClickListener itemListener,
                                OnDismissListener dismissListener, OnCancelListener cancelListener, boolean cancelable) {
        DialogPlusBuilder builder = DialogPlus.newDialog(this);
        builder.setContentHolder(holder);
        builder.setHeader(R.layout.layout_dialog_header);
        builder.setFooter(R.layout.layout_dialog_footer);
        builder.setExpanded(true);
        builder.setGravity(gravity);
        builder.setAdapter(adapter);
        builder.setOnClickListener(headerListener);
        builder.setOnItemClickListener(itemListener);
        builder.setOnDismissListener(dismissListener);
        builder.setCancelable(cancelable);
        builder.setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.setOnCancelListener(cancelListener);
        builder.setContentBackgroundResource(R.drawable.corner_background); // corner background
        DialogPlus gd = builder.create();
        gd.show();
    }

    /**
     * Also sets the toolbar title for home and favorite. Rate opens the store and returns null,
     * while more opens the developer page and then, like every other id, returns a new
     * HomeFragment.
     */
    final Fragment getPageFragment(int id) {
        switch (id) {
            case pageHome:
                toolbar.setTitle(getString(R.string.main_title));
                if (mainFragment == null) mainFragment = HomeFragment.newInstance(false);

                return mainFragment;

            case pageFavorite:
                toolbar.setTitle("Favorite");
                if (favoriteFragment == null) favoriteFragment = HomeFragment.newInstance(true);
                return favoriteFragment;

            case pageRate:
                /* open playstore listing */
                openStoreOrUrl("market://details?id=" + this.getPackageName(), "https://play.google.com/store/apps/details?id=" + this.getPackageName());

                return null;

            case pageMore:
                /* open developer page */
                openUrl("https://play.google.com/store/apps/developer?id=" + getString(R.string.dev_name));
                break;
        }

        /* default fragment */
        return new HomeFragment();
    }

    /**
     * Does nothing when no theme was loaded, so the layout's own colors stay.
     */
    final void applyTheme() {
        if (AppSettings.theme != null) {
            navigationView.setBackgroundResource(AppSettings.theme.getBackgroundColor());
            toolbar.setBackgroundColor(ContextCompat.getColor(this, AppSettings.theme.getButtonColor()));
            AppUtils.setStatusBarColor(this, AppSettings.theme.getIconColor());
        }
    }

    /**
     * The theme grid has three columns.
     */
    private void showSettingsDialog() {

        OptionClickListener headerListener = new OptionClickListener(this);
        ItemClickListener itemListener = new ItemClickListener(this);

        NoOpDismissListener dismissListener = new NoOpDismissListener(this);
        NoOpCancelListener cancelListener = new NoOpCancelListener(this);

        int gravity = Gravity.CENTER;
        int listSpanCount = 3;

        DialogGridAdapter themeAdapter = new DialogGridAdapter(this, true, this.themes);
        // Passing false means the dialog cannot be cancelled by the usual back or outside-tap
        // gestures.
        showListDialog(new GridHolder(listSpanCount), gravity, themeAdapter, headerListener, itemListener, dismissListener, cancelListener, false);
    }

    /**
     * Any failure to start the view intent, such as no app able to open the link, shows a short
     * toast instead of crashing.
     */
    void openUrl(String url) {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(browserIntent);
        } catch (Exception e) {
            Toast.makeText(this, "Can't open browser to go to store", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only ActivityNotFoundException triggers the web fallback; other exceptions propagate.
     */
    void openStoreOrUrl(String marketUri, String url) {
        // With no store app installed, e.g., the market URI has no handler and the https listing
        // opens in a browser.
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri));
            startActivity(browserIntent);
        } catch (ActivityNotFoundException anfe) {
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
            } catch (Exception e) {
                Toast.makeText(this, "Can't open browser to go to store", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The drawer is closed first; settings only opens its dialog and returns before openPage,
     * while rate and more keep the analytics name home.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        String analyticsPage = "home";
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);

        int id = item.getItemId();
        // Any item id not matched below opens the home page.
        int pageType = pageHome;
        if (id == R.id.nav_home) {
            pageType = pageHome;
            analyticsPage = "home";
        }  else if (id == R.id.nav_favorite) {
            pageType = pageFavorite;
            analyticsPage = "favorite";
        } else if (id == R.id.nav_setting) {
            showSettingsDialog();
            return true;
        }  else if (id == R.id.nav_rate) {
            pageType = pageRate;
        } else if (id == R.id.nav_more) {
            pageType = pageMore;
        }

        openPage(pageType, analyticsPage);
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            // A press while the flag is still set leaves the activity; otherwise the press only
            // sets the flag and shows a hint.
            if (backPressedOnce) {
                super.onBackPressed();
            } else {
                this.backPressedOnce = true;
                Toast.makeText(this, R.string.save_press_back, Toast.LENGTH_SHORT).show();
                handler.postDelayed(new ResetBackPressRunnable(this), 2000);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Loaded from preferences before applyTheme at the end of this method reads it;
        // SplashActivity does the same load.
        AppSettings.theme = PrefsHelper.getColors(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        adView = new AdView(this);
        String bannerId = ConfigStrings.getMainBannerId(this);
        adView.setAdUnitId(bannerId);
        adView.setAdSize(AdSize.SMART_BANNER);
        // The banner starts GONE, and its visibility is left to BannerAdListener.
        adView.setVisibility(View.GONE);
        adView.setAdListener(new BannerAdListener(this));
        FrameLayout layout = findViewById(R.id.fml_main_sponsored);
        layout.addView(adView);

        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        adView.loadAd(adRequest);

        // The handler must exist before openPage below posts to it.
        this.handler = new Handler();

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer.addDrawerListener(toggle);
        // Syncs the toolbar's drawer icon with the drawer's current open or closed state.
        toggle.syncState();

        // This method will trigger on item Click of navigation menu
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // On a recreation with saved state, no page is opened here, since the fragment manager
        // restores the earlier fragments itself.
        if (savedInstanceState == null) {
            openPage(pageHome, "home");
        }

        // The six themes are added on each onCreate to this activity's own list.
        themes.add(new ColorTheme(R.color.ibiza_sunset, R.color.ibiza_sunset_sub, "Ibiza Sunset", R.drawable.gradient_ibiza_sunset, R.color.colorPrimaryDark));
        themes.add(new ColorTheme(R.color.aqua_marine, R.color.aqua_marine_sub, "Aqua Marine", R.drawable.gradient_aqua_marine, R.color.aqua_marine_dark));
        themes.add(new ColorTheme(R.color.pacific_dream, R.color.pacific_dream_sub, "Pacific Dream", R.drawable.gradient_pacific_dream, R.color.pacific_dream_dark));
        themes.add(new ColorTheme(R.color.celestial, R.color.celestial_sub, "Celestial", R.drawable.gradient_celestial, R.color.celestial_dark));
        themes.add(new ColorTheme(R.color.easy_med, R.color.easy_med_sub, "Easy Med", R.drawable.gradient_easy_med, R.color.easy_med_dark));
        themes.add(new ColorTheme(R.color.mild, R.color.mild_sub, "Mild", R.drawable.gradient_mild, R.color.mild_dark));

        /* Apply color theme */
        applyTheme();
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed, paused and resumed in step with the activity.
        if (adView != null) adView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (adView != null) adView.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

}
