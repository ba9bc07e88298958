/*
 * Extends the platform time picker dialog so it enforces an upper time limit. On every time
 * change, and once when the dialog is attached, validateCurrentTime compares the picked time with
 * hoursMax:minutesMax. That check disables the OK button and relabels it in red when the time is
 * later, and restores it otherwise.
 */
package com.zaldalor.shipping.ui.controls.dialogs;

import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.widget.Button;
import android.widget.TimePicker;

import com.zaldalor.shipping.general.uicontrols.R;

import org.joda.time.DateTime;

import java.text.Format;

public class ArlRestrictedTimePickerDialog extends TimePickerDialog {
  /**
   * Kept here so it can be read back through is24HourView().
   */
  private final boolean is24HourView;
  private int hoursMin = 0;
  private int hoursMax = 23;
  private int minutesMin = 0;
  private int minutesMax = 59;

  public ArlRestrictedTimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
    super(context, listener, hourOfDay, minute, is24HourView);
    this.is24HourView = is24HourView;
  }

  public boolean is24HourView() {
    return is24HourView;
  }

  public int getHoursMin() {
    return hoursMin;
  }

  public int getHoursMax() {
    return hoursMax;
  }

  /**
   * Only the maximum has setters. Both must be set before the dialog is attached for the first
   * check to use them.
   */
  public void setHoursMax(final int hoursMax) {
    this.hoursMax = hoursMax;
  }

  public int getMinutesMin() {
    return minutesMin;
  }

  public int getMinutesMax() {
    return minutesMax;
  }

  public void setMinutesMax(final int minutesMax) {
    this.minutesMax = minutesMax;
  }

  @Override
  public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
    super.onTimeChanged(view, hourOfDay, minute);

    validateCurrentTime(hourOfDay, minute);
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The lookup is done by reflection. Any failure, such as a missing field or a null view, is
    // only printed, and the button stays in its default state until the first time change.
    try {
      // The picker view only has an id in the platform's internal resources
      Class<?> classForId = Class.forName("com.android.internal.R$id");
      int timePickerId = classForId.getField("timePicker").getInt(null);
      TimePicker timePicker = (TimePicker) findViewById(timePickerId);

      validateCurrentTime(timePicker.getCurrentHour(), timePicker.getCurrentMinute());
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void validateCurrentTime(int hourOfDay, int minute) {
    // Later than the limit means a larger hour, or the same hour with a larger minute. With a
    // 17:30 limit, 17:45 and 18:00 are too late, while 17:30 itself passes.
    boolean isTooLate = hourOfDay > getHoursMax() || (hourOfDay == getHoursMax() && minute >
        getMinutesMax());
    Button okButton = getButton(BUTTON_POSITIVE);

    if(isTooLate) {
      okButton.setEnabled(false);

      // Today's date carries the limit time only so it can be formatted in the user's locale time
      // format for the button label.
      DateTime time = new DateTime()
          .withTime(getHoursMax(), getMinutesMax(), 0, 0);
      Format formatter = DateFormat.getTimeFormat(getContext());
      okButton.setText(getContext().getResources().getString(R.string
          .time_picker_dialog_timeLess, formatter.format(time.toDate())));
      okButton.setTextColor(Color.RED);
    }
    else {
      okButton.setEnabled(true);
      okButton.setText(R.string.dialog_done_button);
      // The enabled state is reset explicitly, because an earlier too-late time may have left the
      // button red and disabled.
      okButton.setTextColor(Color.BLACK);
    }
  }
}
