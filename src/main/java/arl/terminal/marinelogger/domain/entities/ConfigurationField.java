/*
 * Holds one row of the "ConfigurationFields" table: its owning milestone, name, code, display
 * order, value type, boolean flags, and optional defaults, color and cluster id. Instances are
 * filled in one of three ways: from a ConfigurationFieldDTO, from the full-argument constructor
 * that ConfigurationFieldDao.readEntity calls with cursor columns, or member by member through the
 * setters that the other readEntity overload uses. ConfigurationFieldDao reads these getters when
 * it binds insert and update statements, so the non-null members must be set before saving.
 */
package arl.terminal.marinelogger.domain.entities;

import arl.terminal.marinelogger.common.enums.ValueType;
import arl.terminal.marinelogger.domain.entities.dto.ConfigurationFieldDTO;

import java.io.Serializable;

/**
 * Entity mapped to table "ConfigurationFields".
 */
public class ConfigurationField implements Serializable {

    /**
     * Primary key of the table; the DAO uses it as the entity key and does not replace it after
     * insert.
     */
    private String id;
    /** Not-null value. */
    private String milestoneId;
    /** Not-null value. */
    private String fieldName;
    /** Not-null value. */
    private String fieldCode;
    /**
     * Sort key: the milestone relation query in the DAO orders fields by this value, ascending.
     */
    private long fieldOrder;
    /** Not-null value. */
    private ValueType valueType;
    /**
     * Flags are persisted as the integers 1 or 0, and any nonzero stored value reads back as true.
     */
    private boolean isFieldUsed;
    private boolean isFieldForSelectionOnly;
    private boolean isSticky;
    private boolean isFieldMandatory;
    private boolean isGroupField;
    private boolean isSearchField;
    /**
     * These three members may be null; the DAO leaves them unbound, so they are stored as SQL NULL
     * and read back as null.
     */
    private String defaultValues;
    private String fieldColor;
    private String milestoneClusterId;

    /**
     * A fixed value keeps serialized instances readable while the class shape is unchanged,
     * instead of relying on a computed identifier.
     */
    private static final long serialVersionUID = 3606595514948316395L;

    /**
     * Leaves every reference member null and every flag false, so that readEntity(cursor, entity,
     * offset) can fill the instance afterwards.
     */
    public ConfigurationField() {
    }

    /**
     * Copies the DTO member by member. The DTO names isSearch and color map to isSearchField and
     * fieldColor, and the raw valueType number becomes a ValueType through ValueType.resolve. A
     * null DTO throws NullPointerException.
     */
    public ConfigurationField(ConfigurationFieldDTO configurationField){
        this.id = configurationField.id;
        this.milestoneId = configurationField.milestoneId;
        this.fieldName = configurationField.fieldName;
        this.fieldCode = configurationField.fieldCode;
        this.fieldOrder = configurationField.fieldOrder;
        this.valueType = ValueType.resolve(configurationField.valueType);
        this.isFieldUsed = configurationField.isFieldUsed;
        this.isFieldForSelectionOnly = configurationField.isFieldForSelectionOnly;
        this.isSticky = configurationField.isSticky;
        this.isFieldMandatory = configurationField.isFieldMandatory;
        this.isGroupField = configurationField.isGroupField;
        this.isSearchField = configurationField.isSearch;
        this.defaultValues = configurationField.defaultValues;
        this.fieldColor = configurationField.color;
        this.milestoneClusterId = configurationField.milestoneClusterId;
    }

    /**
     * The argument order matches the column order of the table, which readEntity relies on when it
     * passes cursor values by position.
     */
    public ConfigurationField(String id, String milestoneId, String fieldName, String fieldCode, long fieldOrder, ValueType valueType, boolean isFieldUsed, boolean isFieldForSelectionOnly, boolean isSticky, boolean isFieldMandatory, boolean isGroupField, boolean isSearchField, String defaultValues, String fieldColor, String milestoneClusterId) {
        this.id = id;
        this.milestoneId = milestoneId;
        this.fieldName = fieldName;
        this.fieldCode = fieldCode;
        this.fieldOrder = fieldOrder;
        this.valueType = valueType;
        this.isFieldUsed = isFieldUsed;
        this.isFieldForSelectionOnly = isFieldForSelectionOnly;
        this.isSticky = isSticky;
        this.isFieldMandatory = isFieldMandatory;
        this.isGroupField = isGroupField;
        this.isSearchField = isSearchField;
        this.defaultValues = defaultValues;
        this.fieldColor = fieldColor;
        this.milestoneClusterId = milestoneClusterId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** Not-null value. */
    public String getMilestoneId() {
        return milestoneId;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setMilestoneId(String milestoneId) {
        this.milestoneId = milestoneId;
    }

    /** Not-null value. */
    public String getFieldName() {
        return fieldName;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    /** Not-null value. */
    public String getFieldCode() {
        return fieldCode;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setFieldCode(String fieldCode) {
        this.fieldCode = fieldCode;
    }

    public long getFieldOrder() {
        return fieldOrder;
    }

    public void setFieldOrder(long fieldOrder) {
        this.fieldOrder = fieldOrder;
    }

    /** Not-null value. */
    public ValueType getValueType() {
        return valueType;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setValueType(Integer valueType) {
        this.valueType = ValueType.resolve(valueType);
    }

    public boolean getIsFieldUsed() {
        return isFieldUsed;
    }

    public void setIsFieldUsed(boolean isFieldUsed) {
        this.isFieldUsed = isFieldUsed;
    }

    public boolean getIsFieldForSelectionOnly() {
        return isFieldForSelectionOnly;
    }

    public void setIsFieldForSelectionOnly(boolean isFieldForSelectionOnly) {
        this.isFieldForSelectionOnly = isFieldForSelectionOnly;
    }

    public boolean getIsSticky() {
        return isSticky;
    }

    public void setIsSticky(boolean isSticky) {
        this.isSticky = isSticky;
    }

    public boolean getIsFieldMandatory() {
        return isFieldMandatory;
    }

    public void setIsFieldMandatory(boolean isFieldMandatory) {
        this.isFieldMandatory = isFieldMandatory;
    }

    public boolean getIsGroupField() {
        return isGroupField;
    }

    public void setIsGroupField(boolean isGroupField) {
        this.isGroupField = isGroupField;
    }

    public boolean getIsSearchField() {
        return isSearchField;
    }

    public void setIsSearchField(boolean isSearchField) {
        this.isSearchField = isSearchField;
    }

    public String getDefaultValues() {
        return defaultValues;
    }

    public void setDefaultValues(String defaultValues) {
        this.defaultValues = defaultValues;
    }

    /**
     * Stores the enum directly, without resolving it.
     */
    public void setValueType(ValueType valueType) {
        this.valueType = valueType;
    }

    public String getFieldColor() {
        return fieldColor;
    }

    public void setFieldColor(String fieldColor) {
        this.fieldColor = fieldColor;
    }

    public String getMilestoneClusterId() {
        return milestoneClusterId;
    }

    public void setMilestoneClusterId(String milestoneClusterId) {
        this.milestoneClusterId = milestoneClusterId;
    }
}
