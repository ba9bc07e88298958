/*
 * Converts configuration fields between the ConfigurationField entity and a flat public-field
 * form. Convert maps a list of entities to DTOs one by one, keeping their order, and
 * getConfigurationFieldsFromDTO rebuilds a single entity from one DTO. Both directions copy the
 * same fifteen values. Three names differ between the two sides: isSearch and isSearchField, color
 * and fieldColor, and valueType, which is held here as the integer from getValue().
 */
package arl.terminal.marinelogger.domain.entities.dto;

import arl.terminal.marinelogger.domain.entities.ConfigurationField;

import java.util.ArrayList;
import java.util.List;

public class ConfigurationFieldDTO {

    public String id;

    public String milestoneId;

    public String milestoneClusterId;

    public String fieldName;

    public String fieldCode;

    public long fieldOrder;

    /**
     * Integer code of the entity's value type. Convert takes it from getValue(), and the reverse
     * mapping hands the same integer back to setValueType.
     */
    public Integer valueType;

    public String defaultValues;

    public String color;

    public boolean isFieldUsed;

    public boolean isFieldForSelectionOnly;

    public boolean isSticky;

    public boolean isFieldMandatory;

    public boolean isGroupField;

    public boolean isSearch;

    /**
     * Builds a new list with one DTO per entity, in input order. An empty list gives an empty
     * result, and a null list throws NullPointerException at the loop.
     */
    public static List<ConfigurationFieldDTO> Convert(List<ConfigurationField> configurationFields) {
        List<ConfigurationFieldDTO> configurationFieldsDTO = new ArrayList<>();

        for (ConfigurationField configurationField : configurationFields) {
            ConfigurationFieldDTO configurationFieldDTO = new ConfigurationFieldDTO();
            configurationFieldDTO.milestoneId = configurationField.getMilestoneId();
            configurationFieldDTO.id = configurationField.getId();
            configurationFieldDTO.fieldName = configurationField.getFieldName();
            configurationFieldDTO.fieldCode = configurationField.getFieldCode();
            configurationFieldDTO.fieldOrder = configurationField.getFieldOrder();
            // getValueType() must not return null, or this line throws before the DTO is added to
            // the list.
            configurationFieldDTO.valueType = configurationField.getValueType().getValue();
            configurationFieldDTO.isFieldUsed = configurationField.getIsFieldUsed();
            configurationFieldDTO.isFieldForSelectionOnly = configurationField.getIsFieldForSelectionOnly();
            configurationFieldDTO.isSticky = configurationField.getIsSticky();
            configurationFieldDTO.isFieldMandatory = configurationField.getIsFieldMandatory();
            configurationFieldDTO.isGroupField = configurationField.getIsGroupField();
            configurationFieldDTO.isSearch = configurationField.getIsSearchField();
            configurationFieldDTO.defaultValues = configurationField.getDefaultValues();
            configurationFieldDTO.color = configurationField.getFieldColor();
            configurationFieldDTO.milestoneClusterId = configurationField.getMilestoneClusterId();
            configurationFieldsDTO.add(configurationFieldDTO);
        }

        return configurationFieldsDTO;
    }

    /**
     * Creates a fresh entity on each call and leaves the DTO unchanged. Assigning new values to
     * the DTO's fields afterwards does not reach the returned entity.
     */
    public ConfigurationField getConfigurationFieldsFromDTO() {
        ConfigurationField configurationField = new ConfigurationField();
        configurationField.setMilestoneId(this.milestoneId);
        configurationField.setId(this.id);
        configurationField.setFieldName(this.fieldName);
        configurationField.setFieldCode(this.fieldCode);
        configurationField.setFieldOrder(this.fieldOrder);
        configurationField.setValueType(this.valueType);
        configurationField.setIsFieldUsed(this.isFieldUsed);
        configurationField.setIsFieldForSelectionOnly(this.isFieldForSelectionOnly);
        configurationField.setIsSticky(this.isSticky);
        configurationField.setIsFieldMandatory(this.isFieldMandatory);
        configurationField.setIsGroupField(this.isGroupField);
        configurationField.setIsSearchField(this.isSearch);
        configurationField.setDefaultValues(this.defaultValues);
        configurationField.setFieldColor(this.color);
        configurationField.setMilestoneClusterId(this.milestoneClusterId);
        return configurationField;
    }
}
