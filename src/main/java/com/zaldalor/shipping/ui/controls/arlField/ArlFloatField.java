/*
 * Holds a nullable Float in the shared arl_field layout, with null standing for empty. It reads
 * the initial value from the XML value attribute and keeps it across state saves under one bundle
 * key.
 */
package com.zaldalor.shipping.ui.controls.arlField;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;

import com.zaldalor.shipping.general.uicontrols.R;

public class ArlFloatField extends ArlField<Float> {

    public ArlFloatField(Context context) {
        super(context);
    }

    public ArlFloatField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArlFloatField(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void saveValueIntoBundle(Bundle bundle) {
        // Null is skipped because unboxing it for putFloat would throw a NullPointerException.
        if (isValueEmpty())
            return;
        bundle.putFloat(VARIABLES.valueName, value);
    }

    @Override
    public Float getValueFromBundle(Bundle savedInstanceState) {
        // Float.MIN_VALUE, the smallest positive float, marks a missing key, so a saved value
        // equal to it also restores as null.
        Float value = savedInstanceState.getFloat(VARIABLES.valueName, Float.MIN_VALUE);
        return value == Float.MIN_VALUE ? null : value;
    }

    @Override
    public void initializeLayout(Context context) {
        inflate(context, R.layout.arl_field, this);
    }

    @Override
    public Float getValueFromAttributes(TypedArray typedArray) {
        // The same marker stands for an absent attribute, so an attribute set to exactly
        // Float.MIN_VALUE also yields null.
        Float attributeValue = typedArray.getFloat(R.styleable.ArlField_value, Float.MIN_VALUE);
        return attributeValue == Float.MIN_VALUE ? null : attributeValue;
    }

    @Override
    public boolean isValueEmpty() {
        return value == null;
    }

    private static final class VARIABLES {
        private static final String valueName = "arlFloatField_value";
    }
}
