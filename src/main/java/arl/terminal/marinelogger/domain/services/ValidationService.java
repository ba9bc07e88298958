/*
 * Runs the milestone-log and field validators and collects their results into maps keyed by a
 * name. One validation type is classed as a warning rather than an error.
 */
package arl.terminal.marinelogger.domain.services;

import arl.terminal.marinelogger.common.enums.ValidationType;
import arl.terminal.marinelogger.domain.entities.FieldMilestoneLogValidator;
import arl.terminal.marinelogger.domain.entities.MilestoneLog;
import arl.terminal.marinelogger.domain.entities.MilestoneLogValidator;

import com.zaldalor.shipping.ui.controls.arlViewModels.fields.ArlFieldViewModel;

import java.util.HashMap;
import java.util.Map;

public class ValidationService {

    public ValidationService() {
    }

    /**
     * Only the invalid-ISO container number type counts as a warning; every other type returns
     * false.
     */
    public static boolean isWarningValidation(ValidationType type) {
        return type == ValidationType.ContainerNumberInvalidISO;
    }

    /**
     * Returns a one-entry map under the fixed key "test" that holds the validation result for the
     * whole log.
     */
    public Map<String, ValidationType> validateErrors(MilestoneLog milestoneLog) {
        Map<String, ValidationType> errors = new HashMap<>();
        MilestoneLogValidator milestoneLogValidator = new MilestoneLogValidator(milestoneLog);
        errors.put("test", milestoneLogValidator.validateError());
        return errors;
    }

    /**
     * The key is the field label's text, so callers can merge this map with the maps for other
     * fields.
     */
    public Map<String, ValidationType> validateErrors(ArlFieldViewModel field) {
        Map<String, ValidationType> errors = new HashMap<>();
        FieldMilestoneLogValidator fieldValidator = new FieldMilestoneLogValidator(field);
        errors.put(field.getLabel().toString(), fieldValidator.validateError());
        return errors;
    }

    /**
     * Changes and returns the map that was passed in. A warning replaces any entry already stored
     * under the same label, and NoError leaves the map unchanged.
     */
    public Map<String, ValidationType> validateWarnings(ArlFieldViewModel field, Map<String, ValidationType> errors) {
        ValidationType warningType = FieldMilestoneLogValidator.validateInvalidContainerNumber(field);
        if (warningType != ValidationType.NoError) {
            errors.put(field.getLabel().toString(), warningType);
        }
        return errors;
    }
}
