/*
 * Edits a Joda DateTime as text, using the pattern from the dialog's format argument both to show
 * the initial value and to parse what the user enters. Parsing happens in UTC. Text that does not
 * match the pattern makes Joda throw IllegalArgumentException, which becomes a rejected entry so
 * the dialog stays open.
 */
package com.zaldalor.shipping.ui.controls.dialogs.inputDialog;

import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;

public class ArlDateTimeInputDialog extends ArlInputDialog {
    private static final int DEFAULT_INPUT_TYPE = 16;
    private static final int DEFAULT_MAX_LENGTH = 26;

    public void setOnValueEnteredListener(OnValueEnteredListener listener) {
        this.listener = listener;
    }

    protected OnValueEnteredListener listener;

    protected DateTime value;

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
        value = (DateTime) getArguments().getSerializable("value");
    }

    @Override
    protected void initValue(View dialog) {
        EditText valueView = getValueView(dialog);
        // The same format string is reused by parseDateTimeFromString, so the shown text and the
        // accepted text follow one pattern.
        valueView.setText((value != null) ? value.toString(format) : null);
        valueView.setSelection(valueView.getText().length());
    }

    @Override
    protected boolean setListenerOnValueEntered(String metaInfo, String value) {
        try {
            // Only IllegalArgumentException and ClassCastException count as a rejection; any other
            // exception from parsing or from the listener propagates.
            listener.onValueEntered(metaInfo, parseDateTimeFromString(value, format, DateTimeZone.UTC));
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

    private DateTime parseDateTimeFromString(String value, String format, DateTimeZone timeZone) {
        if (value == null) {
            return null;
        }
        // The parsed instant is bound to the zone passed in, which is UTC at the only call site.
        return DateTimeFormat
                .forPattern(format)
                .withZone(timeZone)
                .parseDateTime(value);
    }

    public interface OnValueEnteredListener {
        void onValueEntered(String idTile, DateTime value);
    }
}
