/*
 * Holds one typed value attached to a planned milestone log, identified by the log id and a field
 * code, with a separate slot for each kind of value (string, date-time, double, long, boolean).
 * The constructors fill it from a DTO, from a FieldValueView, from another field moved to a new
 * log id, or from the raw column values that PlannedMilestoneLogFieldDao reads. getValue turns the
 * first non-null slot into display text and uses Android resources only for booleans. The DAO
 * stores each slot in its own nullable column, so an unset slot stays null after a save and
 * reload.
 */
package arl.terminal.marinelogger.domain.entities;

import android.content.res.Resources;

import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.common.enums.ValueType;
import arl.terminal.marinelogger.common.viewModels.FieldValueView;
import arl.terminal.marinelogger.domain.entities.dto.PlannedMilestoneLogFieldDTO;
import arl.terminal.marinelogger.infrastructure.IAdditionalField;

import java.io.Serializable;

import org.joda.time.DateTime;

public class PlannedMilestoneLogField implements Serializable, IAdditionalField {
    private static final long serialVersionUID = 3606595514948316392L;

    /**
     * The id of the planned milestone log.
     */
    private String plannedMilestoneLogId;

    /**
     * The code of the field.
     */
    private String fieldCode;

    /**
     * The type of the field.
     */
    private ValueType fieldType;

    /**
     * A value of type string.
     */
    private String fieldStringValue;

    /**
     * A value of type dateTime.
     */
    private DateTime fieldDateTimeValue;

    /**
     * A value of type float.
     */
    private Double fieldDoubleValue;

    /**
     * A value of type integer.
     */
    private Long fieldLongValue;

    /**
     * A value of type boolean.
     */
    private Boolean fieldBooleanValue;

    /**
     * Leaves every slot null; readEntity(Cursor, entity, offset) in the DAO can then fill such an
     * instance through the setters.
     */
    public PlannedMilestoneLogField() {

    }

    /**
     * Resolves the type once and uses it to route the DTO's single number value. String, date-time
     * and boolean are copied whatever the type. FLOAT puts the number in the double slot, and
     * INTEGER or UNSIGNED_INTEGER put it in the long slot. Any other type leaves both numeric
     * slots null, so the number is dropped.
     */
    public PlannedMilestoneLogField(PlannedMilestoneLogFieldDTO plannedMilestoneLogFieldDTO, String plannedMilestoneLogId) {
        ValueType valueType = ValueType.resolve(plannedMilestoneLogFieldDTO.fieldType);
        this.plannedMilestoneLogId = plannedMilestoneLogId;
        this.fieldType = valueType;
        this.fieldCode = plannedMilestoneLogFieldDTO.fieldCode;
        this.fieldStringValue = plannedMilestoneLogFieldDTO.fieldStringValue;
        this.fieldDateTimeValue = plannedMilestoneLogFieldDTO.fieldDateTimeValue;
        this.fieldBooleanValue = plannedMilestoneLogFieldDTO.fieldBooleanValue;
        switch (valueType) {
            case FLOAT:
                this.fieldDoubleValue = plannedMilestoneLogFieldDTO.fieldNumberValue;
                break;
            case INTEGER:
            case UNSIGNED_INTEGER:
                // The null check is needed because calling longValue() on a null number would
                // throw. Conversion truncates toward zero: 3.7 becomes 3L and -3.7 becomes -3L.
                this.fieldLongValue = plannedMilestoneLogFieldDTO.fieldNumberValue == null ? null
                        : plannedMilestoneLogFieldDTO.fieldNumberValue.longValue();
                break;
        }
    }

    /**
     * Copies every slot from the view as it is, without routing by type, so the view decides which
     * slots are set.
     */
    public PlannedMilestoneLogField(String plannedMilestoneLogId, FieldValueView fieldValueView) {
        this.plannedMilestoneLogId = plannedMilestoneLogId;
        this.fieldCode = fieldValueView.getCode();
        this.fieldType = fieldValueView.getFieldType();
        this.fieldStringValue = fieldValueView.getFieldStringValue();
        this.fieldDateTimeValue = fieldValueView.getFieldDateTimeValue();
        this.fieldDoubleValue = fieldValueView.getFieldDoubleValue();
        this.fieldLongValue = fieldValueView.getFieldLongValue();
        this.fieldBooleanValue = fieldValueView.getFieldBooleanValue();

    }

