/*
 * Shows a nullable Long in the shared arl_field layout, with null standing for empty. It parses
 * the XML value attribute as text, keeps the value across state saves under one bundle key and
 * shows it with toString.
 */
package com.zaldalor.shipping.ui.controls.arlField;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;

import com.zaldalor.shipping.general.uicontrols.R;

public class ArlLongField extends ArlField<Long> {

    public ArlLongField(Context context) {
        super(context);
    }

    public ArlLongField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArlLongField(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void saveValueIntoBundle(Bundle bundle) {
        // Null is skipped because unboxing it for putLong would throw a NullPointerException.
        if (isValueEmpty())
            return;
        bundle.putLong(VARIABLES.valueName, value);
    }

    @Override
    public Long getValueFromBundle(Bundle savedInstanceState) {
        // Long.MIN_VALUE marks a missing key, so a saved Long.MIN_VALUE restores as null.
        Long value = savedInstanceState.getLong(VARIABLES.valueName, Long.MIN_VALUE);
        return value == Long.MIN_VALUE ? null : value;
    }

    @Override
    public void initializeLayout(Context context) {
        inflate(context, R.layout.arl_field, this);
    }

    @Override
    public Long getValueFromAttributes(TypedArray typedArray) {
        String attributeValue = typedArray.getString(R.styleable.ArlField_value);
        // The text "42" gives 42L and an absent attribute gives null; Long.valueOf throws
        // NumberFormatException on text that is not a number.
        return attributeValue != null ? Long.valueOf(attributeValue) : null;
    }

    @Override
    public boolean isValueEmpty() {
        return value == null;
    }

    @Override
    public void refreshValueTextView() {
        // A null value clears the text.
        getValueTextView().setText(value != null ? value.toString() : null);
    }

    private static final class VARIABLES {
        private static final String valueName = "arlLongField_value";
    }
}
