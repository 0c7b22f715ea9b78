/*
 * Inflates four layouts through data binding and checks that each generated binding exposes its
 * views as named fields whose ids match the layout. A second test checks that the generated mapper
 * refuses a root view whose tag names a different layout than the one requested.
 */
package com.dalrilin.wallpaper;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dalrilin.wallpaper.databinding.BaseCropBinding;
import com.dalrilin.wallpaper.databinding.BaseDetailBinding;
import com.dalrilin.wallpaper.databinding.BaseHomeBinding;
import com.dalrilin.wallpaper.databinding.BaseWallpaperBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dalrilin.tattoo.ideas.forgirls.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {
    /**
     * The application context is wrapped in AppTheme so that the layouts inflate with the app's
     * theme attributes available.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    private final LayoutInflater inflater = LayoutInflater.from(context);

    /**
     * There is no parent and no attaching, so each binding's root stands alone. Because the return
     * type is generic, each caller picks its binding type without a cast, and a mismatch would
     * only fail at the assignment.
     */
    private <T extends android.databinding.ViewDataBinding> T bind(int layout) {
        return DataBindingUtil.inflate(inflater, layout, null, false);
    }

    @Test
    public void eachLayoutBindsItsViews() {
        // The field names differ from the ids (recyclerView for rcv_home_list), so these checks
        // tie each field to its view.
        BaseHomeBinding home = bind(R.layout.fragment_home);
        assertEquals(R.id.rcv_home_list, home.recyclerView.getId());
        assertEquals(R.id.rlt_home_no_data, home.noDataLayout.getId());
        assertEquals(R.id.lav_home_no_data, home.lottieView.getId());
        assertEquals(R.id.sbtn_favorite, home.shineButton.getId());

        BaseDetailBinding detail = bind(R.layout.activity_detail);
        assertEquals(R.id.vpg_detail, detail.viewPager.getId());
        assertEquals(R.id.fam_detail, detail.actionsMenu.getId());
        assertEquals(R.id.fab_detail_save, detail.saveFab.getId());
        assertEquals(R.id.fab_detail_share, detail.shareFab.getId());
        assertEquals(R.id.fab_detail_favorite, detail.favoriteFab.getId());
        assertEquals(R.id.fab_detail_wallpaper, detail.wallpaperFab.getId());
        assertEquals(R.id.fml_detail_sponsor, detail.sponsorLayout.getId());
        assertEquals(R.id.imv_detail_back, detail.backImage.getId());

        BaseCropBinding crop = bind(R.layout.crop__activity_crop);
        assertEquals(R.id.crop_image, crop.cropImage.getId());
        assertEquals(R.id.tlb_wallpaper, crop.toolbar.getId());
        assertEquals(R.id.btn_wallpaper_set, crop.setButton.getId());
        assertEquals(R.id.imv_wallpaper_back, crop.backButton.getId());

        BaseWallpaperBinding wallpaper = bind(R.layout.activity_wallpaper);
        assertEquals(R.id.civ_wallpaper, wallpaper.cropImage.getId());
        // getBinding on the root returns the very same instance, so the binding is registered on
        // its root view.
        assertSame(wallpaper, DataBindingUtil.getBinding(wallpaper.getRoot()));
        // The mapper turns the layout tag string into the layout's resource id.
        assertEquals(R.layout.activity_wallpaper, new DataBinderMapperImpl().getLayoutId("layout/activity_wallpaper_0"));
    }

    @Test
    public void wrongRootTagIsRefused() {
        FrameLayout root = new FrameLayout(context);
        // The tag names activity_detail while fragment_home is requested. getDataBinder must
        // therefore throw IllegalArgumentException: a normal return reaches fail(), and any other
        // exception fails the test.
        root.setTag("layout/activity_detail_0");
        try {
            new DataBinderMapperImpl().getDataBinder(null, root, R.layout.fragment_home);
            fail();
        } catch (IllegalArgumentException expected) {
            assertNotNull(expected.getMessage());
        }
    }
}
