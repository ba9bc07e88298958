/*
 * Declares the binding type for arl_activity_initial_sync, exposing four views and one bindable
 * ArlInitialSyncViewModel. A concrete subclass passes the located views to the constructor and
 * implements the setter. Callers get an instance from the static inflate overloads, which inflate
 * R.layout.arl_activity_initial_sync, or from bind on a tree already inflated from that layout.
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
import android.widget.ImageButton;
import android.widget.TextView;

import com.zaldalor.shipping.general.uicontrols.R;
import com.zaldalor.shipping.ui.controls.activities.initial.ArlInitialSyncViewModel;

public abstract class ArlActivityInitialSyncBinding extends ViewDataBinding {
    @NonNull
    public final View arlNoConnectionPanel;
    @NonNull
    public final ImageButton initialScreenSyncCloud;
    @NonNull
    public final TextView retryLabel;
    @NonNull
    public final TextView syncStatus;
    /**
     * Null until the subclass setter runs; getArlInitialSyncViewModel returns it as is.
     */
    @Bindable
    protected ArlInitialSyncViewModel mArlInitialSyncViewModel;

    /**
     * Parameter order decides which located view fills which field; retryLabel and syncStatus are
     * both TextView, so a swap would still compile.
     */
    protected ArlActivityInitialSyncBinding(Object _bindingComponent, View _root, int _localFieldCount, View arlNoConnectionPanel, ImageButton initialScreenSyncCloud, TextView retryLabel, TextView syncStatus) {
        super(_bindingComponent, _root, _localFieldCount);
        this.arlNoConnectionPanel = arlNoConnectionPanel;
        this.initialScreenSyncCloud = initialScreenSyncCloud;
        this.retryLabel = retryLabel;
        this.syncStatus = syncStatus;
    }

    @Nullable
    public ArlInitialSyncViewModel getArlInitialSyncViewModel() {
        return mArlInitialSyncViewModel;
    }

    /**
     * Implementations store the model and decide whether a rebind is scheduled.
     */
    public abstract void setArlInitialSyncViewModel(@Nullable ArlInitialSyncViewModel arlInitialSyncViewModel);

    /**
     * Passes the default component from DataBindingUtil; root must be non-null in this overload.
     */
    @NonNull
    public static ArlActivityInitialSyncBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ArlActivityInitialSyncBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ArlActivityInitialSyncBinding>inflateInternal(inflater, R.layout.arl_activity_initial_sync, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and attachToRoot false, so the tree comes back unattached.
     */
    @NonNull
    public static ArlActivityInitialSyncBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ArlActivityInitialSyncBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ArlActivityInitialSyncBinding>inflateInternal(inflater, R.layout.arl_activity_initial_sync, null, false, component);
    }

    public static ArlActivityInitialSyncBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ArlActivityInitialSyncBinding bind(@NonNull View view, @Nullable Object component) {
        // The inherited static bind looks up the binding by layout id; the cast assumes the view
        // was inflated from arl_activity_initial_sync.
        return (ArlActivityInitialSyncBinding)bind(component, view, R.layout.arl_activity_initial_sync);
    }
}
