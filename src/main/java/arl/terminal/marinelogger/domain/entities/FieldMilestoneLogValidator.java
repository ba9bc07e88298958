package arl.terminal.marinelogger.domain.entities;

import arl.terminal.marinelogger.common.enums.ValidationType;

import com.zaldalor.shipping.general.tools.domain.ContainerNumberValidator;
import com.zaldalor.shipping.ui.controls.ArlFieldType;
import com.zaldalor.shipping.ui.controls.arlViewModels.fields.ArlFieldViewModel;

public class FieldMilestoneLogValidator {

    public static final int maxLengthOfContainerNumber = 11;
    private ArlFieldViewModel filed;
    private interface ValidationRule {
        ValidationType execute();
    }

    private ValidationRule[] commonValidationRules = {this::checkMandatoryField};

    public FieldMilestoneLogValidator(ArlFieldViewModel filed) {
        this.filed = filed;
    }

    public ValidationType validateError() {
        for(ValidationRule rule : commonValidationRules) {
           ValidationType enu = rule.execute();
           if(enu != ValidationType.NoError)
               return enu;
        }
        return ValidationType.NoError;
    }

    public static ValidationType validateInvalidContainerNumber(ArlFieldViewModel filed){
        if(filed.getFieldType() != ArlFieldType.arlContainerNumberField)
            return ValidationType.NoError;

        if (filed.getValue() == null)
            return ValidationType.NoError;

        if(filed.getValue().toString().length() > maxLengthOfContainerNumber)
            return ValidationType.ContainerNumberInvalid;
        if(!ContainerNumberValidator.isContainerNumberValid(filed.getValue().toString()))
            return ValidationType.ContainerNumberInvalidISO;
        return ValidationType.NoError;

    }

    private ValidationType checkMandatoryField() {
        return (filed.getMandatory() && (filed.getValue() == null || filed.getValue().toString().isEmpty()) ) ? ValidationType.FieldMandatory : ValidationType.NoError;
    }
}
