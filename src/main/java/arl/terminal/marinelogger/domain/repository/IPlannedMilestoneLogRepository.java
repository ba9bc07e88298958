/*
 * Declares storage for planned milestone logs and their field rows. It covers batch insert or
 * replace of logs together with fields, removal, confirmation and deletion by id, child lookup,
 * search, and cleanup of data older than a given DateTime. getVersion returns a String here,
 * unlike IMilestoneRepository's DateTime. Every method may throw a checked Exception.
 */
package arl.terminal.marinelogger.domain.repository;

import arl.terminal.marinelogger.domain.entities.PlannedMilestoneLog;
import arl.terminal.marinelogger.domain.entities.PlannedMilestoneLogField;

import java.util.Collection;
import java.util.List;

import org.joda.time.DateTime;

public interface IPlannedMilestoneLogRepository extends IRepository<PlannedMilestoneLog> {
    void insertOrReplaceInTx(List<PlannedMilestoneLog> items, List<PlannedMilestoneLogField> fields) throws Exception;
    void removeInTx(List<PlannedMilestoneLog> items) throws Exception;
    void confirmPlannedMilestoneLog(String plannedId) throws Exception;
    /**
     * Overloads the inherited delete(T), so a literal null argument is ambiguous and needs a cast
     * to pick one.
     */
    void delete(String id) throws Exception;
    List<PlannedMilestoneLog> getChildPlannedMilestoneLogList(String id) throws Exception;
    PlannedMilestoneLog getFirstOrDefaultById(String id) throws Exception;
    boolean isExistPlans(String milestoneId, String milestoneClusterId, String portCallId, Collection<String> fieldCodes) throws Exception;
    String getVersion() throws Exception;
    void deleteOldData(DateTime dateTime) throws Exception;
    List<PlannedMilestoneLogField> getPlannedMilestoneLogFieldsByPlannedId(String id) throws Exception;
    List<PlannedMilestoneLog> searchPlannedMilestoneLogs(String searchText, Collection<String> fieldCodes, String milestoneId, String milestoneClusterId, String portCallId, Integer count) throws Exception;
}
