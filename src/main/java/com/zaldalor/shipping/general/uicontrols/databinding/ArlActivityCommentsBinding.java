/*
 * Declares the binding type for the arl_activity_comments layout. It exposes no view fields and
 * carries one bindable variable of type ArlAddCommentActivity under the name mArlAboutViewModel.
 * The static inflate and bind overloads all reach ViewDataBinding with
 * R.layout.arl_activity_comments and return a concrete subclass, which implements the setter.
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

import com.zaldalor.shipping.general.uicontrols.R;
import com.zaldalor.shipping.ui.controls.activities.arlComments.ArlAddCommentActivity;

public abstract class ArlActivityCommentsBinding extends ViewDataBinding {
    /**
     * Null until the subclass setter runs; the getter returns it as is.
     */
    @Bindable
    protected ArlAddCommentActivity mArlAboutViewModel;

    /**
     * Takes only the base arguments because this type holds no located views.
     */
    protected ArlActivityCommentsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @Nullable
    public ArlAddCommentActivity getArlAboutViewModel() {
        return mArlAboutViewModel;
    }

    /**
     * Implementations decide whether storing the value also schedules a rebind.
     */
    public abstract void setArlAboutViewModel(@Nullable ArlAddCommentActivity arlAboutViewModel);

    /**
     * Uses the default component from DataBindingUtil; root must be non-null in this overload.
     */
    @NonNull
    public static ArlActivityCommentsBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ArlActivityCommentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // A null root is allowed here; with attachToRoot false the tree is returned unattached.
        return ViewDataBinding.<ArlActivityCommentsBinding>inflateInternal(inflater, R.layout.arl_activity_comments, root, attachToRoot, component);
    }

    @NonNull
    public static ArlActivityCommentsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ArlActivityCommentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ArlActivityCommentsBinding>inflateInternal(inflater, R.layout.arl_activity_comments, null, false, component);
    }

    /**
     * Binds an existing tree inflated from arl_activity_comments; the cast in the two-argument
     * overload assumes that layout.
     */
    public static ArlActivityCommentsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ArlActivityCommentsBinding bind(@NonNull View view, @Nullable Object component) {
        return (ArlActivityCommentsBinding)bind(component, view, R.layout.arl_activity_comments);
    }
}
