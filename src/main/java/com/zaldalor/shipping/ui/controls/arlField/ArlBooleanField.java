/*
 * Shows a nullable Boolean in the shared arl_field layout, with null meaning empty. The base
 * ArlField drives it: it takes an initial value from XML through getValueFromAttributes, keeps it
 * across state saves with saveValueIntoBundle and getValueFromBundle, and renders it with
 * refreshValueTextView through BooleanToViewStringFormatter.
 */
package com.zaldalor.shipping.ui.controls.arlField;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;

import com.zaldalor.shipping.general.tools.BooleanToViewStringFormatter;
import com.zaldalor.shipping.general.uicontrols.R;

public class ArlBooleanField extends ArlField<Boolean> {

    public ArlBooleanField(Context context) {
        super(context);
    }

    public ArlBooleanField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArlBooleanField(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initializeLayout(Context context) {
        inflate(context, R.layout.arl_field, this);
    }

    @Override
    public Boolean getValueFromAttributes(TypedArray typedArray) {
        // Checking hasValue first keeps an absent attribute as null, so it stays apart from an
        // explicit false, which is also the getBoolean default.
        if (typedArray.hasValue(R.styleable.ArlField_value))
            return typedArray.getBoolean(R.styleable.ArlField_value, false);
        else
            return null;
    }

    @Override
    public Boolean getValueFromBundle(Bundle savedInstanceState) {
        // An empty value is not saved, so a missing key restores as empty
        return savedInstanceState.containsKey(VARIABLES.valueName) ? savedInstanceState.getBoolean(VARIABLES.valueName) : null;
    }

    @Override
    public void refreshValueTextView() {
        getValueTextView().setText(BooleanToViewStringFormatter.format(value, getResources()));
    }

    @Override
    public void saveValueIntoBundle(Bundle bundle) {
        // Null is skipped because unboxing it for putBoolean would throw a NullPointerException;
        // the missing key is then what restores as empty.
        if (isValueEmpty())
            return;
        bundle.putBoolean(VARIABLES.valueName, value);
    }

    @Override
    public boolean isValueEmpty() {
        return value == null;
    }

    /**
     * Holds the bundle key, which both saving and restoring read, so the two stay in step.
     */
    private static final class VARIABLES {
        private static final String valueName = "arlBooleanField_value";
    }
}
