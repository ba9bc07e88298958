/*
 * Wraps a planned-milestone-log repository so callers get lookups, searches, confirmation,
 * existence checks and pruning without handling exceptions themselves: each of these catches any
 * failure, logs it with its stack trace and returns null, false, an empty string or nothing.
 * syncWith works differently. It turns incoming DTOs into entities and splits them into rows to
 * store (with their planned fields) and rows to remove. Any repository failure during that call
 * reaches the caller. All methods go through the one repository given to the constructor.
 */
package arl.terminal.marinelogger.domain.services;

import arl.terminal.marinelogger.domain.entities.PlannedMilestoneLog;
import arl.terminal.marinelogger.domain.entities.PlannedMilestoneLogField;
import arl.terminal.marinelogger.domain.entities.dto.PlannedMilestoneLogDTO;
import arl.terminal.marinelogger.domain.repository.IPlannedMilestoneLogRepository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlannedMilestoneLogService {

    private static final Logger logger = LoggerFactory.getLogger(PlannedMilestoneLogService.class);

    private IPlannedMilestoneLogRepository repository;

    public PlannedMilestoneLogService(IPlannedMilestoneLogRepository repository) {
        this.repository = repository;
    }

    /**
     * Any exception is logged and turned into null, so callers must null-check the result before
     * using it.
     */
    public PlannedMilestoneLog getPlannedMilestoneLog(String plannedMilestoneLogId) {
        try {
            return repository.getFirstOrDefaultById(plannedMilestoneLogId);
        } catch (Exception e) {
            logger.error("Error during getPlannedMilestoneLog() in PlannedMilestoneLogService", e);
            return null;
        }
    }

    public List<PlannedMilestoneLog> getChildPlannedMilestoneLogList(String groupId) {
        try {
            return repository.getChildPlannedMilestoneLogList(groupId);
        } catch (Exception e) {
            logger.error("Error during getChildPlannedMilestoneLogList() in PlannedMilestoneLogService", e);
            return null;
        }
    }

    /**
     * A null version and a failed read both become the empty string, so this never returns null.
     */
    public String getVersion() {
        try {
            String version = repository.getVersion();
            if (version != null) {
                return version;
            }
        } catch (Exception e) {
            logger.error("Error during getVersion() in PlannedMilestoneLogService", e);
        }
        return "";
    }

    /**
     * Each DTO becomes an entity even when it is flagged deleted, because the removal call also
     * takes entities. A DTO with isDeleted false adds its entity to the upsert list and its
     * planned fields to the field list. A DTO with isDeleted true goes only to the removal list.
     * For example, three DTOs with only the second deleted give two upserts and one removal.
     */
    public void syncWith(List<PlannedMilestoneLogDTO> plannedMilestoneLogDTOList) throws Exception {
        List<PlannedMilestoneLog> plannedMilestoneLogs = new ArrayList<PlannedMilestoneLog>();
        List<PlannedMilestoneLogField> plannedFields = new ArrayList<>();
        List<PlannedMilestoneLog> removableList = new ArrayList<>();

        for (PlannedMilestoneLogDTO plannedMilestoneLogDTO : plannedMilestoneLogDTOList) {
            PlannedMilestoneLog plannedMilestoneLog = new PlannedMilestoneLog(plannedMilestoneLogDTO);
            if (!plannedMilestoneLogDTO.isDeleted) {
                plannedFields.addAll(plannedMilestoneLog.getPlannedFields());
                plannedMilestoneLogs.add(plannedMilestoneLog);
            }
            if(plannedMilestoneLogDTO.isDeleted)
                removableList.add(plannedMilestoneLog);
        }

        // The upsert runs before the removal, so if the insert throws, no removals are applied.
        repository.insertOrReplaceInTx(plannedMilestoneLogs,plannedFields);
        repository.removeInTx(removableList);
    }

    public List<PlannedMilestoneLog> searchPlannedMilestoneLogs(String searchText, Collection<String> fieldCodes, String milestoneId, String milestoneClusterId, String portCallId, Integer count) {
        try {
            return repository.searchPlannedMilestoneLogs(searchText, fieldCodes, milestoneId, milestoneClusterId, portCallId, count);
        } catch (Exception e) {
            logger.error("Error during searchPlannedMilestoneLogs()", e);
            return null;
        }
    }

    public void confirmPlannedMilestoneLog(String plannedMilestoneLogId) {
        try {
            repository.confirmPlannedMilestoneLog(plannedMilestoneLogId);
        } catch (Exception e) {
            logger.error("Error during confirmPlannedMilestoneLog()", e);
        }
    }

    /**
     * A failed check returns false, which looks the same as finding no matching plans.
     */
    public boolean isExistPlans(String milestoneId,
                                String milestoneClusterId,
                                String portCallId,
                                Collection<String> fieldCodes) {
        try {
            return repository.isExistPlans(milestoneId, milestoneClusterId, portCallId, fieldCodes);
        } catch (Exception e) {
            logger.error("Error during isExistPlans()", e);
            return false;
        }
    }

    /**
     * Failures are only logged, so the caller cannot tell whether old rows were removed.
     */
    public void deleteOldPlannedMilestoneLogs(DateTime dateTime) {
        try {
            repository.deleteOldData(dateTime);
        } catch (Exception e) {
            logger.error("Error during deleteOldPlannedMilestoneLogs()", e);
        }
    }
}
