/*
 * Checks a MilestoneLog against an array of rules and returns the first failing rule's
 * ValidationType, or NoError when every rule passes.
 */
package arl.terminal.marinelogger.domain.entities;

import arl.terminal.marinelogger.common.enums.ValidationType;

public class MilestoneLogValidator {

    private interface ValidationRule {
        ValidationType execute();
    }
    /**
     * Rules run in array order, and the first result other than NoError is returned; the array
     * holds one rule, the post-timestamp check.
     */
    private ValidationRule commonValidationRules[] = new ValidationRule[] {
            () -> checkPostTimeStamp()
    };

    private MilestoneLog milestoneLog;
    public MilestoneLogValidator(MilestoneLog milestoneLog) {
        this.milestoneLog = milestoneLog;
    }
    public ValidationType validateError() {

        for (ValidationRule rule : commonValidationRules) {
            ValidationType validationError = rule.execute();
            if (validationError != ValidationType.NoError)
                return validationError;
        }

        return ValidationType.NoError;
    }

    private ValidationType checkPostTimeStamp() {
        // A null log or a null timestamp passes; only a post timestamp later than the current time
        // is rejected.
        if ((milestoneLog != null && milestoneLog.getPostTimestamp() != null && milestoneLog.getPostTimestamp().isAfterNow()))
        {
            return ValidationType.PostTimestampInvalid;
        }
        return ValidationType.NoError;
    }
}
