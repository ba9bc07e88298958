/*
 * Shows a nullable Double in the shared arl_field layout. It parses the XML value attribute as
 * text, saves the value into the state bundle under one key and renders it with up to sixteen
 * fraction digits.
 */
package com.zaldalor.shipping.ui.controls.arlField;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;

import com.zaldalor.shipping.general.uicontrols.R;

import java.text.DecimalFormat;

public class ArlDoubleField extends ArlField<Double> {

    public ArlDoubleField(Context context) {
        super(context);
    }

    public ArlDoubleField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArlDoubleField(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void saveValueIntoBundle(Bundle bundle) {
        // Null is skipped because unboxing it for putDouble would throw a NullPointerException.
        if (isValueEmpty())
            return;
        bundle.putDouble(VARIABLES.valueName, value);
    }

    @Override
    public Double getValueFromBundle(Bundle savedInstanceState) {
        // Double.MIN_VALUE, the smallest positive double, marks a missing key, so a saved value
        // equal to it restores as null.
        Double value = savedInstanceState.getDouble(VARIABLES.valueName, Double.MIN_VALUE);
        return value == Double.MIN_VALUE ? null : value;
    }

    @Override
    public void initializeLayout(Context context) {
        inflate(context, R.layout.arl_field, this);
    }

    @Override
    public Double getValueFromAttributes(TypedArray typedArray) {
        String attributeValue = typedArray.getString(R.styleable.ArlField_value);
        // An absent attribute gives null; Double.valueOf throws NumberFormatException when the
        // text is not a number.
        return attributeValue != null ? Double.valueOf(attributeValue) : null;
    }

    @Override
    public boolean isValueEmpty() {
        return value == null;
    }

    @Override
    public void refreshValueTextView() {
        // The pattern drops trailing zeros, and the decimal separator for whole numbers, so 2.50
        // shows as "2.5" and 3.0 as "3"; a null value clears the text.
        getValueTextView().setText(value != null ? new DecimalFormat("#.################").format(value) : null);
    }

    private static final class VARIABLES {
        private static final String valueName = "arlDoubleField_value";
    }
}
