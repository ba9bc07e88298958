/*
 * Shows a time picker in an alert dialog configured entirely from fragment arguments, and hands
 * the chosen time to a listener when OK is pressed. onCreateDialog reads the arguments into
 * fields, builds the dialog, and wires the picker so that every time change, and the starting time
 * once the dialog shows, goes through validateCurrentTime. That check compares the time against
 * hour and minute bounds and, when a base day is given, against minimum and maximum date-times.
 * The rule that trips stores its bound in the limit fields, and setTimeLimits then disables the OK
 * button and shows that bound in red. When no rule trips, OK is enabled and reports either hour
 * and minute or a DateTime on dateValue's day.
 */
package com.zaldalor.shipping.ui.controls.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TimePicker;

import com.zaldalor.shipping.general.uicontrols.R;

import org.joda.time.DateTime;

/**
 * ArlTimePickerDialog class to implement ArlTimePicker dialog
 */
public class ArlTimePickerDialog extends DialogFragment {
    /**
     * Argument keys shared with the builder; each value is read back in initializeFromArguments.
     */
    public static final String metaInfoExtra = "metaInfo";
    public static final String dateValueExtra = "dateValue";
    public static final String hourValueExtra = "hourValue";
    public static final String minuteValueExtra = "minuteValue";
    public static final String is24HourExtra = "is24Hour";
    public static final String isDateTimeExtra = "isDateTime";
    public static final String minutesMinExtra = "minutesMin";
    public static final String minutesMaxExtra = "minutesMax";
    public static final String hoursMinExtra = "hoursMin";
    public static final String hoursMaxExtra = "hoursMax";
    public static final String minDateValueExtra = "minDateValue";
    public static final String maxDateValueExtra = "maxDateValue";
    public static final String currentDateExtra = "currentDate";
    private String metaInfo;
    private DateTime dateValue;
    private int hourValue;
    private int minuteValue;
    private boolean is24Hour;
    private boolean isDateTime;
    private Integer hoursMin = 0;
    private Integer hoursMax = 23;
    private Integer minutesMin = 0;
    private Integer minutesMax = 59;
    private DateTime minDateValue = null;
    private DateTime maxDateValue = null;
    private DateTime currentDate = null;
    private IOnValueEnteredListener listener;
    private AlertDialog dialog;
    /**
     * Bounds shown on the OK button when a rule trips. Each pair is overwritten only by the rule
     * that trips, so it keeps the last tripped value and starts at the full-day range.
     */
    private Integer limitHoursMin = 0;
    private Integer limitHoursMax = 23;
    private Integer limitMinutesMin = 0;
    private Integer limitMinutesMax = 59;

    @Override
    public Dialog onCreateDialog(Bundle savedState) {
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.arl_time_picker, null);
        // Arguments must be read before the view is configured, because initValue uses hourValue,
        // minuteValue and is24Hour.
        initializeFromArguments();

