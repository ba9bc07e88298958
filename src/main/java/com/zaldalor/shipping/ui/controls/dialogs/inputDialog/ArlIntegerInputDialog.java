/*
 * Dialog subclass that edits an Integer, signed by default. It reads the start value from the
 * "value" argument, shows it in the edit field and parses the entered text back into an Integer
 * for its own listener, reporting false when the text does not parse.
 */
package com.zaldalor.shipping.ui.controls.dialogs.inputDialog;

import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

public class ArlIntegerInputDialog extends ArlInputDialog {
    private static final int DEFAULT_INPUT_TYPE = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
    /**
     * Nine characters fit any nine-digit number, at most 999999999, which stays below
     * Integer.MAX_VALUE of 2147483647.
     */
    private static final int DEFAULT_MAX_LENGTH = 9;

    protected ArlIntegerInputDialog.OnValueEnteredListener listener;
    protected Integer value;

    // listener region
    public interface OnValueEnteredListener {
        void onValueEntered(String metaInfo, Integer enteredValue);
    }

    public void setOnValueEnteredListener(ArlIntegerInputDialog.OnValueEnteredListener listener) {
        this.listener = listener;
    }
    // end listener region

    @Override
    protected void checkListener() {
        // Without a listener no result could be delivered, so the dialog closes itself.
        if (listener == null)
            dismiss();
    }

    @Override
    protected void initDefaults() {
        this.defaultInputType = DEFAULT_INPUT_TYPE;
        this.defaultMaxLength = DEFAULT_MAX_LENGTH;
    }

    @Override
    protected void initializeValueFromArguments() {
        // Yields null when the builder left the "value" key out, and initValue then shows an empty
        // field.
        value = (Integer)getArguments().getSerializable("value");
    }

    @Override
    protected void initValue(View content) {
        EditText valueFrame = getValueView(content);

        valueFrame.setText(value != null
                ? value.toString()
                : null);

        // Puts the cursor after the last character; for an empty field that is position 0.
        valueFrame.setSelection(valueFrame.getText().length());
    }


    @Override
    protected boolean setListenerOnValueEntered(String metaInfo, String valueStr) {
        // Integer.valueOf throws NumberFormatException, an IllegalArgumentException, for text such
        // as "" or "12a" or a number outside the int range; false is then returned without calling
        // the listener. Exceptions of the two caught types thrown by the listener itself also
        // yield false.
        try {
            listener.onValueEntered(metaInfo, valueStr != null ? Integer.valueOf(valueStr) : null);
            return true;
        } catch (IllegalArgumentException | ClassCastException e) {
            return false;
        }
    }

    @Override
    protected InputFilter[] getInputFilters() {
        return new InputFilter[] { new InputFilter.LengthFilter(this.maxLength) };
    }
}
