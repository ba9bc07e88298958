/*
 * Carries one typed field value between a form field view model, a stored milestone log additional
 * field and an Android Parcel. Each constructor reads a ValueType and copies the value into the
 * one slot that type uses, leaving the other slots null, so readers should check getFieldType
 * before choosing a getter. The view model constructor first maps the control type through
 * convertArlFieldTypeToValueTypeField and flattens checklists into text with
 * CheckListValuesToString. writeToParcel and the Parcel constructor share a fixed eight-slot array
 * layout.
 */
package arl.terminal.marinelogger.common.viewModels;

import android.os.Parcel;
import android.os.Parcelable;

import arl.terminal.marinelogger.common.enums.ValueType;
import arl.terminal.marinelogger.domain.entities.MilestoneLog;
import arl.terminal.marinelogger.domain.entities.MilestoneLogAdditionalField;
import arl.terminal.marinelogger.infrastructure.IAdditionalField;

import com.zaldalor.shipping.ui.controls.ArlFieldType;
import com.zaldalor.shipping.ui.controls.arlViewModels.cards.ArlCheckCardViewModel;
import com.zaldalor.shipping.ui.controls.arlViewModels.fields.ArlFieldViewModel;
import com.zaldalor.shipping.ui.controls.arlViewModels.fields.ArlListCardViewModel;

import java.util.LinkedHashMap;
import java.util.Map;

import org.joda.time.DateTime;

//Object for Field in MilestoneLog (Simple values)
public class FieldValueView implements Parcelable, IAdditionalField {
    /**
     * Holds text values, and also the flattened checklist for SEMI_COLON_SEPARATED_STRING.
     */
    private String fieldStringValue;//Field text
    private ValueType fieldType;//field type
    private String code;//The key for internal identification

    private DateTime fieldDateTimeValue;//Datetime field
    private Double fieldDoubleValue; //Double field
    private Long fieldLongValue;//Long field
    private Boolean fieldBooleanValue; //Bool field

    /**
     * Filled only from a ChildMilestoneLogsFiledViewModel; the additional field constructor never
     * sets it.
     */
    private LinkedHashMap<String,MilestoneLog> fieldMilestoneChildLogsValue; //Milestone children

    /**
     * Leaves the type, code and every value slot null, for callers that fill them through the
     * setters.
     */
    public FieldValueView() {

    }

    /**
     * The field type must map to a non-null ValueType, since a switch on a null enum throws
     * NullPointerException. Each cast below must match the runtime type of getValue or a
     * ClassCastException is thrown; a null value stays null except for the text types.
     */
    public FieldValueView(ArlFieldViewModel arlFieldViewModel) {
        this.fieldType = convertArlFieldTypeToValueTypeField(arlFieldViewModel.getFieldType());
        this.code = arlFieldViewModel.getCode();

        // UNKNOWN matches no case, so such a field keeps only its type and code.
        switch (this.fieldType) {
            case CONTAINER_NUMBER:
            case TEXT_AREA:
            case TEXT_ALPHANUMERIC:
            case TEXT_NUMBERS_ONLY:
            case TEXT:
                // A null text value becomes an empty string rather than null.
                this.fieldStringValue = arlFieldViewModel.getValue() != null ? arlFieldViewModel.getValue().toString() : "";
                break;
            case FLOAT:
                this.fieldDoubleValue = (Double) arlFieldViewModel.getValue();
                break;
            case UNSIGNED_INTEGER:
            case INTEGER:
                this.fieldLongValue = (Long) arlFieldViewModel.getValue();
                break;
            case BOOLEAN:
                this.fieldBooleanValue = (Boolean) arlFieldViewModel.getValue();
                break;
            case DATETIME:
            case YEAR_ONLY:
            case MONTH_YEAR:
            case DAY_MONTH_YEAR:
            case TIME_ONLY:
            case HOUR_ONLY:
                this.fieldDateTimeValue = (DateTime) arlFieldViewModel.getValue();
                break;
            case SEMI_COLON_SEPARATED_STRING:
                // The cast assumes a checklist control is always backed by an ArlListCardViewModel
                // whose value is a map of check cards.
                this.fieldStringValue = CheckListValuesToString(((ArlListCardViewModel)arlFieldViewModel).getValue());
                break;
            case CHILD_MILESTONE_LIST:
                // Keeps the same map instance the view model holds, so later changes through that
                // view model show up here.
                this.fieldMilestoneChildLogsValue = ((ChildMilestoneLogsFiledViewModel)arlFieldViewModel).getValue();
                break;
        }
    }

