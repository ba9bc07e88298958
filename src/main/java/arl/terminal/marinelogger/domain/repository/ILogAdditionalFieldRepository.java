/*
 * Declares storage operations for additional fields attached to milestone logs, on top of the
 * generic IRepository contract. AdditionalFieldService uses getMilestoneLogFields, addOrUpdate and
 * delete from it, and every method may throw a checked Exception.
 */
package arl.terminal.marinelogger.domain.repository;

import arl.terminal.marinelogger.domain.entities.MilestoneLogAdditionalField;

import java.util.List;

public interface ILogAdditionalFieldRepository extends IRepository<MilestoneLogAdditionalField> {
    List<MilestoneLogAdditionalField> getAll() throws Exception;
    List<MilestoneLogAdditionalField> getMilestoneLogFields(String milestoneLogId) throws Exception;
    void insertOrReplaceInTx(List<MilestoneLogAdditionalField> fieldsList) throws Exception;
    MilestoneLogAdditionalField getFirstOrDefaultByCode(String code, String milestoneLogGuid) throws Exception;
}
