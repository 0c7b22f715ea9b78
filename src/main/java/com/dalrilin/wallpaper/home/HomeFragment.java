/*
 * Shows photos in a two-column grid: either the favorites or every photo, depending on the flag
 * given to newInstance. A tap goes through onPhotoClick, which may show an interstitial ad first
 * and then opens DetailActivity via openDetail; when the detail closes with request code 131, the
 * whole grid is redrawn. Toggling a favorite saves the adapter's items through PhotoRepository.
 * Adding a favorite also fades the shine button, with HomeAnimationListener handling its
 * visibility. activity, binding and interstitialAd are package-visible so that the listener
 * classes in this package can use them.
 */
package com.dalrilin.wallpaper.home;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;

import dalrilin.tattoo.ideas.forgirls.R;

import com.dalrilin.wallpaper.databinding.BaseHomeBinding;
import com.dalrilin.wallpaper.adapter.PhotoAdapter;
import com.dalrilin.wallpaper.adapter.PhotoListAdapter;
import com.dalrilin.wallpaper.model.ColorTheme;
import com.dalrilin.wallpaper.model.Photo;
import com.dalrilin.wallpaper.photo.activity.DetailActivity;
import com.dalrilin.wallpaper.photo.widget.GridSpacingDecoration;
import com.dalrilin.wallpaper.util.AppSettings;
import com.dalrilin.wallpaper.util.AppUtils;
import com.dalrilin.wallpaper.util.ConfigStrings;
import com.dalrilin.wallpaper.util.PhotoRepository;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Collections;

public class HomeFragment extends Fragment implements PhotoAdapter.OnPhotoActionListener {

    /**
     * The Activity.
     */
    Activity activity;
    /**
     * Stays null until onCreateView runs, which is why the other methods check it first.
     */
    private PhotoAdapter adapter;
    /**
     * The Binding.
     */
    BaseHomeBinding binding;
    /**
     * The Interstitial ad.
     */
    InterstitialAd interstitialAd;
    /**
     * Counts favorites added since the last flash. It starts at 0 for each fragment instance and
     * is not saved.
     */
    private int adCounter;

    /**
     * Called only from onCreateView. It plays the looping empty-state animation at 1.8x scale when
     * the list is empty; otherwise it hides the layout and stops the animation.
     */
    private void updateEmptyState() {
        if (adapter.getItemCount() <= 0) {
            binding.noDataLayout.setVisibility(View.VISIBLE);
            binding.lottieView.setAnimation("em.json");
            binding.lottieView.loop(true);
            binding.lottieView.setScale(1.8f);
            binding.lottieView.playAnimation();
        } else {
            binding.noDataLayout.setVisibility(View.GONE);
            binding.lottieView.cancelAnimation();
        }
    }

