/*
 * Kinds of value picker, each with a fixed integer code from 0 to 6 that getValue returns.
 */
package com.zaldalor.shipping.ui.controls.dialogs.valuePicker;

public enum ValuePickerType
{
    OneNumberPicker(0),
    TwoNumberPickers(1),
    ThreeNumberPickers(2),
    YearPicker(3),
    MonthPicker(4),
    MonthYearPicker(5),
    HourPicker(6);

    private int value;

    ValuePickerType(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return this.value;
    }
}
