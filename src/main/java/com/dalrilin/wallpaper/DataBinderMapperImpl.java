/*
 * Maps layout resource ids and root-view tags to the four binding classes. getDataBinder turns the
 * resource id into a local constant through a lookup table. It then checks that the root view's
 * tag is the expected "layout/<name>_0" string and constructs the matching binding. getLayoutId
 * goes the other way, from tag to resource id. Layouts this mapper does not know give null or 0,
 * and collectDependencies returns the data binding library's base adapter mapper as the only
 * dependency.
 */
package com.dalrilin.wallpaper;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import dalrilin.tattoo.ideas.forgirls.R;

import com.dalrilin.wallpaper.databinding.CropBinding;
import com.dalrilin.wallpaper.databinding.DetailBinding;
import com.dalrilin.wallpaper.databinding.HomeBinding;
import com.dalrilin.wallpaper.databinding.WallpaperBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * The local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
     * means the layout is not one of these four.
     */
    private static final int LAYOUT_ACTIVITYDETAIL = 1;
    private static final int LAYOUT_ACTIVITYWALLPAPER = 2;
    private static final int LAYOUT_CROPACTIVITYCROP = 3;
    private static final int LAYOUT_FRAGMENTHOME = 4;
    /**
     * Initial capacity 4 matches the four layouts registered below.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_detail, LAYOUT_ACTIVITYDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wallpaper, LAYOUT_ACTIVITYWALLPAPER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.crop__activity_crop, LAYOUT_CROPACTIVITYCROP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // An unknown resource id gives 0 here and falls through to return null.
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A root view with no tag is an error rather than a null result.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case LAYOUT_ACTIVITYDETAIL: {
                    if("layout/activity_detail_0".equals(tag)) {
                        return new DetailBinding(bindingComponent, view);
                    }
                    // A known layout with a different tag throws instead of returning null.
                    throw new IllegalArgumentException("The tag for activity_detail is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYWALLPAPER: {
                    if("layout/activity_wallpaper_0".equals(tag)) {
                        return new WallpaperBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_wallpaper is invalid. Received: " + tag);
                }
                case LAYOUT_CROPACTIVITYCROP: {
                    if("layout/crop__activity_crop_0".equals(tag)) {
                        return new CropBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for crop__activity_crop is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTHOME: {
                    if("layout/fragment_home_0".equals(tag)) {
                        return new HomeBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // For multi-root inflation only the first view's tag is checked, and every path through
        // this overload ends in null.
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag returns 0, the same result as an unknown tag.
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/activity_detail_0": return R.layout.activity_detail;
            case "layout/activity_wallpaper_0": return R.layout.activity_wallpaper;
            case "layout/crop__activity_crop_0": return R.layout.crop__activity_crop;
            case "layout/fragment_home_0": return R.layout.fragment_home;
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only BR._all (0) exists: the layouts declare no variables.
        return localId == 0 ? "_all" : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The list holds exactly one mapper, the library's base adapter mapper.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
