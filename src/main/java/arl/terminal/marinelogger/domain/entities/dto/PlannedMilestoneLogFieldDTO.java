/*
 * Holds one planned field's code, an integer type code, and separate number, text, boolean and
 * date-time value slots.
 */
package arl.terminal.marinelogger.domain.entities.dto;

import org.joda.time.DateTime;

public class PlannedMilestoneLogFieldDTO {

    public String fieldCode;
    public Integer fieldType;
    public Double fieldNumberValue;
    public String fieldStringValue;
    public Boolean fieldBooleanValue;
    public DateTime fieldDateTimeValue;

}
