/*
 * Lets callers tell a list field to redraw its rows after its data changes.
 */
package com.zaldalor.shipping.ui.controls.arlField.arlCardList.configurationFiled;

public interface IArlListField {
    void setNotifyDataSetChanged();
}
