/*
 * Implements ArlActivityCommentsBinding for a layout whose only located view is the root
 * ConstraintLayout. The setter only stores the ArlAddCommentActivity reference. executeBindings
 * just clears the dirty flags, so no pass writes to any view. hasPendingBindings still reports
 * true between invalidateAll and the next pass.
 */
package com.zaldalor.shipping.general.uicontrols.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.zaldalor.shipping.general.uicontrols.BR;
import com.zaldalor.shipping.ui.controls.activities.arlComments.ArlAddCommentActivity;

public class ArlActivityCommentsBindingImpl extends ArlActivityCommentsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Both are null, meaning no included layouts and no id-only views, so mapBindings fills
        // only slot 0.
        sViewsWithIds = null;
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public ArlActivityCommentsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot: the root at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ArlActivityCommentsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the root's layout-time binding tag; setRootTag then registers this binding on the
        // root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Returns false for any other id; a matching id with an object that is not an
        // ArlAddCommentActivity fails the cast.
        if (BR.arlAboutViewModel == variableId) {
            setArlAboutViewModel((ArlAddCommentActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setArlAboutViewModel(@Nullable ArlAddCommentActivity ArlAboutViewModel) {
        // Sets no flag and requests no rebind, so this call leaves hasPendingBindings unchanged.
        this.mArlAboutViewModel = ArlAboutViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing the flags is the pass's only effect; afterwards hasPendingBindings returns
            // false.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): arlAboutViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
