/*
 * Chooses which typed getter of an additional field to read from its value type, and returns the
 * result boxed as an Object.
 */
package arl.terminal.marinelogger.data;

import arl.terminal.marinelogger.common.enums.ValueType;
import arl.terminal.marinelogger.infrastructure.IAdditionalField;

public class AdditionalFieldHelper {

    public static Object getValue(IAdditionalField field, ValueType valueType) {
        // A null valueType throws NullPointerException here, as with any switch on an enum.
        switch (valueType) {
            case INTEGER:
            // Signed and unsigned integers are both read as a long.
            case UNSIGNED_INTEGER: {
                return field.getFieldLongValue();
            }
            case FLOAT: {
                return field.getFieldDoubleValue();
            }
            // All six date and time variants are read through the same date-time getter.
            case DATETIME:
            case YEAR_ONLY:
            case MONTH_YEAR:
            case DAY_MONTH_YEAR:
            case TIME_ONLY:
            case HOUR_ONLY: {
                return  field.getFieldDateTimeValue();
            }
            case BOOLEAN:{
                return  field.getFieldBooleanValue();
            }
            case SEMI_COLON_SEPARATED_STRING:{
                return  field.getFieldStringValue();//TODO get array?
            }

            // Any value type not listed above falls back to the string getter.
            default:
                return field.getFieldStringValue();
        }

    }
}
