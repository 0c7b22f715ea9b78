/*
 * Binding for the home layout. mapBindings fills a 5-slot array: the root RelativeLayout in slot
 * 0, then the list, no-data layout, Lottie view and shine button in slots 1 to 4. The private
 * constructor casts those slots into BaseHomeBinding's fields. With no layout variables, the only
 * state is a dirty flag that invalidateAll sets and executeBindings clears.
 */
package com.dalrilin.wallpaper.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import dalrilin.tattoo.ideas.forgirls.R;

import com.airbnb.lottie.LottieAnimationView;
import com.sackcentury.shinebuttonlib.ShineButton;

public class HomeBinding extends BaseHomeBinding {
    /**
     * No included layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 4 must match the casts in the private constructor and the size 5 passed to
        // mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rcv_home_list, 1);
        sViewsWithIds.put(R.id.rlt_home_no_data, 2);
        sViewsWithIds.put(R.id.lav_home_no_data, 3);
        sViewsWithIds.put(R.id.sbtn_favorite, 4);
    }

    private final RelativeLayout rootLayout;

    public HomeBinding(DataBindingComponent bindingComponent, View root) {
        // The size 5 is the root plus four id'd views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private HomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The Lottie view comes from slot 3 and the RecyclerView from slot 1, matching the
        // parameter order of the base constructor.
        super(bindingComponent, root, 0
            , (LottieAnimationView) bindings[3]
            , (RecyclerView) bindings[1]
            , (RelativeLayout) bindings[2]
            , (ShineButton) bindings[4]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        // This removes the "layout/fragment_home_0" tag that the mapper matched, then setRootTag
        // ties the root to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the flag and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0 is the only flag.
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
            // True from invalidateAll until executeBindings runs.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the entire binding pass.
            dirtyFlags = 0;
        }
    }

    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
