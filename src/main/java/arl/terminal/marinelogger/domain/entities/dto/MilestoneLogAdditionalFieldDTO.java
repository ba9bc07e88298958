/*
 * Flattens the typed values of milestone log additional fields into pairs of field code and
 * string. Convert reads the typed getter that matches each field's type and turns its value into
 * text.
 */
package arl.terminal.marinelogger.domain.entities.dto;

import arl.terminal.marinelogger.domain.entities.MilestoneLogAdditionalField;

import java.util.ArrayList;
import java.util.List;

public class MilestoneLogAdditionalFieldDTO {
    public String fieldCode;
    public String fieldValue;

    /**
     * Returns one DTO per input field, in order. fieldValue stays null when the matching typed
     * value is null or when the type has no case below. A null list or a null field type throws
     * NullPointerException.
     */
    public static List<MilestoneLogAdditionalFieldDTO> Convert(List<MilestoneLogAdditionalField> additionalFields) {

        List<MilestoneLogAdditionalFieldDTO> list = new ArrayList<>();
        for (MilestoneLogAdditionalField additionalField : additionalFields) {
            MilestoneLogAdditionalFieldDTO additionalFieldDTO = new MilestoneLogAdditionalFieldDTO();
            additionalFieldDTO.fieldCode = additionalField.getFieldCode();
            // Each group of types reads one typed getter. For example, an INTEGER with long value
            // 42 gives "42", and a FLOAT with value 2.5 gives "2.5".
            switch (additionalField.getFieldType()) {
                case FLOAT:
                    if (additionalField.getFieldDoubleValue() != null) {
                        additionalFieldDTO.fieldValue = additionalField.getFieldDoubleValue().toString();
                    }
                    break;
                case INTEGER:
                case UNSIGNED_INTEGER:
                    if (additionalField.getFieldLongValue() != null) {
                        additionalFieldDTO.fieldValue = additionalField.getFieldLongValue().toString();
                    }
                    break;
                case DATETIME:
                case YEAR_ONLY:
                case MONTH_YEAR:
                case DAY_MONTH_YEAR:
                case TIME_ONLY:
                case HOUR_ONLY:
                    // All six date and time types share the DateTime value and write it with
                    // Joda's default toString, an ISO 8601 text, so the type applies no formatting
                    // of its own here.
                    if (additionalField.getFieldDateTimeValue() != null) {
                        additionalFieldDTO.fieldValue = additionalField.getFieldDateTimeValue().toString();
                    }
                    break;
                case BOOLEAN:
                    if (additionalField.getFieldBooleanValue() != null) {
                        additionalFieldDTO.fieldValue = additionalField.getFieldBooleanValue().toString();
                    }
                    break;
                case TEXT:
                case TEXT_ALPHANUMERIC:
                case TEXT_NUMBERS_ONLY:
                case TEXT_AREA:
                case CONTAINER_NUMBER:
                case SEMI_COLON_SEPARATED_STRING:
                    if (additionalField.getFieldStringValue() != null) {
                        additionalFieldDTO.fieldValue = additionalField.getFieldStringValue();
                    }
                    break;
            }
            list.add(additionalFieldDTO);
        }
        return list;
    }


}