    /**
     * Open detail.
     *
     * @param photo    the photo
     * @param position the position
     */
    final void openDetail(Photo photo, int position) {
        // The binarySearch below expects AppSettings.photos to be sorted by Photo.compareTo, which
        // compares names. It returns a negative number when no photo has this name.
        Intent intent = new Intent(activity, DetailActivity.class);
        // The detail pages over AppSettings.photos, sorted by name, so the photo's place there is
        // looked up by name: on the favorite page the grid position differs.
        intent.putExtra("position", Collections.binarySearch(AppSettings.photos, photo));
        // Request code 131 must match the check in onActivityResult.
        startActivityForResult(intent, 131);
        if (adapter != null) {
            // Records the view in the adapter's list, then redraws only the tapped cell.
            PhotoRepository.recordView(activity, adapter.getItems(), photo);
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Return new instance fragment.
     *
     * @param showFavorite the show favorite
     * @return the fragment
     */
    public static HomeFragment newInstance(boolean showFavorite) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        // Stored in the arguments bundle so that onCreateView can read it back under the same key.
        args.putBoolean("param_favorite", showFavorite);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean showFavs = false;
        // Without arguments, the page shows all photos.
        if (getArguments() != null) showFavs = getArguments().getBoolean("param_favorite");
        activity = getActivity();
        // A new ad is created and starts loading on every view creation, so it may already be
        // loaded by the first tap.
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(ConfigStrings.getInterstitialId(activity));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        if (showFavs) {
            adapter = new PhotoListAdapter(PhotoRepository.loadFavorites(activity), activity, R.layout.item_photo_list_home);
        } else {
            // Only the all-photos page replaces the shared AppSettings.photos list, which
            // openDetail searches.
            AppSettings.photos = PhotoRepository.syncPhotos(activity);
            adapter = new PhotoListAdapter(AppSettings.photos, activity, R.layout.item_photo_list_home);
        }
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false);
        GridLayoutManager manager = new GridLayoutManager(activity, 2);
        // Each cell is the screen width minus three dividers, halved. For example, with a 1080 px
        // screen and a 16 px divider: (1080 - 48) / 2 = 516 px. The same value is used for height,
        // so the cells are square.
        float itemWidth = (getResources().getDisplayMetrics().widthPixels - getResources().getDimension(R.dimen.main_divider_item) * 3) / 2.0f;
        adapter.setItemHeight(itemWidth);
        adapter.setItemWidth(itemWidth);
        adapter.setListener(this);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setLayoutManager(manager);
        binding.recyclerView.addItemDecoration(new GridSpacingDecoration(2, AppUtils.dpToPx(activity, 5), true));
        binding.shineButton.init(activity);
        // The button stays hidden until a favorite fade starts.
        binding.shineButton.setVisibility(View.INVISIBLE);
        updateEmptyState();
        if (AppSettings.theme != null) applyTheme(AppSettings.theme);
        return binding.getRoot();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Redraws every cell whatever resultCode is, because the detail screen may have changed
        // views or favorites.
        if (requestCode == 131) {
            if (adapter != null) adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPhotoClick(Photo photo, int position) {
        // Only reads AppSettings.counter. Values such as 0, 4 and 8 show a loaded ad; otherwise,
        // or if no ad is loaded yet, the detail opens at once.
        if (AppSettings.counter % 4 == 0 && interstitialAd.isLoaded()) {
            // A new callback is set for each show so that the detail opened after closing matches
            // this tap. The callback also reloads the ad.
            interstitialAd.setAdListener(new HomeAdCallback(this, photo, position));
            interstitialAd.show();
        } else {
            openDetail(photo, position);
        }
    }

    /**
     * Apply theme.
     *
     * @param theme the theme
     */
    public void applyTheme(ColorTheme theme) {
        binding.shineButton.setBtnColor(ContextCompat.getColor(activity, theme.getButtonColor()));
        binding.shineButton.setBtnFillColor(ContextCompat.getColor(activity, theme.getButtonColor()));
        binding.shineButton.setSmallShineColor(ContextCompat.getColor(activity, theme.getIconColor()));
    }

    @Override
    public void onFavoriteClick(Photo photo, int position) {
        if (photo.isFavorite()) {
            // Removing a favorite plays no animation and leaves adCounter unchanged.
            photo.setFavorite(false);
        } else {
            // Starting from 0, enableFlashing(true) is passed on the 5th, 9th, 13th ... favorite added, because
            // the reset to 0 is followed by the increment below.
            if (adCounter >= 4) {
                binding.shineButton.enableFlashing(true);
                adCounter = 0;
            } else {
                binding.shineButton.enableFlashing(false);
            }
            // Fades from opaque to transparent over 500 ms, starting 1000 ms later and speeding up
            // as it goes.
            AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
            fadeOut.setInterpolator(new AccelerateInterpolator());
            fadeOut.setStartOffset(1000);
            fadeOut.setDuration(500);
            fadeOut.setAnimationListener(new HomeAnimationListener(this));
            AnimationSet animation = new AnimationSet(false);
            animation.addAnimation(fadeOut);
            // Attaching the set lets it run when the button is next drawn, and that fires
            // HomeAnimationListener.
            binding.shineButton.setAnimation(animation);
            adCounter += 1;
            photo.setFavorite(true);
        }
        if (adapter != null) {
            // Saves the whole adapter list. On the all-photos page this is the shared
            // AppSettings.photos list.
            PhotoRepository.savePhotos(activity,adapter.getItems());
            adapter.notifyItemChanged(position);
        }
    }
}
