package arl.terminal.marinelogger.domain.entities;

import arl.terminal.marinelogger.common.enums.ValueType;
import arl.terminal.marinelogger.common.viewModels.FieldValueView;
import arl.terminal.marinelogger.domain.entities.dto.MilestoneLogAdditionalFieldDTO;
import arl.terminal.marinelogger.infrastructure.IAdditionalField;

import java.io.Serializable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.joda.time.DateTime;

@Entity
public class MilestoneLogAdditionalField implements Serializable, IAdditionalField {

    private static final long serialVersionUID = 3606595514948316392L;

    private String milestoneLogId;
    private String fieldCode;
    private ValueType fieldType;
    private DateTime fieldDateTimeValue;
    private String fieldStringValue;
    private Double fieldDoubleValue;
    private Long fieldLongValue;
    private Boolean fieldBooleanValue;


    public MilestoneLogAdditionalField() {

    }

    public MilestoneLogAdditionalField(MilestoneLogAdditionalFieldDTO field, String milestoneLogId) {
        this.milestoneLogId = milestoneLogId;
        this.fieldCode = field.fieldCode;
        this.fieldStringValue = field.fieldValue;
    }

    public MilestoneLogAdditionalField(String milestoneLogId, FieldValueView fieldValueView) {
        this.milestoneLogId = milestoneLogId;
        this.fieldCode = fieldValueView.getCode();
        this.fieldType = fieldValueView.getFieldType();
        this.fieldStringValue = fieldValueView.getFieldStringValue();
        this.fieldDateTimeValue = fieldValueView.getFieldDateTimeValue();
        this.fieldDoubleValue = fieldValueView.getFieldDoubleValue();
        this.fieldLongValue = fieldValueView.getFieldLongValue();
        this.fieldBooleanValue = fieldValueView.getFieldBooleanValue();
    }

    public MilestoneLogAdditionalField(String newMilestoneLogId, MilestoneLogAdditionalField fieldToCopy) {

        this.milestoneLogId = newMilestoneLogId;

        this.fieldCode = fieldToCopy.getFieldCode();
        this.fieldType = fieldToCopy.getFieldType();
        this.fieldStringValue = fieldToCopy.getFieldStringValue();
        this.fieldDateTimeValue = fieldToCopy.getFieldDateTimeValue();

        this.fieldDoubleValue = fieldToCopy.getFieldDoubleValue();
        this.fieldLongValue = fieldToCopy.getFieldLongValue();
        this.fieldBooleanValue = fieldToCopy.getFieldBooleanValue();
    }

    public MilestoneLogAdditionalField(String milestoneLogId, PlannedMilestoneLogField plannedMilestoneLogField) {

        this.milestoneLogId = milestoneLogId;

        this.fieldCode = plannedMilestoneLogField.getFieldCode();

        this.fieldType = plannedMilestoneLogField.getFieldType();
        this.fieldStringValue = plannedMilestoneLogField.getFieldStringValue();
        this.fieldDateTimeValue = plannedMilestoneLogField.getFieldDateTimeValue();

        this.fieldDoubleValue = plannedMilestoneLogField.getFieldDoubleValue();
        this.fieldLongValue = plannedMilestoneLogField.getFieldLongValue();
        this.fieldBooleanValue = plannedMilestoneLogField.getFieldBooleanValue();
    }

    @Generated(hash = 1194717521)
    public MilestoneLogAdditionalField(String milestoneLogId, String fieldCode,
            ValueType fieldType, String fieldStringValue,
            DateTime fieldDateTimeValue, Double fieldDoubleValue,
            Long fieldLongValue, Boolean fieldBooleanValue) {
        this.milestoneLogId = milestoneLogId;
        this.fieldCode = fieldCode;
        this.fieldType = fieldType;
        this.fieldStringValue = fieldStringValue;
        this.fieldDateTimeValue = fieldDateTimeValue;
        this.fieldDoubleValue = fieldDoubleValue;
        this.fieldLongValue = fieldLongValue;
        this.fieldBooleanValue = fieldBooleanValue;
    }

    public String getMilestoneLogId() {
        return this.milestoneLogId;
    }

    public void setMilestoneLogId(String milestoneLogId) {
        this.milestoneLogId = milestoneLogId;
    }

    public String getFieldCode() {
        return this.fieldCode;
    }

    public void setFieldCode(String fieldCode) {
        this.fieldCode = fieldCode;
    }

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

    public DateTime getFieldDateTimeValue() {
        return this.fieldDateTimeValue;
    }

    public void setFieldDateTimeValue(DateTime fieldDateTimeValue) {
        this.fieldDateTimeValue = fieldDateTimeValue;
    }

    public Double getFieldDoubleValue() {
        return fieldDoubleValue;
    }

    public void setFieldDoubleValue(Double fieldDoubleValue) {
        this.fieldDoubleValue = fieldDoubleValue;
    }

    public Long getFieldLongValue() {
        return fieldLongValue;
    }

    public void setFieldLongValue(Long fieldLongValue) {
        this.fieldLongValue = fieldLongValue;
    }

    public Boolean getFieldBooleanValue() {
        return fieldBooleanValue;
    }

    public void setFieldBooleanValue(Boolean fieldBooleanValue) {
        this.fieldBooleanValue = fieldBooleanValue;
    }


}
