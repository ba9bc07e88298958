/*
 * Shows a nullable Integer in the shared arl_field layout, with null standing for empty. It reads
 * the value from the XML value attribute, keeps it across state saves under one bundle key and
 * shows it with toString.
 */
package com.zaldalor.shipping.ui.controls.arlField;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;

import com.zaldalor.shipping.general.uicontrols.R;

public class ArlIntegerField extends ArlField<Integer> {

    public ArlIntegerField(Context context) {
        super(context);
    }

    public ArlIntegerField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArlIntegerField(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void saveValueIntoBundle(Bundle bundle) {
        // Null is skipped because unboxing it for putInt would throw a NullPointerException.
        if (isValueEmpty())
            return;
        bundle.putInt(VARIABLES.valueName, value);
    }

    @Override
    public Integer getValueFromBundle(Bundle savedInstanceState) {
        // Integer.MIN_VALUE marks a missing key, so a saved -2147483648 restores as null.
        Integer value = savedInstanceState.getInt(VARIABLES.valueName, Integer.MIN_VALUE);
        return value == Integer.MIN_VALUE ? null : value;
    }

    @Override
    public void initializeLayout(Context context) {
        inflate(context, R.layout.arl_field, this);
    }

    @Override
    public Integer getValueFromAttributes(TypedArray typedArray) {
        // The attribute is read with the same marker, so an absent attribute and one set to
        // -2147483648 both give null.
        Integer attributeValue = typedArray.getInt(R.styleable.ArlField_value, Integer.MIN_VALUE);
        return attributeValue == Integer.MIN_VALUE ? null : attributeValue;
    }

    @Override
    public boolean isValueEmpty() {
        return value == null;
    }

    @Override
    public void refreshValueTextView() {
        // A null value clears the text; 42 shows as "42".
        getValueTextView().setText(value != null ? value.toString() : null);
    }

    private static final class VARIABLES {
        private static final String valueName = "arlNumericField_value";
    }
}