        dialog = initManualEnterDialog(view);
        // The OK button is read from the dialog, so the first check of the starting time waits
        // until the dialog is showing. An out-of-range start then opens with OK already disabled.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                onShowDialog();
            }
        });
        return dialog;
    }

    private void onShowDialog() {
        validateCurrentTime(hourValue, minuteValue);
    }

    /**
     * Missing arguments fail fast. Absent keys fall back as follows: hour and minute to 0, bounds
     * to the full day 00:00–23:59, date-times to null, and flags to false.
     */
    private void initializeFromArguments() {
        if (getArguments() == null) {
            throw new RuntimeException("ArlTimePickerDialog was called with empty arguments");
        }

        metaInfo = getArguments().getString(metaInfoExtra);
        dateValue = (DateTime) getArguments().getSerializable(dateValueExtra);
        hourValue = getArguments().getInt(hourValueExtra);
        minuteValue = getArguments().getInt(minuteValueExtra);
        is24Hour = getArguments().getBoolean(is24HourExtra, false);
        isDateTime = getArguments().getBoolean(isDateTimeExtra, false);
        hoursMin = getArguments().getInt(hoursMinExtra, 0);
        hoursMax = getArguments().getInt(hoursMaxExtra, 23);
        minutesMin = getArguments().getInt(minutesMinExtra, 0);
        minutesMax = getArguments().getInt(minutesMaxExtra, 59);
        minDateValue = (DateTime) getArguments().getSerializable(minDateValueExtra);
        maxDateValue = (DateTime) getArguments().getSerializable(maxDateValueExtra);
        currentDate = (DateTime) getArguments().getSerializable(currentDateExtra);
    }

    private AlertDialog initManualEnterDialog(View view) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity())
                .setView(view);

        // OK reports the picked value through onOkClick; Cancel only closes the dialog.
        alertDialogBuilder.setPositiveButton(
                R.string.dialog_ok_button,
                (dialog, which) -> onOkClick(dialog))
                .setNegativeButton(R.string.dialog_cancel_button,
                        (dialog, which) -> {
                            // Do nothing.
                        });
        initValue(view);
        return alertDialogBuilder.create();

    }

    private void initValue(View view) {
        TimePicker timePickerView = getTimePickerView(view);
        timePickerView.setCurrentHour(hourValue);
        timePickerView.setCurrentMinute(minuteValue);
        timePickerView.setIs24HourView(is24Hour);
        // The change listener is attached after the initial hour and minute are set, so those
        // setters cannot run validateCurrentTime before the dialog field is assigned.
        timePickerView.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
                validateCurrentTime(hourOfDay, minute);
            }

        });
    }

    @Override
    public void onDestroyView() {
        // When the fragment is retained, the dialog's dismiss message is cleared before the view
        // goes away, so destroying the view does not send that message.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    private void onOkClick(DialogInterface dialog) {
        AlertDialog currentDialog = (AlertDialog) dialog;
        // The picker is looked up from the dialog passed to the click handler rather than from a
        // stored field.
        TimePicker timePickerView = (TimePicker) currentDialog.findViewById(R.id.time_picker);
        if (listener != null) {
            // In date-time mode, dateValue supplies year, month and day, and must be non-null
            // here. The picker supplies the time, so picker 14:05 yields that day at 14:05:00 in
            // the default time zone.
            if (isDateTime) {
                listener.onValueEntered(metaInfo, new DateTime(
                        dateValue.getYear(), dateValue.getMonthOfYear(),
                        dateValue.getDayOfMonth(), timePickerView.getCurrentHour(),
                        timePickerView.getCurrentMinute()));
            } else {
                listener.onValueEntered(metaInfo, timePickerView.getCurrentHour(),
                        timePickerView.getCurrentMinute());
            }
        }
        // The dialog closes whether or not a listener was set.
        dialog.dismiss();
    }

    public void setOnValueEnteredListener(IOnValueEnteredListener listener) {
        this.listener = listener;
    }

    private TimePicker getTimePickerView(View view) {
        return (TimePicker) view.findViewById(R.id.time_picker);
    }

    private void validateCurrentTime(int hour, int minute) {
        // Both plain rules are evaluated first, and each updates its limit fields only when it
        // trips.
        boolean restrictMax = maxTimeRule(hour, minute);
        boolean restrictMin = minTimeRule(hour, minute);

        // Date-based limits are only checked when the plain time limits pass
        setTimeLimits(restrictMax ? restrictMax : maxDateTimeRule(hour, minute),
                restrictMin ? restrictMin : minDateTimeRule(hour, minute));
    }

    /**
     * Trips when the time is later than hoursMax:minutesMax, and the minute bound applies only
     * within the hoursMax hour. For example, with a 17:30 maximum, 17:45 and 18:00 trip while
     * 17:30 does not.
     */
    private boolean maxTimeRule(int hour, int minute) {
        boolean restrict = hour > hoursMax || (hour == hoursMax && minute > minutesMax) ? true : false;
        if (restrict) {
            limitHoursMax = hoursMax;
            limitMinutesMax = minutesMax;
        }
        return restrict;
    }

    /**
     * Mirror of maxTimeRule for the lower bound: with an 08:15 minimum, 08:10 and 07:59 trip,
     * while 08:15 passes.
     */
    private boolean minTimeRule(int hour, int minute) {
        boolean restrict = hour < hoursMin || (hour == hoursMin && minute < minutesMin) ? true : false;
        if (restrict) {
            limitHoursMin = hoursMin;
            limitMinutesMin = minutesMin;
        }
        return restrict;
    }

    /**
     * Adds the picked time to currentDate and trips when the result is after maxDateValue; it
     * never trips unless both are set. For example, a day at 00:00 plus 18:30, against a maximum
     * of 17:00 that day, trips and shows 17:00. Only the maximum's hour and minute are shown, not
     * its date.
     */
    private boolean maxDateTimeRule(int hour, int minute) {
        if (currentDate != null && maxDateValue != null) {
            if (currentDate.plusHours(hour).plusMinutes(minute).isAfter(maxDateValue)) {
                limitHoursMax = maxDateValue.getHourOfDay();
                limitMinutesMax = maxDateValue.getMinuteOfHour();
                return true;
            }
        }
        return false;
    }

    /**
     * Same as maxDateTimeRule but against minDateValue with isBefore, so a time exactly equal to
     * the minimum passes.
     */
    private boolean minDateTimeRule(int hour, int minute) {
        if (currentDate != null && minDateValue != null) {
            if (currentDate.plusHours(hour).plusMinutes(minute).isBefore(minDateValue)) {
                limitHoursMin = minDateValue.getHourOfDay();
                limitMinutesMin = minDateValue.getMinuteOfHour();
                return true;
            }
        }
        return false;
    }

    /**
     * A tripped maximum takes precedence over a tripped minimum. The button text becomes the
     * resource message followed by the bound padded as HH:mm, so 7 and 5 give "07:05". With
     * neither tripped, the OK label, black text and enabled state are restored.
     */
    private void setTimeLimits(boolean restrictMax, boolean restrictMin) {
        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

        if (restrictMax) {
            button.setEnabled(false);
            String time = String.format("%02d:%02d", limitHoursMax, limitMinutesMax);
            button.setText(String.format("%s %s",
                    getResources().getString(R.string.time_picker_dialog_max_restrict_message), time));
            button.setTextColor(Color.RED);
        } else if (restrictMin) {
            button.setEnabled(false);
            String time = String.format("%02d:%02d", limitHoursMin, limitMinutesMin);
            button.setText(String.format("%s %s",
                    getResources().getString(R.string.time_picker_dialog_min_restrict_message), time));
            button.setTextColor(Color.RED);
        } else {
            button.setEnabled(true);
            button.setText(getResources().getString(R.string.dialog_ok_button));
            button.setTextColor(Color.BLACK);
        }
    }
}
