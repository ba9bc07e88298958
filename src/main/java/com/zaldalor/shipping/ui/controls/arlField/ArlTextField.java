/*
 * A String-valued ArlField: it inflates the arl_field layout, reads its value from the
 * ArlField_value styleable attribute, and saves and restores the value in a Bundle under one fixed
 * key.
 */
package com.zaldalor.shipping.ui.controls.arlField;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;

import com.zaldalor.shipping.general.uicontrols.R;

public class ArlTextField extends ArlField<String> {

    public ArlTextField(Context context) {
        super(context);
    }

    public ArlTextField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArlTextField(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void saveValueIntoBundle(Bundle bundle) {
        // A null or empty value writes nothing, so a later getValueFromBundle finds no key and
        // Bundle.getString returns null.
        if (isValueEmpty())
            return;
        bundle.putString(VARIABLES.valueName, String.valueOf(value));
    }

    @Override
    public String getValueFromBundle(Bundle savedInstanceState) {
        return savedInstanceState.getString(VARIABLES.valueName);
    }

    @Override
    public void initializeLayout(Context context) {
        inflate(context, R.layout.arl_field, this);
    }

    @Override
    public String getValueFromAttributes(TypedArray typedArray) {
        return typedArray.getString(R.styleable.ArlField_value);
    }

    @Override
    public boolean isValueEmpty() {
        // Only null and the zero-length string count as empty; a value made of spaces is kept and
        // saved.
        return value == null || String.valueOf(value).isEmpty();
    }

    private static final class VARIABLES {
        private static final String valueName = "arlTextField_value";
    }
}
