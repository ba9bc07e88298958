/*
 * Collects the settings for a combined date-and-time picker through chained setters and, in
 * show(), packs them into a Bundle for a new ArlDatePickerDialog that is then shown. Each setter
 * only stores a field and returns the builder, so calls can come in any order before show().
 * show() always sends the value, the 24-hour flag, the view flags and isDateTime=true. It adds the
 * bounds, current date and meta info only when they are set or differ from their defaults, so the
 * dialog can tell a missing key from an explicit limit.
 */
package com.zaldalor.shipping.ui.controls.dialogs;

import android.app.FragmentManager;
import android.os.Bundle;

import org.joda.time.DateTime;

public class ArlDateTimePickerDialogBuilder {

  private static final String TAG = "datetimeInput";

  /**
   * Defaults to the moment the builder is created, not the moment show() runs.
   */
  private DateTime value = new DateTime();
  private boolean is24Hour = true;
  private DateTime currentDate;
  private DateTime maxDateValue;
  private DateTime minDateValue;
  private FragmentManager fragmentManager;
  private IOnValueEnteredListener listener;
  private String metaInfo;
  private boolean calendarViewShown;
  private boolean spinnersShown;
  private Integer hoursMin;
  private Integer hoursMax;
  private Integer minutesMin;
  private Integer minutesMax;

  /**
   * Time bounds start at the full day, 0:00 to 23:59. The calendar view is shown and the spinners
   * are hidden unless changed.
   */
  public ArlDateTimePickerDialogBuilder(FragmentManager fragmentManager) {
    this.fragmentManager = fragmentManager;
    this.calendarViewShown = true;
    this.spinnersShown = false;
    this.hoursMin = 0;
    this.hoursMax = 23;
    this.minutesMin = 0;
    this.minutesMax = 59;
  }

  public ArlDateTimePickerDialogBuilder metaInfo(String metaInfo) {
    this.metaInfo = metaInfo;
    return this;
  }

  public ArlDateTimePickerDialogBuilder is24Hour(boolean is24Hour) {
    this.is24Hour = is24Hour;
    return this;
  }

  public ArlDateTimePickerDialogBuilder value(DateTime value) {
    this.value = value;
    return this;
  }

  public ArlDateTimePickerDialogBuilder currentDate(DateTime currentDate) {
    this.currentDate = currentDate;
    return this;
  }

  public ArlDateTimePickerDialogBuilder minDateValue(DateTime minDateValue) {
    this.minDateValue = minDateValue;
    return this;
  }

  public ArlDateTimePickerDialogBuilder maxDateValue(DateTime maxDateValue) {
    this.maxDateValue = maxDateValue;
    return this;
  }

  public ArlDateTimePickerDialogBuilder listener(IOnValueEnteredListener listener) {
    this.listener = listener;
    return this;
  }

  public ArlDateTimePickerDialogBuilder calendarViewShown(boolean calendarViewShown) {
    this.calendarViewShown = calendarViewShown;
    return this;
  }

  public ArlDateTimePickerDialogBuilder spinnersShown(boolean spinnersShown) {
    this.spinnersShown = spinnersShown;
    return this;
  }

  /**
   * The four time-bound setters take an Integer, but show() unboxes them in comparisons, so none
   * may be set to null.
   */
  public ArlDateTimePickerDialogBuilder hoursMin(Integer hoursMin) {
    this.hoursMin = hoursMin;
    return this;
  }

  public ArlDateTimePickerDialogBuilder hoursMax(Integer hoursMax) {
    this.hoursMax = hoursMax;
    return this;
  }

  public ArlDateTimePickerDialogBuilder minutesMin(Integer minutesMin) {
    this.minutesMin = minutesMin;
    return this;
  }

  public ArlDateTimePickerDialogBuilder minutesMax(Integer minutesMax) {
    this.minutesMax = minutesMax;
    return this;
  }

  public void show() {
    ArlDatePickerDialog datetimeDialog = new ArlDatePickerDialog();

    Bundle bundle = new Bundle(5);
    bundle.putSerializable("dateValue", value);
    bundle.putBoolean("is24Hour", is24Hour);
    bundle.putBoolean("isDateTime", true);
    bundle.putBoolean("calendarViewShown", calendarViewShown);
    bundle.putBoolean("spinnersShown", spinnersShown);

    if(minDateValue != null) bundle.putSerializable("minDateValue", minDateValue);
    if(maxDateValue != null) bundle.putSerializable("maxDateValue", maxDateValue);
    // Max keys are sent only when the bound is narrower than 23:59, and hour and minute always
    // travel together. For example, hoursMax 18 with minutesMax 59 passes 18 < 23, so both 18 and
    // 59 are stored.
    if(hoursMax < 23 || minutesMax < 59) {
      bundle.putInt("hoursMax", hoursMax);
      bundle.putInt("minutesMax", minutesMax);
    }
    // With the defaults 0 and 0 neither test passes, so no min keys are sent.
    if(hoursMin > 0 || minutesMin > 0) {
      bundle.putInt("hoursMin", hoursMin);
      bundle.putInt("minutesMin", minutesMin);
    }
    if(currentDate != null) {
      // Truncates to midnight and writes the result back to the field, so a second show() starts
      // from the already-truncated value.
      currentDate = new DateTime(currentDate).withTimeAtStartOfDay();
      bundle.putSerializable("currentDate", currentDate);
    }
    if(metaInfo != null) bundle.putString("metaInfo", metaInfo);

    datetimeDialog.setArguments(bundle);
    // The listener is handed over directly rather than through the Bundle.
    datetimeDialog.setOnValueEnteredListener(listener);
    datetimeDialog.show(fragmentManager, TAG);
  }
}