    //Joins the check list as "description_=_result" pairs separated by ';'
    private String CheckListValuesToString(Map<String, ArlCheckCardViewModel> values) {
        // A null or empty checklist yields null, not an empty string.
        if (values == null || values.size() == 0) {
            return null;
        } else {
            String joined = "";

            // Each entry is prefixed with ';' in the map's iteration order; for "Hull" passed and
            // "Deck" unanswered this builds ";Hull_=_OK;Deck_=_N/A".
            for (Map.Entry<String, ArlCheckCardViewModel> entry : values.entrySet()) {
                joined += ";" + entry.getValue().getValue().getDescription() + "_=_" + resultToString(entry.getValue().getValue().getValue());
            }
            // Drops the leading separator, turning the example into "Hull_=_OK;Deck_=_N/A".
            return joined.substring(1, joined.length());
        }
    }

    /**
     * Maps a three-state check result: null gives N/A, true gives OK and false gives FAIL.
     */
    private String resultToString(Boolean result) {
        if (result == null) {
            return "N/A";
        } else {
            if (result == true) {
                return "OK";
            } else {
                return "FAIL";
            }
        }
    }

    /**
     * Control types without a case fall out of the switch to UNKNOWN; a null argument throws
     * NullPointerException.
     */
    public ValueType convertArlFieldTypeToValueTypeField(ArlFieldType arlFieldType) {
        switch (arlFieldType) {
            case arlTextAlphanumericField: return ValueType.TEXT_ALPHANUMERIC;
            case arlTextNumbersOnlyField: return ValueType.TEXT_NUMBERS_ONLY;
            case arlContainerNumberField: return ValueType.CONTAINER_NUMBER;
            case arlTextField:            return ValueType.TEXT;
            case arlTextAreaField:        return ValueType.TEXT_AREA;
            case arlLongField:            return ValueType.INTEGER;
            case arlUnsignedLongField:    return ValueType.UNSIGNED_INTEGER;
            case arlDoubleField:          return ValueType.FLOAT;
            case arlBooleanField:         return ValueType.BOOLEAN;
            case arlCheckBoxCardList:     return ValueType.SEMI_COLON_SEPARATED_STRING;
            case arlDateTimeField:        return ValueType.DATETIME;
            case arlChildList:            return ValueType.CHILD_MILESTONE_LIST;
            case arlYearField:            return ValueType.YEAR_ONLY;
            case arlMonthYearField:       return ValueType.MONTH_YEAR;
            case arlDateField:            return ValueType.DAY_MONTH_YEAR;
            case arlHourField:            return ValueType.HOUR_ONLY;
            case arlTimeField:            return ValueType.TIME_ONLY;

        }

        return ValueType.UNKNOWN;
    }

    /**
     * Unlike the view model constructor, text is copied as stored, so a null string stays null,
     * and there is no CHILD_MILESTONE_LIST case, so children stay null.
     */
    public FieldValueView(MilestoneLogAdditionalField milestoneLogAdditionalField) {
        this.fieldType = milestoneLogAdditionalField.getFieldType();
        this.code = milestoneLogAdditionalField.getFieldCode();

        switch (this.fieldType) {
            case CONTAINER_NUMBER:
            case TEXT_AREA:
            case TEXT_ALPHANUMERIC:
            case TEXT_NUMBERS_ONLY:
            case TEXT:
                this.fieldStringValue = milestoneLogAdditionalField.getFieldStringValue();
                break;
            case FLOAT:
                this.fieldDoubleValue = milestoneLogAdditionalField.getFieldDoubleValue();
                break;
            case UNSIGNED_INTEGER:
            case INTEGER:
                this.fieldLongValue = milestoneLogAdditionalField.getFieldLongValue();
                break;
            case BOOLEAN:
                this.fieldBooleanValue = milestoneLogAdditionalField.getFieldBooleanValue();
                break;
            case DATETIME:
            case YEAR_ONLY:
            case MONTH_YEAR:
            case DAY_MONTH_YEAR:
            case TIME_ONLY:
            case HOUR_ONLY:
                this.fieldDateTimeValue = milestoneLogAdditionalField.getFieldDateTimeValue();
                break;
            case SEMI_COLON_SEPARATED_STRING:
                // The checklist is already stored in flattened form, so it is copied without
                // rebuilding.
                this.fieldStringValue = milestoneLogAdditionalField.getFieldStringValue();
                break;
        }
    }
    
