/*
 * Collects time picker settings through chained setters and turns them into the arguments of a new
 * ArlTimePickerDialog, which show() displays under a fixed tag. Bounds, dates and meta info are
 * written only when they differ from the dialog's own defaults or have been set. The listener goes
 * straight to the fragment rather than into the arguments.
 */
package com.zaldalor.shipping.ui.controls.dialogs;

import android.app.FragmentManager;
import android.os.Bundle;

import org.joda.time.DateTime;

public class ArlTimePickerDialogBuilder {
    /**
     * Fragment tag used by show(); every dialog shown by this builder shares it.
     */
    private final static String TAG = "timeInput";
    private FragmentManager fragmentManager;
    private String metaInfo;
    private int hourValue;
    private int minuteValue;
    private boolean is24Hour;
    private Integer hoursMin = 0;
    private Integer hoursMax = 23;
    private Integer minutesMin = 0;
    private Integer minutesMax = 59;
    private DateTime minDateValue = null;
    private DateTime maxDateValue = null;
    private DateTime currentDate = null;
    private IOnValueEnteredListener listener;

    /**
     * Starts from the current local hour and minute in 24-hour mode, with all bounds covering the
     * full day.
     */
    public ArlTimePickerDialogBuilder(FragmentManager manager) {
        DateTime date = new DateTime();
        hourValue = date.getHourOfDay();
        minuteValue = date.getMinuteOfHour();
        is24Hour = true;
        fragmentManager = manager;
    }

    public ArlTimePickerDialogBuilder metaInfo(String metaData) {
        this.metaInfo = metaData;
        return this;
    }

    public ArlTimePickerDialogBuilder is24Hour(boolean value) {
        this.is24Hour = value;
        return this;
    }

    /**
     * Passing null here, or to minuteValue, throws NullPointerException when the Integer is
     * unboxed.
     */
    public ArlTimePickerDialogBuilder hourValue(Integer hourValue) {
        this.hourValue = hourValue;
        return this;
    }

    public ArlTimePickerDialogBuilder minuteValue(Integer minuteValue) {
        this.minuteValue = minuteValue;
        return this;
    }

    public ArlTimePickerDialogBuilder currentDate(DateTime currDate) {
        this.currentDate = currDate;
        return this;
    }

    public ArlTimePickerDialogBuilder hoursMin(Integer hoursMin) {
        this.hoursMin = hoursMin;
        return this;
    }

    public ArlTimePickerDialogBuilder hoursMax(Integer hoursMax) {
        this.hoursMax = hoursMax;
        return this;
    }

    public ArlTimePickerDialogBuilder minutesMin(Integer minutesMin) {
        this.minutesMin = minutesMin;
        return this;
    }

    public ArlTimePickerDialogBuilder minutesMax(Integer minutesMax) {
        this.minutesMax = minutesMax;
        return this;
    }

    public ArlTimePickerDialogBuilder minDateValue(DateTime minDate) {
        this.minDateValue = minDate;
        return this;
    }

    public ArlTimePickerDialogBuilder maxDateValue(DateTime maxDate) {
        this.maxDateValue = maxDate;
        return this;
    }

    public ArlTimePickerDialogBuilder listener(IOnValueEnteredListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        ArlTimePickerDialog fragment = new ArlTimePickerDialog();
        // The 5 is only an initial capacity; the bundle grows as more keys are added.
        Bundle arguments = new Bundle(5);

        arguments.putBoolean(ArlTimePickerDialog.is24HourExtra, is24Hour);
        arguments.putInt(ArlTimePickerDialog.hourValueExtra, hourValue);
        arguments.putInt(ArlTimePickerDialog.minuteValueExtra, minuteValue);

        // Full-day bounds are left out because the dialog's getInt defaults give the same 0–23
        // hours and 0–59 minutes. If either value of a pair narrows the range, both are written,
        // so hoursMax 23 with minutesMax 30 is still sent.
        if (hoursMax < 23 || minutesMax < 59) {
            arguments.putInt(ArlTimePickerDialog.hoursMaxExtra, hoursMax);
            arguments.putInt(ArlTimePickerDialog.minutesMaxExtra, minutesMax);
        }
        if (hoursMin > 0 || minutesMin > 0) {
            arguments.putInt(ArlTimePickerDialog.hoursMinExtra, hoursMin);
            arguments.putInt(ArlTimePickerDialog.minutesMinExtra, minutesMin);
        }

        if (currentDate != null) {
            // A copy truncated to the start of its day, so the dialog can add the picked hour and
            // minute to it. This also replaces the builder's own field.
            currentDate = new DateTime(currentDate).withTimeAtStartOfDay();
            arguments.putSerializable(ArlTimePickerDialog.currentDateExtra, currentDate);
        }

        if (minDateValue != null) {
            arguments.putSerializable(ArlTimePickerDialog.minDateValueExtra, minDateValue);
        }

        if (maxDateValue != null) {
            arguments.putSerializable(ArlTimePickerDialog.maxDateValueExtra, maxDateValue);
        }

        if (metaInfo != null) {
            arguments.putString(ArlTimePickerDialog.metaInfoExtra, metaInfo);
        }

        // isDateTime and dateValue are never written, so dialogs shown by this builder report hour
        // and minute rather than a DateTime.
        fragment.setArguments(arguments);
        fragment.setOnValueEnteredListener(this.listener);
        fragment.show(fragmentManager, ArlTimePickerDialogBuilder.TAG);
    }
}
