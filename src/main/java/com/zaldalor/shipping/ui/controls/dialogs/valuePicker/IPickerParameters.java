/*
 * A read-only view of one number picker's settings: its current value, range, displayed strings
 * and label.
 */
package com.zaldalor.shipping.ui.controls.dialogs.valuePicker;

public interface IPickerParameters {

     Integer getMinValue();

     Integer getMaxValue();

     String[] getDisplayedValues();

     Integer getValue();

     CharSequence getLabel() ;
}
