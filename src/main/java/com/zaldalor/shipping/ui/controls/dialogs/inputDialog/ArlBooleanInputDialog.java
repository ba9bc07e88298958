/*
 * Collects a yes/no value in the shared input dialog's text field and hands it to a listener as a
 * Boolean. The base dialog drives the flow. It reads the initial Boolean from the arguments, and
 * this class shows it as the localized true or false text. On OK the base passes the trimmed text
 * here for parsing. Unrecognized text ends in an exception that is caught and reported as a
 * rejected entry, so the dialog stays open.
 */
package com.zaldalor.shipping.ui.controls.dialogs.inputDialog;

import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.zaldalor.shipping.general.uicontrols.R;

public class ArlBooleanInputDialog extends ArlInputDialog {
    private static final int DEFAULT_INPUT_TYPE = InputType.TYPE_CLASS_TEXT;
    private static final int DEFAULT_MAX_LENGTH = 10;

    /**
     * Overloads rather than overrides the base setter because the listener type differs, so the
     * base listener stays unset; that is why checkListener and setListenerOnValueEntered are
     * overridden here.
     */
    public void setOnValueEnteredListener(OnValueEnteredListener listener) {
        this.listener = listener;
    }

    protected OnValueEnteredListener listener;

    protected Boolean value;

    @Override
    protected void checkListener() {
        if (listener == null) {
            dismiss();
        }
    }

    @Override
    protected void initDefaults() {
        defaultInputType = DEFAULT_INPUT_TYPE;
        defaultMaxLength = DEFAULT_MAX_LENGTH;
    }

    @Override
    protected void initializeValueFromArguments() {
        value = (Boolean) getArguments().getSerializable("value");
    }

    @Override
    protected void initValue(View dialog) {
        EditText valueView = getValueView(dialog);
        // A null value becomes null text, so the field starts empty.
        valueView.setText(parseBooleanToString(value));
        valueView.setSelection(valueView.getText().length());
    }

    @Override
    protected boolean setListenerOnValueEntered(String metaInfo, String value) {
        try {
            // Blank input reaches here as null and is passed on as null; for example "no" becomes
            // false.
            listener.onValueEntered(metaInfo, parseStringToBoolean(value));
        } catch (IllegalArgumentException | ClassCastException ex) {
            return false;
        }
        return true;
    }
    @Override
    protected InputFilter[] getInputFilters() {
        return new InputFilter[]{
                new InputFilter.LengthFilter(maxLength),
        };
    }

    private String parseBooleanToString(Boolean value) {
        return (value == null) ? null : (value) ? getResources().getString(R.string.valueTrue) : getResources().getString(R.string.valueFalse);
    }

    // Unrecognized text fails the cast below, so the caller reports the input as invalid
    private Boolean parseStringToBoolean(String value) {
        if(value == null)
            return null;
        // Case is ignored for the English literals, so "yes" and "Yes" both give true; the
        // localized resource text is compared against the upper-cased input.
        if(value.toUpperCase().equals("TRUE") || value.toUpperCase().equals("YES") || value.toUpperCase().equals(getResources().getString(R.string.valueTrue)))
            return true;
        if(value.toUpperCase().equals("FALSE") || value.toUpperCase().equals("NO") || value.toUpperCase().equals(getResources().getString(R.string.valueFalse)))
            return false;

        return (Boolean)(Object)value;
    }

    public interface OnValueEnteredListener {
        void onValueEntered(String idTile, Boolean valueId);
    }
}
