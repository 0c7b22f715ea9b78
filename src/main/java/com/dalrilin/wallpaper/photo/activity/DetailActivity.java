/*
 * Shows the shared photo list from AppSettings in a swipeable pager, starting at the intent's
 * position extra, with floating buttons to save, share, favorite and set a wallpaper. onCreate
 * reads the list, wires the pager, a banner ad, a preloaded interstitial and the button listeners,
 * and these call back into savePhoto, shareCurrentPhoto, cropImage and updateFavoriteIcon. Each
 * photo is an asset path that AppUtils copies to a real file before it is saved, shared or
 * cropped. Save taps go through DetailPermissionHelper, which gets the permission result from
 * onRequestPermissionsResult.
 */
package com.dalrilin.wallpaper.photo.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import dalrilin.tattoo.ideas.forgirls.R;

import com.dalrilin.wallpaper.adapter.DetailPagerAdapter;
import com.dalrilin.wallpaper.model.ColorTheme;
import com.dalrilin.wallpaper.model.Photo;
import com.dalrilin.wallpaper.util.AppSettings;
import com.dalrilin.wallpaper.util.AppUtils;
import com.dalrilin.wallpaper.util.ConfigStrings;
import com.dalrilin.wallpaper.core.util.LogUtils;
import com.dalrilin.wallpaper.databinding.BaseDetailBinding;
import com.dalrilin.wallpaper.photo.common.crop.CropBuilder;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.Calendar;
import java.util.List;

public class DetailActivity extends AppCompatActivity {

    /**
     * The same list object as AppSettings.photos, indexed by pager position; the listeners in this
     * package read it directly.
     */
    List<Photo> wallpapers;

    BaseDetailBinding binding;

    AdView adView;
    InterstitialAd interstitialAd;
    String pendingPath = null;
    /**
     * DetailPageChangeListener skips the view record on the first selection it sees, then clears
     * this flag.
     */
    boolean firstPageLoad = true;

    int initialPosition;

    /**
     * Copies the asset of the photo at position into a cache file named downloaded and returns a
     * file URI to it; every call writes to that same name.
     */
    Uri getCachedPhotoUri(int position, String fileName) {
        List<Photo> photos = AppSettings.photos;
        if (photos == null || photos.get(position) == null) {
            Toast.makeText(this, getString(R.string.set_wallpaper_error_message), Toast.LENGTH_LONG).show();
            finish();
        }
        File cached = new File(getCacheDir(), "downloaded");
        AppUtils.copyAssetToFile(this, AppSettings.photos.get(position).getPath(), cached);
        return Uri.fromFile(cached);
    }

    /**
     * Prefixing the current time in milliseconds keeps repeated saves of one photo apart, e.g. a
     * time of 1234 and the name rose.jpg give 1234_rose.jpg.
     */
    private File saveToStorage(Photo currentWallpaper) {
        String fileNameWithDate = String.format("%d_%s", Calendar.getInstance().getTimeInMillis(), currentWallpaper.getName());

        // Saved copies go into the "DalriLin" folder at the external storage root.
        File savedFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DalriLin", fileNameWithDate);
        AppUtils.copyAssetToFile(this, currentWallpaper.getPath(), savedFile);
        return savedFile;
    }

    /**
     * The crop goes into a fixed cache file named cropped and is capped at the screen's pixel
     * size, e.g. 1080 by 1920 on such a display.
     */
    void cropImage(Uri srcUri) {
        Uri destUri = Uri.fromFile(new File(getCacheDir(), "cropped"));

        int w = getResources().getDisplayMetrics().widthPixels;
        int h = getResources().getDisplayMetrics().heightPixels;

        LogUtils.log("w: " + w + " h " + h);

        // When an interstitial is ready, the crop arguments are handed to its listener and the ad
        // is shown instead of starting the crop here.
        if (interstitialAd.isLoaded()) {
            /* Set a listener for interstitial */
            interstitialAd.setAdListener(new CropOnAdClosedListener(this, srcUri, destUri, w, h));
            /* show ad */
            interstitialAd.show();
        } else {
            // With no loaded ad, the crop starts immediately.
            CropBuilder crop = CropBuilder.of(srcUri, destUri);
            crop.withMaxSize(w, h);
            crop.start(this);
        }
    }

