/*
 * Data binding implementation for the pairing layout. It maps the layout's views into the base
 * binding's fields and copies the bound ArlPairViewModel's background, logo and scope name onto
 * the root layout, the cloud image and the depot name text. Changes are tracked in a dirty-flag
 * word: setting the view model or invalidating sets a bit and requests a rebind. executeBindings
 * later reads and clears the bits under the instance lock before applying values.
 */
package com.zaldalor.shipping.general.uicontrols.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.zaldalor.shipping.general.uicontrols.BR;
import com.zaldalor.shipping.general.uicontrols.R;
import com.zaldalor.shipping.ui.controls.activities.pairing.ArlPairViewModel;

public class ArlActivityNewPairBindingImpl extends ArlActivityNewPairBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is the root, so the nine ids
        // fill slots 1 to 9 and mapBindings is asked for 10 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.arl_no_connection_panel, 1);
        sViewsWithIds.put(R.id.login_layout, 2);
        sViewsWithIds.put(R.id.sync_cloud, 3);
        sViewsWithIds.put(R.id.login_box, 4);
        sViewsWithIds.put(R.id.pair_info_textview, 5);
        sViewsWithIds.put(R.id.paired_depot_name_textview, 6);
        sViewsWithIds.put(R.id.auth_code, 7);
        sViewsWithIds.put(R.id.pair_button, 8);
        sViewsWithIds.put(R.id.cancel_button, 9);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ArlActivityNewPairBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ArlActivityNewPairBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The zero is the count of observed local fields, which matches onFieldChange always
        // returning false.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (android.widget.EditText) bindings[7]
            , (android.widget.Button) bindings[9]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.Button) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[3]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the layout tag on the root view; setRootTag then attaches this binding to the
        // root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs a first binding pass, so the views get values, which stay null until a view model
        // is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing; the 0x2 bit alone is enough to pass the 0x3 check in
                // executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for any other variable id, which tells the caller this layout does not use
        // it.
        if (BR.arlPairViewModel == variableId) {
            setArlPairViewModel((ArlPairViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setArlPairViewModel(@Nullable ArlPairViewModel ArlPairViewModel) {
        this.mArlPairViewModel = ArlPairViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of the binding itself, then schedules executeBindings.
        notifyPropertyChanged(BR.arlPairViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset happen under the lock, so a change arriving during binding sets a
            // fresh bit and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable arlPairViewModelAppBackground = null;
        android.graphics.drawable.Drawable arlPairViewModelAppLogo = null;
        CharSequence arlPairViewModelScopeName = null;
        com.zaldalor.shipping.ui.controls.activities.pairing.ArlPairViewModel arlPairViewModel = mArlPairViewModel;

        // 0x3 covers both the view model flag and the invalidate flag.
        if ((dirtyFlags & 0x3L) != 0) {



                // With no view model, the three values stay null and the views are cleared.
                if (arlPairViewModel != null) {
                    // read arlPairViewModel.appBackground
                    arlPairViewModelAppBackground = arlPairViewModel.getAppBackground();
                    // read arlPairViewModel.appLogo
                    arlPairViewModelAppLogo = arlPairViewModel.getAppLogo();
                    // read arlPairViewModel.scopeName
                    arlPairViewModelScopeName = arlPairViewModel.getScopeName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, arlPairViewModelAppBackground);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.pairedDepotNameTextview, arlPairViewModelScopeName);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.syncCloud, arlPairViewModelAppLogo);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): arlPairViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
