/*
 * Implements ArlActivityInitialSyncBinding with a single binding expression: the root
 * RelativeLayout's background comes from the view model's getAppBackground. The four exposed views
 * are located only by id and receive no values. invalidateAll writes 0x2 and the setter ORs in
 * 0x1. executeBindings clears the flags under the lock and rebinds the background when either bit
 * was set.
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
import com.zaldalor.shipping.ui.controls.activities.initial.ArlInitialSyncViewModel;

public class ArlActivityInitialSyncBindingImpl extends ArlActivityInitialSyncBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 4 hold views found by id; slot 0 is the root, which carries the only binding
        // expression.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.arl_no_connection_panel, 1);
        sViewsWithIds.put(R.id.sync_status, 2);
        sViewsWithIds.put(R.id.retry_label, 3);
        sViewsWithIds.put(R.id.initial_screen_sync_cloud, 4);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ArlActivityInitialSyncBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus the four id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ArlActivityInitialSyncBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the super constructor's parameter order, so initialScreenSyncCloud
        // comes from slot 4 and syncStatus from slot 2.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Only the root had a layout-time binding tag to clear, since the other four views were
        // found by id.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 lies inside the 0x3 mask, so the next pass sets the background even with no
                // view model.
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
        // Returns false for other ids; a matching id with an object of another type fails the
        // cast.
        if (BR.arlInitialSyncViewModel == variableId) {
            setArlInitialSyncViewModel((ArlInitialSyncViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setArlInitialSyncViewModel(@Nullable ArlInitialSyncViewModel ArlInitialSyncViewModel) {
        // Stored before the flag is set, so the pass triggered by bit 0x1 reads this reference.
        this.mArlInitialSyncViewModel = ArlInitialSyncViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.arlInitialSyncViewModel);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable arlInitialSyncViewModelAppBackground = null;
        com.zaldalor.shipping.ui.controls.activities.initial.ArlInitialSyncViewModel arlInitialSyncViewModel = mArlInitialSyncViewModel;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null view model the drawable stays null and the root's background is
                // cleared.
                if (arlInitialSyncViewModel != null) {
                    // read arlInitialSyncViewModel.appBackground
                    arlInitialSyncViewModelAppBackground = arlInitialSyncViewModel.getAppBackground();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Example: flags of 0x1 give 0x1 & 0x3 = 1, so the background is set from the current
            // model.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, arlInitialSyncViewModelAppBackground);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): arlInitialSyncViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
