/*
 * Implements ArlActivityAboutBinding by copying eight values from the ArlAboutViewModel into eight
 * views. The constructor locates views through mapBindings and calls invalidateAll. mDirtyFlags
 * starts with every bit set. invalidateAll writes 0x2, and setArlAboutViewModel ORs in 0x1; both
 * then request a rebind. executeBindings later swaps the flags to zero under the object lock and,
 * when either bit was set, reads every getter and pushes every value. A null view model clears all
 * eight views instead of skipping them.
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
import com.zaldalor.shipping.ui.controls.activities.about.ArlAboutViewModel;

public class ArlActivityAboutBindingImpl extends ArlActivityAboutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the ids of views that carry no binding expression to their slot in the bindings
        // array, so mapBindings still finds them: slots 9 to 12, after the root at 0 and the bound
        // views at 1 to 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.arl_no_connection_panel, 9);
        sViewsWithIds.put(R.id.partnerLogo, 10);
        sViewsWithIds.put(R.id.version_title, 11);
        sViewsWithIds.put(R.id.device_name_title, 12);
    }
    /**
     * The root LinearLayout from slot 0, kept so its layout-time binding tag can be cleared.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ArlActivityAboutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the size of the bindings array, slots 0 to 12; it must exceed the highest index in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ArlActivityAboutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields, which is why onFieldChange always returns
        // false. The casts follow the super constructor's parameter order, so deviceNameTitle
        // comes from slot 12 and versionValue from slot 3.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[9]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the layout-time binding tags that mapBindings used to find these views; the
        // id-only views at slots 9 to 12 carry none.
        this.appLogo.setTag(null);
        this.appName.setTag(null);
        this.deviceNameValue.setTag(null);
        this.licenceTextHtml.setTag(null);
        this.licensedTo.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.scopeNameTitle.setTag(null);
        this.scopeNameValue.setTag(null);
        this.versionValue.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // Marks the binding dirty, so the first pass fills the views even before any view model is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs. Bit 0x2 alone is enough because executeBindings
                // tests the mask 0x3, so a pending 0x1 from the setter is still covered.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is pending; there are no included bindings whose state
            // would also need checking.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false so the caller can tell that the variable does not belong to
        // this layout; a matching id with an object of another type fails the cast with
        // ClassCastException.
        if (BR.arlAboutViewModel == variableId) {
            setArlAboutViewModel((ArlAboutViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setArlAboutViewModel(@Nullable ArlAboutViewModel ArlAboutViewModel) {
        // The field is written before the flag is set, so the pass that sees bit 0x1 reads the new
        // reference.
        this.mArlAboutViewModel = ArlAboutViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners under the BR id, then schedules the pass.
        notifyPropertyChanged(BR.arlAboutViewModel);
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
            // Takes and clears the flags in one locked step, so a setter call during the pass
            // leaves its bits for a later pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CharSequence arlAboutViewModelAppName = null;
        CharSequence arlAboutViewModelScopeNameLabel = null;
        CharSequence arlAboutViewModelLicenseText = null;
        CharSequence arlAboutViewModelDeviceName = null;
        CharSequence arlAboutViewModelLicensedTo = null;
        CharSequence arlAboutViewModelAppVersion = null;
        android.graphics.drawable.Drawable arlAboutViewModelAppLogo = null;
        CharSequence arlAboutViewModelScopeName = null;
        // Read once into a local, so every getter below runs on the same object even if the field
        // changes mid-pass.
        com.zaldalor.shipping.ui.controls.activities.about.ArlAboutViewModel arlAboutViewModel = mArlAboutViewModel;

        // Example: after the constructor the flags are 0x2, and 0x2 & 0x3 = 2, so this branch
        // runs. After a setter call they hold at least 0x1.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null view model every local stays null, and the adapters below then clear
                // the views rather than keeping old values.
                if (arlAboutViewModel != null) {
                    // read arlAboutViewModel.appName
                    arlAboutViewModelAppName = arlAboutViewModel.getAppName();
                    // read arlAboutViewModel.scopeNameLabel
                    arlAboutViewModelScopeNameLabel = arlAboutViewModel.getScopeNameLabel();
                    // read arlAboutViewModel.licenseText
                    arlAboutViewModelLicenseText = arlAboutViewModel.getLicenseText();
                    // read arlAboutViewModel.deviceName
                    arlAboutViewModelDeviceName = arlAboutViewModel.getDeviceName();
                    // read arlAboutViewModel.licensedTo
                    arlAboutViewModelLicensedTo = arlAboutViewModel.getLicensedTo();
                    // read arlAboutViewModel.appVersion
                    arlAboutViewModelAppVersion = arlAboutViewModel.getAppVersion();
                    // read arlAboutViewModel.appLogo
                    arlAboutViewModelAppLogo = arlAboutViewModel.getAppLogo();
                    // read arlAboutViewModel.scopeName
                    arlAboutViewModelScopeName = arlAboutViewModel.getScopeName();
                }
        }
        // Uses the same mask as the read step, so views are written exactly when values were read;
        // no bit selects a single property, so all eight are pushed.
        // TextViewBindingAdapter.setText skips a view whose text already equals the new value.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.appLogo, arlAboutViewModelAppLogo);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.appName, arlAboutViewModelAppName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.deviceNameValue, arlAboutViewModelDeviceName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.licenceTextHtml, arlAboutViewModelLicenseText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.licensedTo, arlAboutViewModelLicensedTo);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.scopeNameTitle, arlAboutViewModelScopeNameLabel);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.scopeNameValue, arlAboutViewModelScopeName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.versionValue, arlAboutViewModelAppVersion);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): arlAboutViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
