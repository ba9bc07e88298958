/*
 * Gives typed access to twelve views of the arl_activity_about layout and to one bindable
 * ArlAboutViewModel. Callers get an instance from the static inflate overloads, which inflate
 * R.layout.arl_activity_about through ViewDataBinding, or from bind on a view tree already
 * inflated from that layout. Either way a concrete subclass comes back. That subclass hands the
 * located views to the constructor, which stores each in a final field, and it implements
 * setArlAboutViewModel.
 */
package com.zaldalor.shipping.general.uicontrols.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldalor.shipping.general.uicontrols.R;
import com.zaldalor.shipping.ui.controls.activities.about.ArlAboutViewModel;

public abstract class ArlActivityAboutBinding extends ViewDataBinding {
    @NonNull
    public final ImageView appLogo;
    @NonNull
    public final TextView appName;
    @NonNull
    public final View arlNoConnectionPanel;
    @NonNull
    public final TextView deviceNameTitle;
    @NonNull
    public final TextView deviceNameValue;
    @NonNull
    public final TextView licenceTextHtml;
    @NonNull
    public final TextView licensedTo;
    @NonNull
    public final ImageView partnerLogo;
    @NonNull
    public final TextView scopeNameTitle;
    @NonNull
    public final TextView scopeNameValue;
    @NonNull
    public final TextView versionTitle;
    @NonNull
    public final TextView versionValue;
    /**
     * Null until the subclass setter runs; getArlAboutViewModel returns it as is.
     */
    @Bindable
    protected ArlAboutViewModel mArlAboutViewModel;

    /**
     * Parameter order decides which located view fills which field; nine of the parameters are
     * TextView, so a swap would still compile.
     */
    protected ArlActivityAboutBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView appLogo, TextView appName, View arlNoConnectionPanel, TextView deviceNameTitle, TextView deviceNameValue, TextView licenceTextHtml, TextView licensedTo, ImageView partnerLogo, TextView scopeNameTitle, TextView scopeNameValue, TextView versionTitle, TextView versionValue) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appLogo = appLogo;
        this.appName = appName;
        this.arlNoConnectionPanel = arlNoConnectionPanel;
        this.deviceNameTitle = deviceNameTitle;
        this.deviceNameValue = deviceNameValue;
        this.licenceTextHtml = licenceTextHtml;
        this.licensedTo = licensedTo;
        this.partnerLogo = partnerLogo;
        this.scopeNameTitle = scopeNameTitle;
        this.scopeNameValue = scopeNameValue;
        this.versionTitle = versionTitle;
        this.versionValue = versionValue;
    }

    @Nullable
    public ArlAboutViewModel getArlAboutViewModel() {
        return mArlAboutViewModel;
    }

    /**
     * Implementations store the model and decide whether a rebind is scheduled.
     */
    public abstract void setArlAboutViewModel(@Nullable ArlAboutViewModel arlAboutViewModel);

    /**
     * Passes the default component from DataBindingUtil; root must be non-null in this overload,
     * and attachToRoot decides whether the inflated tree is added to it.
     */
    @NonNull
    public static ArlActivityAboutBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ArlActivityAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Does the inflation for the overloads above: inflateInternal inflates arl_activity_about
        // and returns its binding, and root may be null here.
        return ViewDataBinding.<ArlActivityAboutBinding>inflateInternal(inflater, R.layout.arl_activity_about, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and attachToRoot false, so the tree comes back unattached.
     */
    @NonNull
    public static ArlActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ArlActivityAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ArlActivityAboutBinding>inflateInternal(inflater, R.layout.arl_activity_about, null, false, component);
    }

    public static ArlActivityAboutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ArlActivityAboutBinding bind(@NonNull View view, @Nullable Object component) {
        // The inherited static bind finds the binding for this layout id; the cast assumes the
        // view came from arl_activity_about.
        return (ArlActivityAboutBinding)bind(component, view, R.layout.arl_activity_about);
    }
}
