/*
 * Edits a Double as text. The initial value is formatted with US decimal symbols and up to sixteen
 * fraction digits, and the trimmed OK text is parsed with Double.valueOf before it reaches the
 * listener. Malformed numbers raise NumberFormatException, a subclass of IllegalArgumentException,
 * so the entry is rejected and the dialog stays open.
 */
package com.zaldalor.shipping.ui.controls.dialogs.inputDialog;

import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ArlDoubleInputDialog extends ArlInputDialog {
    private static final int DEFAULT_INPUT_TYPE = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL;
    private static final int DEFAULT_MAX_LENGTH = 16;

    public void setOnValueEnteredListener(OnValueEnteredListener listener) {
        this.listener = listener;
    }

    /**
     * This listener is separate from the base class's private one, so checkListener is overridden
     * to test this field.
     */
    private OnValueEnteredListener listener;

    private Double value;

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
        value = (Double) getArguments().getSerializable("value");
    }

    @Override
    protected void initValue(View dialog) {
        EditText valueView = getValueView(dialog);
        // The '#' pattern drops trailing zeros and grouping, so 2.50 shows as "2.5" and 3.0 as
        // "3"; US symbols keep '.' as the separator, so the text parses back through
        // Double.valueOf.
        DecimalFormat format = new DecimalFormat("#.################", DecimalFormatSymbols.getInstance(Locale.US));
        valueView.setText((value != null) ? format.format(value) : null);
        valueView.setSelection(valueView.getText().length());
    }

    @Override
    protected boolean setListenerOnValueEntered(String metaInfo, String value) {
        try {
            listener.onValueEntered(metaInfo, (value != null) ? Double.valueOf(value) : null);
        } catch (IllegalArgumentException | ClassCastException ex) {
            return false;
        }
        return true;
    }

    @Override
    protected InputFilter[] getInputFilters() {
        return new InputFilter[]{
                new InputFilter.LengthFilter(maxLength)
        };
    }

    public interface OnValueEnteredListener {
        void onValueEntered(String idTile, Double valueId);
    }
}