    /**
     * Sends the file with an ACTION_SEND intent; a missing file does nothing, and any failure,
     * such as no app to receive it, shows the no-share toast.
     */
    private void shareFile(File file) {
        try {
            if (file.exists()) {
                Intent intentShareFile = new Intent(Intent.ACTION_SEND);
                intentShareFile.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentShareFile.setType("image/jpeg");

                // From Android N on, the receiving app is granted read access to the stream URI,
                // so it can open the file.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }

                intentShareFile.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(this, file, false));

                startActivity(intentShareFile);
            }

        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.no_share_intent), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the pressed heart icon when the photo at position is a favorite; it is called from
     * onCreate and from each page selection.
     */
    final void updateFavoriteIcon(int position) {
        FloatingActionButton favFloatingActionButton = binding.favoriteFab;
        if (wallpapers.get(position).isFavorite()) {
            favFloatingActionButton.setIcon(R.drawable.ic_favorite_menu_pressed);
        } else {
            favFloatingActionButton.setIcon(R.drawable.ic_favorite_menu);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_detail);

        // Counts detail screen openings in shared static state.
        AppSettings.counter++;
        if (AppSettings.theme != null) {
            AppUtils.setStatusBarColor(this, AppSettings.theme.getIconColor());
        }

        // With no intent extra, the pager starts at the first photo.
        int position = 0;
        if (getIntent() != null)
            position = getIntent().getIntExtra("position", 0);

        binding.favoriteButton.init(this);
        binding.favoriteButton.setVisibility(View.INVISIBLE);

        // Without the shared list there is nothing to show, so the screen closes before any view,
        // ad or listener is set up.
        List<Photo> photos = AppSettings.photos;
        if (photos == null) {
            finish();
            return;
        }

        wallpapers = photos;

        DetailPagerAdapter adapter = new DetailPagerAdapter(this, photos);

        // Sets the icon for the starting photo, since the pager may report no selection for it.
        updateFavoriteIcon(position);
        binding.titleText.setVisibility(View.GONE);
        binding.titleLayout.setBackgroundColor(Color.TRANSPARENT);

        binding.viewPager.setAdapter(adapter);
        binding.viewPager.addOnPageChangeListener(new DetailPageChangeListener(this));
        binding.viewPager.setCurrentItem(position);

        // The banner starts GONE so no empty space shows; DetailAdListener makes it visible once
        // an ad loads.
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setVisibility(View.GONE);
        adView.setAdUnitId(ConfigStrings.getDetailBannerId(this));

        adView.setAdListener(new DetailAdListener(this));

        AdRequest.Builder builder = new AdRequest.Builder();

        AdRequest adRequest = builder.build();

        adView.loadAd(adRequest);

        binding.sponsorLayout.addView(adView);

        // Loading the interstitial here lets cropImage find it ready later and show it first.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(ConfigStrings.getInterstitialId(this));

        AdRequest interstitialRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(interstitialRequest);

        binding.backImage.setOnClickListener(new CloseDetailClickListener(this));
        binding.saveFab.setOnClickListener(new PermissionRequestClickListener(this));
        binding.shareFab.setOnClickListener(new ShareClickListener(this));
        binding.favoriteFab.setOnClickListener(new FavoriteClickListener(this));
        binding.wallpaperFab.setOnClickListener(new WallpaperFabClickListener(this));

        ColorTheme theme = AppSettings.theme;
        if (theme != null) {
            applyThemeColors(theme);
        }
    }

    /**
     * A touch that starts outside the expanded actions menu collapses it, and the event is still
     * passed on, so the touched view also gets it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (binding.actionsMenu.isExpanded()) {
                Rect outRect = new Rect();
                binding.actionsMenu.getGlobalVisibleRect(outRect);

                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    binding.actionsMenu.collapse();
                }
            }
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * Resource ids from the theme are resolved to colors before they reach the favorite button.
     */
    public void applyThemeColors(ColorTheme theme) {
        binding.favoriteButton.setBtnColor(ContextCompat.getColor(this, theme.getButtonColor()));
        binding.favoriteButton.setBtnFillColor(ContextCompat.getColor(this, theme.getButtonColor()));
        binding.favoriteButton.setSmallShineColor(ContextCompat.getColor(this, theme.getShineColor()));
    }

    /**
     * Saves the photo on the current page and toasts the full saved path.
     */
    public void savePhoto() {
        File saved = saveToStorage(wallpapers.get(binding.viewPager.getCurrentItem()));
        Toast.makeText(this, getString(R.string.save_photo_success) + " " + saved.getAbsolutePath(), Toast.LENGTH_LONG).show();
    }

    /**
     * The extension runs from the last dot to the end, e.g. a path ending in rose.png gives .png
     * and the temp file tmp.png.
     */
    public void shareCurrentPhoto() {
        Photo photo = wallpapers.get(binding.viewPager.getCurrentItem());
        String path = photo.getPath();
        String extension = path.substring(path.lastIndexOf("."), photo.getPath().length());

        // One fixed temp name per extension in the DalriLin folder, overwritten on each share.
        File tmp = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DalriLin", "tmp" + extension);
        AppUtils.copyAssetToFile(this, wallpapers.get(binding.viewPager.getCurrentItem()).getPath(), tmp);

        shareFile(tmp);
    }

    /**
     * Hands the request code and grants to DetailPermissionHelper.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        DetailPermissionHelper.onPermissionResult(this, requestCode, grantResults);
    }

    /**
     * The null check covers the case where onCreate finished early, before adView was created.
     */
    @Override
    protected void onDestroy() {
        if (adView != null) adView.destroy();
        super.onDestroy();
    }

    /**
     * The banner is paused, resumed and destroyed along with the activity.
     */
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
