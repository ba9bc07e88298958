/*
 * Shows a DatePicker inside an AlertDialog and reports the chosen day to an
 * IOnValueEnteredListener, or, in date-time mode, passes the day on to an ArlTimePickerDialog.
 * Settings arrive only through the fragment's arguments Bundle, which onCreateDialog reads into
 * fields before building the dialog, so setArguments must come before the dialog is shown. On OK
 * the picked day is rebuilt at midnight. The listener is then either called directly or handed to
 * the time picker together with the bounds and meta info.
 */
package com.zaldalor.shipping.ui.controls.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.zaldalor.shipping.general.uicontrols.R;

import org.joda.time.DateTime;

/**
 * Dialog fragment for picking a date; for date-time input it continues with a time picker
 */
public class ArlDatePickerDialog extends DialogFragment {

    /**
     * These argument keys are shared with ArlDatePickerDialogBuilder and forwarded to the time
     * picker, so renaming one breaks the pairing unless both sides change.
     */
    public static final String metaInfoExtra = "metaInfo";
    public static final String dateValueExtra = "dateValue";
    public static final String calendarViewShownExtra = "calendarViewShown";
    public static final String spinnersShownExtra = "spinnersShown";
    public static final String minDateValueExtra = "minDateValue";
    public static final String maxDateValueExtra = "maxDateValue";
    public static final String hoursMinExtra = "hoursMin";
    public static final String hoursMaxExtra = "hoursMax";
    public static final String minutesMinExtra = "minutesMin";
    public static final String minutesMaxExtra = "minutesMax";
    public static final String is24HourExtra = "is24Hour";
    public static final String isDateTimeExtra = "isDateTime";

