/*
 * Checks one field view model against the rules a milestone log field must meet. validateError
 * runs the instance rules in array order and returns the first result other than NoError.
 * validateInvalidContainerNumber is a separate static check that applies only to container number
 * fields.
 */
package arl.terminal.marinelogger.domain.entities;

import arl.terminal.marinelogger.common.enums.ValidationType;

import com.zaldalor.shipping.general.tools.domain.ContainerNumberValidator;
import com.zaldalor.shipping.ui.controls.ArlFieldType;
import com.zaldalor.shipping.ui.controls.arlViewModels.fields.ArlFieldViewModel;

public class FieldMilestoneLogValidator {

    public static final int maxLengthOfContainerNumber = 11;
    private ArlFieldViewModel field;
    private interface ValidationRule {
        ValidationType execute();
    }

    /**
     * The method reference reads field only when it runs, so it sees the value set by the
     * constructor even though this initializer runs before the constructor body.
     */
    private ValidationRule[] commonValidationRules = {this::checkMandatoryField};

    public FieldMilestoneLogValidator(ArlFieldViewModel field) {
        this.field = field;
    }

    public ValidationType validateError() {
        for(ValidationRule rule : commonValidationRules) {
           ValidationType validationError = rule.execute();
           if(validationError != ValidationType.NoError)
               return validationError;
        }
        return ValidationType.NoError;
    }

    public static ValidationType validateInvalidContainerNumber(ArlFieldViewModel field){
        if(field.getFieldType() != ArlFieldType.arlContainerNumberField)
            return ValidationType.NoError;

        if (field.getValue() == null)
            return ValidationType.NoError;

        // Length is checked before format, so a 12-character value yields ContainerNumberInvalid
        // and never reaches ContainerNumberValidator, while an empty value is passed on to it.
        if(field.getValue().toString().length() > maxLengthOfContainerNumber)
            return ValidationType.ContainerNumberInvalid;
        if(!ContainerNumberValidator.isContainerNumberValid(field.getValue().toString()))
            return ValidationType.ContainerNumberInvalidISO;
        return ValidationType.NoError;

    }

    private ValidationType checkMandatoryField() {
        // A value whose text is empty counts as missing, just like null; a field that is not
        // mandatory always passes.
        return (field.getMandatory() && (field.getValue() == null || field.getValue().toString().isEmpty()) ) ? ValidationType.FieldMandatory : ValidationType.NoError;
    }
}