    //region Getters & Setters

    @Override
    public String getFieldStringValue() {
        return fieldStringValue;
    }

    public void setFieldStringValue(String fieldStringValue) {
        this.fieldStringValue = fieldStringValue;
    }

    public ValueType getFieldType() {
        return fieldType;
    }

    public void setFieldType(ValueType fieldType) {
        this.fieldType = fieldType;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public DateTime getFieldDateTimeValue() {
        return fieldDateTimeValue;
    }

    public void setFieldDateTimeValue(DateTime fieldDateTimeValue) {
        this.fieldDateTimeValue = fieldDateTimeValue;
    }

    @Override
    public Double getFieldDoubleValue() {
        return fieldDoubleValue;
    }

    public void setFieldDoubleValue(Double fieldDoubleValue) {
        this.fieldDoubleValue = fieldDoubleValue;
    }

    @Override
    public Long getFieldLongValue() {
        return fieldLongValue;
    }

    public void setFieldLongValue(Long fieldLongValue) {
        this.fieldLongValue = fieldLongValue;
    }

    @Override
    public Boolean getFieldBooleanValue() {
        return fieldBooleanValue;
    }

    public void setFieldBooleanValue(Boolean fieldBooleanValue) {
        this.fieldBooleanValue = fieldBooleanValue;
    }

    public LinkedHashMap<String,MilestoneLog> getFieldMilestoneChildsViewValue() {
        return fieldMilestoneChildLogsValue;
    }

    public void setFieldMilestoneChildLogsValue(LinkedHashMap<String, MilestoneLog> fieldMilestoneChildLogsValue) {
        this.fieldMilestoneChildLogsValue = fieldMilestoneChildLogsValue;
    }

    //endregion

    //region Parcelabe methods

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The slot order is the wire format: the Parcel constructor reads the same indexes, so
        // adding or reordering a field means changing both methods together.
        dest.writeArray(new Object[]{
                this.getFieldType(),
                this.getFieldStringValue(),
                this.getFieldDateTimeValue(),
                this.getFieldDoubleValue(),
                this.getFieldLongValue(),
                this.getFieldBooleanValue(),
                this.getFieldMilestoneChildsViewValue(),
                this.getCode()
        });
    }

    private FieldValueView(Parcel in) {
        // Each cast below assumes the eight-slot layout written by writeToParcel.
        Object[] arr = in.readArray(null);

        this.setFieldType((ValueType) arr[0]);
        this.setFieldStringValue((String) arr[1]);
        this.setFieldDateTimeValue((DateTime) arr[2]);
        this.setFieldDoubleValue((Double) arr[3]);
        this.setFieldLongValue((Long) arr[4]);
        this.setFieldBooleanValue((Boolean) arr[5]);
        // The unparcelled map is only typed as a Map, so it is copied into a new LinkedHashMap to
        // match the field type; a null slot stays null.
        this.setFieldMilestoneChildLogsValue(arr[6] == null ? null : new LinkedHashMap<String, MilestoneLog>((Map<String, MilestoneLog>) arr[6]));
        this.setCode((String) arr[7]);

    }

    //CONSTRUCTOR,PARCELABLE CREATOR AND DESCRIBECONTENTS TO MAKE IT A PARCELABLE CLASS

    public static final Parcelable.Creator<FieldValueView> CREATOR
            = new Parcelable.Creator<FieldValueView>() {
        // Rebuilds an instance through the private Parcel constructor when Android unparcels it.
        public FieldValueView createFromParcel(Parcel in) {
            return new FieldValueView(in);
        }

        public FieldValueView[] newArray(int size) {
            return new FieldValueView[size];
        }
    };

    /**
     * Zero means the parcelled contents include no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    //endregion
}
