/*
 * Reads one field's value through typed getters for string, boolean, date-time, double and long.
 */
package arl.terminal.marinelogger.infrastructure;

import org.joda.time.DateTime;

public interface IAdditionalField {
    String getFieldStringValue();

    Boolean getFieldBooleanValue();

    DateTime getFieldDateTimeValue();

    Double getFieldDoubleValue();

    Long getFieldLongValue();
}
