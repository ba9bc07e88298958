/*
 * Holds a number picker's current value, range, optional display strings and label, and is
 * Serializable. Subclasses set defaults in the protected constructor and then call init, which
 * overwrites only the non-null arguments and then calls the overridable initializeDisplayedValues.
 */
package com.zaldalor.shipping.ui.controls.dialogs.valuePicker;

import java.io.Serializable;

public class PickerParameters implements IPickerParameters, Serializable {

    protected Integer value;
    protected Integer minValue;
    protected Integer maxValue;
    protected String[] displayedValues;
    protected CharSequence label;

    protected PickerParameters(){
    }

    public PickerParameters(Integer value, Integer minValue, Integer maxValue, CharSequence label, String[] displayedValues){
        this.label = label;
        init(value, minValue, maxValue, displayedValues);
    }

    protected void init(Integer value, Integer minValue, Integer maxValue, String[] displayedValues){
        // A null argument keeps the field as it is; through the public constructor that field
        // stays null.
        if (value != null) this.value = value;
        if (minValue != null) this.minValue = minValue;
        if (maxValue != null) this.maxValue = maxValue;
        // Runs last because overrides such as MonthPickerParameters read minValue and maxValue.
        initializeDisplayedValues(displayedValues);
    }

    protected void initializeDisplayedValues(String[] displayedValues) {
        this.displayedValues = displayedValues;
    }

    @Override
    public Integer getMinValue() {
        return minValue;
    }

    @Override
    public Integer getMaxValue() {
        return maxValue;
    }

    @Override
    public String[] getDisplayedValues() {
        return displayedValues;
    }

    @Override
    public Integer getValue() {
        return value;
    }

    @Override
    public CharSequence getLabel() {
        return label;
    }
}
