/*
 * Picker parameters preset for whole hours. They default to a 0 to 23 range starting at 0 and,
 * when no displayed strings are left set, generate zero-padded labels such as 07:00 for each hour
 * in the range.
 */
package com.zaldalor.shipping.ui.controls.dialogs.valuePicker;

public class HourPickerParameters extends PickerParameters {

    private static final int MAX_HOUR = 23;
    private static final int MIN_HOUR = 0;

    public HourPickerParameters(){
        value = MIN_HOUR;
        minValue = MIN_HOUR;
        maxValue = MAX_HOUR;
    }

    public HourPickerParameters(Integer value, Integer minValue, Integer maxValue, String[] displayedValues){

        // Runs the no-argument constructor first, so value, minValue and maxValue hold the 0 to 23
        // defaults before init processes the given arguments.
        this();
        init(value, minValue, maxValue, displayedValues);
    }

    @Override
    protected void initializeDisplayedValues(String[] displayedValues) {
        super.initializeDisplayedValues(displayedValues);
        // Fall back to generated "HH:00" labels when no values were provided
        if (this.displayedValues == null){
            // One label per hour in the inclusive range: minValue 8 and maxValue 10 give a count
            // of 3 and the labels 08:00, 09:00 and 10:00. A count of zero or less leaves
            // displayedValues null.
            int count = maxValue - minValue + 1;
            if (count > 0) {
                int hour = minValue;
                String[] localDisplayedValues = new String[count];
                for (int i = 0; i < count; i++) {
                    localDisplayedValues[i] = String.format("%02d:00", hour++);
                }
                this.displayedValues = localDisplayedValues;
            }
        }
    }
}
