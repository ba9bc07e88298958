/*
 * Abstract binding for the arl_activity_pair layout. It exposes the layout's ten views as final
 * public fields and holds the ArlPairViewModel variable, leaving setArlPairViewModel and the
 * binding work to a subclass. The static inflate and bind methods create or attach a binding
 * through ViewDataBinding, using the default DataBindingComponent unless one is passed to the
 * deprecated overloads.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldalor.shipping.general.uicontrols.R;
import com.zaldalor.shipping.ui.controls.activities.pairing.ArlPairViewModel;

public abstract class ArlActivityPairBinding extends ViewDataBinding {
    @NonNull
    public final View arlNoConnectionPanel;
    @NonNull
    public final EditText authCode;
    @NonNull
    public final RelativeLayout loginBox;
    @NonNull
    public final RelativeLayout loginLayout;
    @NonNull
    public final Button pairButton;
    @NonNull
    public final TextView pairInfoTextview;
    @NonNull
    public final TextView pairedDepotNameTextview;
    @NonNull
    public final TextView privacyPolicyLink;
    @NonNull
    public final ImageView syncCloud;
    @NonNull
    public final TextView tryOutTextLink;
    @Bindable
    protected ArlPairViewModel mArlPairViewModel;

    /**
     * _localFieldCount is the number of observable fields the subclass watches; the views are
     * stored as given.
     */
    protected ArlActivityPairBinding(Object _bindingComponent, View _root, int _localFieldCount, View arlNoConnectionPanel, EditText authCode, RelativeLayout loginBox, RelativeLayout loginLayout, Button pairButton, TextView pairInfoTextview, TextView pairedDepotNameTextview, TextView privacyPolicyLink, ImageView syncCloud, TextView tryOutTextLink) {
        super(_bindingComponent, _root, _localFieldCount);
        this.arlNoConnectionPanel = arlNoConnectionPanel;
        this.authCode = authCode;
        this.loginBox = loginBox;
        this.loginLayout = loginLayout;
        this.pairButton = pairButton;
        this.pairInfoTextview = pairInfoTextview;
        this.pairedDepotNameTextview = pairedDepotNameTextview;
        this.privacyPolicyLink = privacyPolicyLink;
        this.syncCloud = syncCloud;
        this.tryOutTextLink = tryOutTextLink;
    }

    @Nullable
    public ArlPairViewModel getArlPairViewModel() {
        // Returns null until a view model has been set.
        return mArlPairViewModel;
    }

    public abstract void setArlPairViewModel(@Nullable ArlPairViewModel arlPairViewModel);

    @NonNull
    public static ArlActivityPairBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated layout is added to root; when false, root still
        // supplies its layout params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ArlActivityPairBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.arl_activity_pair and builds the binding through the
        // given component.
        return ViewDataBinding.<ArlActivityPairBinding>inflateInternal(inflater, R.layout.arl_activity_pair, root, attachToRoot, component);
    }

    @NonNull
    public static ArlActivityPairBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ArlActivityPairBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the layout is inflated detached and without parent layout params.
        return ViewDataBinding.<ArlActivityPairBinding>inflateInternal(inflater, R.layout.arl_activity_pair, null, false, component);
    }

    public static ArlActivityPairBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ArlActivityPairBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view that is already inflated; the view must come from arl_activity_pair for the
        // cast to hold.
        return (ArlActivityPairBinding)bind(component, view, R.layout.arl_activity_pair);
    }
}