    private static final String TAG = "dateInput";
    private boolean isDateTime;
    private boolean is24Hour;
    private boolean calendarViewShown;
    private boolean spinnersShown;
    private AlertDialog dialog;
    private IOnValueEnteredListener listener;
    private DateTime dateValue;
    private DateTime minDateValue;
    private DateTime maxDateValue;
    /**
     * Full-day bounds; initializeFromArguments sets the same values again when the keys are
     * absent.
     */
    private Integer hoursMin = 0;
    private Integer hoursMax = 23;
    private Integer minutesMin = 0;
    private Integer minutesMax = 59;
    private String metaInfo;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.arl_date_picker, null);
        // Must run before initManualEnterDialog, whose initValue reads the fields it sets.
        initializeFromArguments();
        dialog = initManualEnterDialog(dialogView);
        return dialog;
    }

    private void initializeFromArguments() {
        // getBoolean and getInt fall back to the given defaults, or to false, so only an absent
        // Bundle is fatal.
        if (getArguments() == null) throw new RuntimeException("ArlDatePickerDialog was called with empty arguments");

        metaInfo = getArguments().getString(metaInfoExtra);

        dateValue = (DateTime) getArguments().getSerializable(dateValueExtra);
        minDateValue = (DateTime) getArguments().getSerializable(minDateValueExtra);
        maxDateValue = (DateTime) getArguments().getSerializable(maxDateValueExtra);
        is24Hour = getArguments().getBoolean(is24HourExtra);
        isDateTime = getArguments().getBoolean(isDateTimeExtra);
        calendarViewShown = getArguments().getBoolean(calendarViewShownExtra, true);
        spinnersShown = getArguments().getBoolean(spinnersShownExtra, false);
        hoursMin = getArguments().getInt(hoursMinExtra, 0);
        hoursMax = getArguments().getInt(hoursMaxExtra, 23);
        minutesMin = getArguments().getInt(minutesMinExtra, 0);
        minutesMax = getArguments().getInt(minutesMaxExtra, 59);

        // With no value given, the picker opens on the current day. In date-time mode, onOkClick
        // then takes the starting hour and minute from the current time.
        if (dateValue == null) {
            dateValue = DateTime.now();
        }
    }

    private AlertDialog initManualEnterDialog(View editableDialogView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(editableDialogView);

        builder.setPositiveButton(R.string.dialog_ok_button, (dialog, which) -> onOkClick(dialog))
                .setNegativeButton(R.string.dialog_cancel_button, (dialog, which) -> {});

        initValue(editableDialogView);
        return builder.create();
    }

    private void initValue(View editableDialogView) {
        DatePicker input = getDateValueView(editableDialogView);

        if (minDateValue != null) {
            input.setMinDate(minDateValue.getMillis());
        }
        if (maxDateValue != null) {
            input.setMaxDate(maxDateValue.getMillis());
        }

        // Before Lollipop the argument flags are ignored, and spinners are always shown without
        // the calendar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            input.setCalendarViewShown(calendarViewShown);
            input.setSpinnersShown(spinnersShown);
        } else {
            input.setCalendarViewShown(false);
            input.setSpinnersShown(true);
        }

        // Joda months run 1 to 12 and DatePicker months run 0 to 11, so Joda month 3 becomes
        // picker month 2.
        input.updateDate(dateValue.getYear(), dateValue.getMonthOfYear() - 1, dateValue.getDayOfMonth());
    }

    private DatePicker getDateValueView(View dialogView) {
        return (DatePicker) dialogView.findViewById(R.id.date_picker);
    }

    /** Keeps a retained dialog from being dismissed when its view is destroyed */
    @Override
    public void onDestroyView() {
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    private void onOkClick(DialogInterface dialog) {
        AlertDialog alertDialog = (AlertDialog) dialog;
        DatePicker datePicker = (DatePicker) alertDialog.findViewById(R.id.date_picker);

        // getMonth is zero-based, so picker month 11 becomes Joda month 12; the time is zeroed in
        // the default zone.
        final DateTime dateValue = new DateTime(datePicker.getYear(),
                datePicker.getMonth() + 1,
                datePicker.getDayOfMonth(),
                0, 0, 0, 0);
        // The hour and minute come from the opening value, not from the picked day, and set the
        // time picker's starting position.
        if (isDateTime) {
            showTimePicker(dateValue, this.dateValue.getHourOfDay(), this.dateValue.getMinuteOfHour());
        } else {
            if (listener != null)
                listener.onValueEntered(metaInfo, dateValue);
        }
        // Runs after the time picker has already been shown, so both dialogs are briefly present.
        dialog.dismiss();
    }

    public void setOnValueEnteredListener(IOnValueEnteredListener listener) {
        this.listener = listener;
    }

    public void showTimePicker(DateTime date, int hourValue, int minuteValue) {
        ArlTimePickerDialog timePickerDialog = new ArlTimePickerDialog();
        // The 5 is only an initial capacity hint; the Bundle grows to hold the up to thirteen
        // entries put here.
        Bundle arguments = new Bundle(5);
        arguments.putSerializable(dateValueExtra, date);
        arguments.putBoolean(is24HourExtra, is24Hour);
        arguments.putBoolean(isDateTimeExtra, true);
        // These literal keys are not among the declared constants, so whatever reads them must use
        // the same strings.
        arguments.putInt("hourValue", hourValue);
        arguments.putInt("minuteValue", minuteValue);
        arguments.putSerializable("currentDate", new DateTime(date).withTimeAtStartOfDay());
        // Max bounds are forwarded as a pair only when narrower than the full day. For example,
        // hoursMax 18 with minutesMax 59 sends both, while 23 with 59 sends neither.
        if (hoursMax < 23 || minutesMax < 59) {
            arguments.putInt(hoursMaxExtra, hoursMax);
            arguments.putInt(minutesMaxExtra, minutesMax);
        }
        if (hoursMin > 0 || minutesMin > 0) {
            arguments.putInt(hoursMinExtra, hoursMin);
            arguments.putInt(minutesMinExtra, minutesMin);
        }

        if (minDateValue != null) {
            arguments.putSerializable(minDateValueExtra, minDateValue);
        }
        if (maxDateValue != null) {
            arguments.putSerializable(maxDateValueExtra, maxDateValue);
        }
        if (metaInfo != null) {
            arguments.putString(metaInfoExtra, metaInfo);
        }
        timePickerDialog.setArguments(arguments);
        // The caller's listener is passed on because this dialog makes no callback itself in
        // date-time mode.
        timePickerDialog.setOnValueEnteredListener(this.listener);
        timePickerDialog.show(getFragmentManager(), TAG);
    }
}
