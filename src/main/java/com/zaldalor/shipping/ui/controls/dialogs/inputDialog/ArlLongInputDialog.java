/*
 * Dialog subclass that edits a Long in the same way as the Integer dialog: the start value comes
 * from the "value" argument and the entered text is parsed with Long.valueOf for its own listener.
 */
package com.zaldalor.shipping.ui.controls.dialogs.inputDialog;

import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

public class ArlLongInputDialog extends ArlInputDialog{
    private static final int DEFAULT_INPUT_TYPE = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
    /**
     * Sixteen characters fit any 16-digit number, well below the 19 digits of Long.MAX_VALUE.
     */
    private static final int DEFAULT_MAX_LENGTH = 16;

    protected ArlLongInputDialog.OnValueEnteredListener listener;
    protected Long value;

    //region Listener
    public interface OnValueEnteredListener {
        void onValueEntered(String metaInfo, Long enteredValue);
    }

    public void setOnValueEnteredListener(ArlLongInputDialog.OnValueEnteredListener listener) {
        this.listener = listener;
    }
    //endregion
    @Override
    protected void checkListener() {
        // Closes the dialog when no listener was set, since no result could be delivered.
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
        value = (Long)getArguments().getSerializable("value");
    }

    @Override
    protected void initValue(View content) {
        EditText valueFrame = getValueView(content);

        valueFrame.setText(value != null
                ? value.toString()
                : null);

        valueFrame.setSelection(valueFrame.getText().length());
    }

    @Override
    protected boolean setListenerOnValueEntered(String metaInfo, String valueStr) {
        try {
            // Non-numeric, empty or out-of-range text makes Long.valueOf throw
            // NumberFormatException, so false is returned and the listener is not called.
            listener.onValueEntered(metaInfo, valueStr != null ? Long.valueOf(valueStr) : null);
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
