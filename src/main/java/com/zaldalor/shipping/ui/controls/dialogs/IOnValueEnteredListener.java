package com.zaldalor.shipping.ui.controls.dialogs;

import org.joda.time.DateTime;

/**
 * Represents a listener which gets called once a value is chosen in a picker dialog. Passes back
 * the entered value either as hours and minutes or as a DateTime object.
 */
public interface IOnValueEnteredListener {
    /**
     * Date-time mode. metaInfo may be null if the builder was not given one.
     */
    void onValueEntered(String metaInfo, DateTime dateTime);
    /**
     * Plain time mode, with the picker's hour and minute.
     */
    void onValueEntered(String metaInfo, int hourOfDay, int minute);
}
