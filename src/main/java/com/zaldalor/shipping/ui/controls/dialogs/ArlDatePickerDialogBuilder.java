/*
 * Collects settings for a date-only ArlDatePickerDialog and opens it through show(). show() packs
 * every set value into the fragment's arguments Bundle under the dialog's own key constants. The
 * setter methods return the builder for chaining and may be called in any order before show().
 * Each call to show() creates and displays a new dialog.
 */
package com.zaldalor.shipping.ui.controls.dialogs;

import android.app.FragmentManager;
import android.os.Bundle;

import org.joda.time.DateTime;

public class ArlDatePickerDialogBuilder {

    private FragmentManager fragmentManager;
    private static final String TAG = "dateInput";
    private String metaInfo;
    /**
     * Evaluated once when the builder is created, so it is the start of that day, not of the day
     * show() runs.
     */
    private DateTime value = new DateTime().withTimeAtStartOfDay();
    private DateTime minDateValue;
    private DateTime maxDateValue;
    private boolean calendarViewShown;
    private boolean spinnersShown;
    private IOnValueEnteredListener listener;

    /**
     * These defaults match the dialog's own fallbacks: calendar shown, spinners hidden.
     */
    public ArlDatePickerDialogBuilder(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        this.calendarViewShown = true;
        this.spinnersShown = false;
    }

    public ArlDatePickerDialogBuilder metaInfo(String metaInfo) {
        this.metaInfo = metaInfo;
        return this;
    }

    /**
     * A null here is sent as a null argument, and the dialog then opens on the current day.
     */
    public ArlDatePickerDialogBuilder value(DateTime value) {
        this.value = value;
        return this;
    }

    public ArlDatePickerDialogBuilder minDateValue(DateTime minDateValue) {
        this.minDateValue = minDateValue;
        return this;
    }

    public ArlDatePickerDialogBuilder maxDateValue(DateTime maxDateValue) {
        this.maxDateValue = maxDateValue;
        return this;
    }

    public ArlDatePickerDialogBuilder listener(IOnValueEnteredListener listener) {
        this.listener = listener;
        return this;
    }

    public ArlDatePickerDialogBuilder calendarViewShown(boolean calendarViewShown) {
        this.calendarViewShown = calendarViewShown;
        return this;
    }

    public ArlDatePickerDialogBuilder spinnersShown(boolean spinnersShown) {
        this.spinnersShown = spinnersShown;
        return this;
    }

    public void show() {
        ArlDatePickerDialog datePickerDialog = new ArlDatePickerDialog();
        Bundle arguments = new Bundle(5);
        arguments.putSerializable(ArlDatePickerDialog.dateValueExtra, value);
        // Always false, so dialogs opened here report the date directly and never continue to a
        // time picker; hour bounds and is24Hour are not sent.
        arguments.putBoolean(ArlDatePickerDialog.isDateTimeExtra, false);
        arguments.putBoolean(ArlDatePickerDialog.calendarViewShownExtra, calendarViewShown);
        arguments.putBoolean(ArlDatePickerDialog.spinnersShownExtra, spinnersShown);
        // Optional values are added only when set, leaving the dialog's null and default handling
        // for the rest.
        if (minDateValue != null) {
            arguments.putSerializable(ArlDatePickerDialog.minDateValueExtra, minDateValue);
        }
        if (maxDateValue != null) {
            arguments.putSerializable(ArlDatePickerDialog.maxDateValueExtra, maxDateValue);
        }
        if (metaInfo != null) {
            arguments.putString(ArlDatePickerDialog.metaInfoExtra, metaInfo);
        }
        datePickerDialog.setArguments(arguments);
        datePickerDialog.setOnValueEnteredListener(this.listener);
        datePickerDialog.show(fragmentManager, TAG);
    }
}
