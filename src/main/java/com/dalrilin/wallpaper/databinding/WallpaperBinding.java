/*
 * Binding for the wallpaper layout. mapBindings fills a 5-slot array: the root RelativeLayout in
 * slot 0 and the title layout, back image, cropper view and set button in slots 1 to 4. The
 * private constructor casts those slots into BaseWallpaperBinding's fields. No variables exist, so
 * the only state is a dirty flag that invalidateAll sets and executeBindings clears.
 */
package com.dalrilin.wallpaper.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import dalrilin.tattoo.ideas.forgirls.R;

import com.edmodo.cropper.CropImageView;

public class WallpaperBinding extends BaseWallpaperBinding {
    /**
     * No included layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The title, back and set-button ids also appear in CropBinding's table under different
        // slots. Each table only has to agree with its own class's casts and the size passed to
        // mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_wallpaper_title, 1);
        sViewsWithIds.put(R.id.imv_wallpaper_back, 2);
        sViewsWithIds.put(R.id.civ_wallpaper, 3);
        sViewsWithIds.put(R.id.btn_wallpaper_set, 4);
    }

    private final RelativeLayout rootLayout;

    public WallpaperBinding(DataBindingComponent bindingComponent, View root) {
        // The size 5 is the root plus four id'd views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private WallpaperBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 becomes setButton and slot 3 the cropper view, following the base constructor's
        // parameter order.
        super(bindingComponent, root, 0
            , (Button) bindings[4]
            , (CropImageView) bindings[3]
            , (ImageView) bindings[2]
            , (LinearLayout) bindings[1]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        // This clears the matched "layout/activity_wallpaper_0" tag, and setRootTag then ties the
        // root to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests its first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0 is the single flag.
            dirtyFlags = 0x1l;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports true until executeBindings resets the flag.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so this only resets the flag.
            dirtyFlags = 0;
        }
    }

    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
