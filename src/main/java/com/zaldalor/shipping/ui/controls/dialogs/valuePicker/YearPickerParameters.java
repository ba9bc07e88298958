/*
 * Picker parameters for years, defaulting to the current calendar year within 1900 to 2100; the
 * four-argument constructor keeps each default whose argument is null.
 */
package com.zaldalor.shipping.ui.controls.dialogs.valuePicker;

import java.util.Calendar;

public class YearPickerParameters extends PickerParameters {

    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2100;

    public YearPickerParameters(){
        value = Calendar.getInstance().get(Calendar.YEAR);
        minValue = MIN_YEAR;
        maxValue = MAX_YEAR;
    }

    public YearPickerParameters(Integer value, Integer minValue, Integer maxValue, String[] displayedValues){

        this();
        init(value, minValue, maxValue, displayedValues);
    }
}
