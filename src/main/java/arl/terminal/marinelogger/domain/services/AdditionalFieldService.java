/*
 * Wraps ILogAdditionalFieldRepository so callers get plain results instead of checked exceptions.
 * Each instance method catches any Exception, logs its message, and returns null or nothing. Two
 * package-private static helpers build new MilestoneLogAdditionalField entities for a given log
 * id, either from view-model maps or from existing field rows, and both leave out
 * child-milestone-list fields.
 */
package arl.terminal.marinelogger.domain.services;

import arl.terminal.marinelogger.common.enums.ValueType;
import arl.terminal.marinelogger.common.viewModels.FieldValueView;
import arl.terminal.marinelogger.domain.entities.MilestoneLogAdditionalField;
import arl.terminal.marinelogger.domain.repository.ILogAdditionalFieldRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdditionalFieldService {
    private static final Logger logger = LoggerFactory.getLogger(AdditionalFieldService.class);
    private ILogAdditionalFieldRepository repository;

    public AdditionalFieldService (ILogAdditionalFieldRepository repository) {
        this.repository = repository;
    }

    /**
     * Returns null rather than an empty list when the repository throws. Callers need a null check
     * to tell a failure apart from a log that simply has no fields.
     */
    public List<MilestoneLogAdditionalField> getMilestoneLogFields(String milestoneLogId) {
        try {
            return repository.getMilestoneLogFields(milestoneLogId);
        } catch (Exception e) {
            logger.error("Error during getMilestoneLogFields(): " + e.getMessage());
            return null;
        }
    }

    /**
     * Builds a fresh entity from the view and the log id and hands it to addOrUpdate. A failure is
     * only logged, so the caller cannot tell that the value was not saved.
     */
    public void update(FieldValueView field, String milestoneLogId) {
        try {
            repository.addOrUpdate(new MilestoneLogAdditionalField(milestoneLogId, field));
        } catch (Exception e) {
            logger.error("Error during update(): " + e.getMessage());
        }
    }

    public void remove(MilestoneLogAdditionalField field) {
        try {
            repository.delete(field);
        } catch (Exception e) {
            logger.error("Error during remove(): " + e.getMessage());
        }
    }

    static List<MilestoneLogAdditionalField> convertToMilestoneLogAdditionalField(Map<String, FieldValueView> fields, String milestoneLogId) {
        List<MilestoneLogAdditionalField> logFields = new ArrayList<>();

        // Map keys are ignored, because each value carries its own type. For example, three
        // entries with one of type CHILD_MILESTONE_LIST yield two fields.
        for (Map.Entry<String, FieldValueView> field : fields.entrySet()) {
            if (field.getValue().getFieldType() != ValueType.CHILD_MILESTONE_LIST) {
                logFields.add(new MilestoneLogAdditionalField(milestoneLogId, field.getValue()));
            }
        }

        return logFields;
    }

    static List<MilestoneLogAdditionalField> createDuplicateMilestoneLogAdditionalField(List<MilestoneLogAdditionalField> fields, String milestoneLogId) {
        List<MilestoneLogAdditionalField> newFields = new ArrayList<>();

        for (MilestoneLogAdditionalField field : fields) {
            // Uses the same filter as above, so child-milestone-list rows are never copied to the
            // new log id.
            if (field.getFieldType() != ValueType.CHILD_MILESTONE_LIST) {
                newFields.add(new MilestoneLogAdditionalField(milestoneLogId, field));
            }
        }

        return  newFields;
    }
}