    /**
     * Makes a copy of another field under a different log id, for example to attach the same
     * values to a new log. The source field is not modified.
     */
    public PlannedMilestoneLogField(String plannedMilestoneLogId, PlannedMilestoneLogField field) {
        this.plannedMilestoneLogId = plannedMilestoneLogId;
        this.fieldCode = field.getFieldCode();
        this.fieldType = field.getFieldType();
        this.fieldStringValue = field.getFieldStringValue();
        this.fieldDateTimeValue = field.getFieldDateTimeValue();
        this.fieldDoubleValue = field.getFieldDoubleValue();
        this.fieldLongValue = field.getFieldLongValue();
        this.fieldBooleanValue = field.getFieldBooleanValue();

    }

    /**
     * All-values constructor that the DAO's readEntity uses, with arguments in the same order as
     * the table columns.
     */
    public PlannedMilestoneLogField(String plannedMilestoneLogId, String fieldCode, ValueType fieldType,
            String fieldStringValue, DateTime fieldDateTimeValue, Double fieldDoubleValue, Long fieldLongValue,
            Boolean fieldBooleanValue) {
        this.plannedMilestoneLogId = plannedMilestoneLogId;
        this.fieldCode = fieldCode;
        this.fieldType = fieldType;
        this.fieldStringValue = fieldStringValue;
        this.fieldDateTimeValue = fieldDateTimeValue;
        this.fieldDoubleValue = fieldDoubleValue;
        this.fieldLongValue = fieldLongValue;
        this.fieldBooleanValue = fieldBooleanValue;
    }

    /**
     * Checks the slots in a fixed order: string, date-time, double, long, boolean. The first
     * non-null slot wins, so when several are set only the earliest is shown. For example, a null
     * string and a double of 2.5 give "2.5". res is read only when the boolean slot is the one
     * chosen, and the result is null when every slot is empty.
     */
    public String getValue(Resources res) {
        if (this.fieldStringValue != null) {
            return this.fieldStringValue;
        } else if (this.fieldDateTimeValue != null) {
            // Joda's DateTime.toString produces ISO 8601 text, for example
            // 2020-01-01T10:00:00.000Z.
            return this.fieldDateTimeValue.toString();
        } else if (this.fieldDoubleValue != null) {
            return this.fieldDoubleValue.toString();
        } else if (this.fieldLongValue != null) {
            return this.fieldLongValue.toString();
        } else if (this.fieldBooleanValue != null) {
            return this.fieldBooleanValue ? res.getString(R.string.valueTrue) : res.getString(R.string.valueFalse);
        } else {
            return null;
        }
    }

    public String getPlannedMilestoneLogId() {
        return this.plannedMilestoneLogId;
    }

    public void setPlannedMilestoneLogId(String plannedMilestoneLogId) {
        this.plannedMilestoneLogId = plannedMilestoneLogId;
    }

    public String getFieldCode() {
        return this.fieldCode;
    }

    public void setFieldCode(String fieldCode) {
        this.fieldCode = fieldCode;
    }

    @Override
    public String getFieldStringValue() {
        return this.fieldStringValue;
    }

    public void setFieldStringValue(String fieldStringValue) {
        this.fieldStringValue = fieldStringValue;
    }

    public ValueType getFieldType() {
        return this.fieldType;
    }

    public void setFieldType(ValueType fieldType) {
        this.fieldType = fieldType;
    }

    @Override
    public DateTime getFieldDateTimeValue() {
        return this.fieldDateTimeValue;
    }

    public void setFieldDateTimeValue(DateTime fieldDateTimeValue) {
        this.fieldDateTimeValue = fieldDateTimeValue;
    }

    @Override
    public Double getFieldDoubleValue() {
        return this.fieldDoubleValue;
    }

    public void setFieldDoubleValue(Double fieldDoubleValue) {
        this.fieldDoubleValue = fieldDoubleValue;
    }

    @Override
    public Long getFieldLongValue() {
        return this.fieldLongValue;
    }

    public void setFieldLongValue(Long fieldLongValue) {
        this.fieldLongValue = fieldLongValue;
    }

    @Override
    public Boolean getFieldBooleanValue() {
        return this.fieldBooleanValue;
    }

    public void setFieldBooleanValue(Boolean fieldBooleanValue) {
        this.fieldBooleanValue = fieldBooleanValue;
    }
}
