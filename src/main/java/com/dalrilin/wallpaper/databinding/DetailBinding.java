/*
 * Binding for the detail layout. The public constructor maps the root into a 12-slot array, with
 * the root RelativeLayout in slot 0 and the eleven id'd views in slots 1 to 11. The private
 * constructor casts the slots into BaseDetailBinding's fields, in the field order that class
 * expects. As with the other bindings here, there are no variables, so the only state is a dirty
 * flag: invalidateAll sets it, hasPendingBindings reports it and executeBindings clears it.
 */
package com.dalrilin.wallpaper.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dalrilin.tattoo.ideas.forgirls.R;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.sackcentury.shinebuttonlib.ShineButton;

public class DetailBinding extends BaseDetailBinding {
    /**
     * No included layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // These slot numbers must match both the casts below and the size 12 given to mapBindings.
        // Slot 10 uses the same sbtn_favorite id that HomeBinding maps in its own layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vpg_detail, 1);
        sViewsWithIds.put(R.id.rlt_detail_title, 2);
        sViewsWithIds.put(R.id.imv_detail_back, 3);
        sViewsWithIds.put(R.id.txt_detail_title, 4);
        sViewsWithIds.put(R.id.fam_detail, 5);
        sViewsWithIds.put(R.id.fab_detail_share, 6);
        sViewsWithIds.put(R.id.fab_detail_wallpaper, 7);
        sViewsWithIds.put(R.id.fab_detail_favorite, 8);
        sViewsWithIds.put(R.id.fab_detail_save, 9);
        sViewsWithIds.put(R.id.sbtn_favorite, 10);
        sViewsWithIds.put(R.id.fml_detail_sponsor, 11);
    }

    private final RelativeLayout rootLayout;

    public DetailBinding(DataBindingComponent bindingComponent, View root) {
        // The size 12 is the root plus eleven id'd views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private DetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments are not in slot order: slots 8, 9, 6 and 7 become favoriteFab, saveFab,
        // shareFab and wallpaperFab.
        super(bindingComponent, root, 0
            , (FloatingActionButton) bindings[8]
            , (FloatingActionButton) bindings[9]
            , (FloatingActionButton) bindings[6]
            , (FloatingActionButton) bindings[7]
            , (FloatingActionsMenu) bindings[5]
            , (FrameLayout) bindings[11]
            , (ImageView) bindings[3]
            , (RelativeLayout) bindings[2]
            , (ShineButton) bindings[10]
            , (TextView) bindings[4]
            , (ViewPager) bindings[1]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        // This clears the matched "layout/activity_detail_0" tag before setRootTag ties the root
        // to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and requests the initial rebind.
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
            // Stays true after invalidateAll until executeBindings clears it.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so resetting the flag is all the pass does.
            dirtyFlags = 0;
        }
    }

    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
