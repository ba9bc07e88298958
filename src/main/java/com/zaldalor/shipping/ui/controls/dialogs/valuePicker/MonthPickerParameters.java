/*
 * Picker parameters for months numbered 1 to 12 that, when no displayed values are given, label
 * the chosen range with the default locale's month names.
 */
package com.zaldalor.shipping.ui.controls.dialogs.valuePicker;

import java.text.DateFormatSymbols;

public class MonthPickerParameters extends PickerParameters {

    private static final int MIN_MONTH = 1;
    private static final int MAX_MONTH = 12;

    public MonthPickerParameters(){
        value = MIN_MONTH;
        minValue = MIN_MONTH;
        maxValue = MAX_MONTH;
    }

    public MonthPickerParameters(Integer value, Integer minValue, Integer maxValue, String[] displayedValues){

        // The no-argument constructor sets the 1 to 12 defaults first, so init replaces only the
        // non-null arguments.
        this();
        init(value, minValue, maxValue, displayedValues);
    }

    @Override
    protected void initializeDisplayedValues(String[] displayedValues) {
        super.initializeDisplayedValues(displayedValues);
        if (this.displayedValues == null){
            int count = maxValue - minValue + 1;
            if (count > 0) {
                String[] monthNames = DateFormatSymbols.getInstance().getMonths();
                String[] localDisplayedValues = new String[count];
                for (int i = 0; i < count; i++) {
                    // Month names are zero-based: with minValue 3 and maxValue 5, count is 3 and
                    // indices 2 to 4 give the third to fifth months.
                    localDisplayedValues[i] = monthNames[minValue - 1 + i];
                }
                this.displayedValues = localDisplayedValues;
            }
        }
    }
}
