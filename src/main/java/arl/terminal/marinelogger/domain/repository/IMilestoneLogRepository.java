/*
 * Declares queries and writes for milestone logs. Most lookups filter by port call and cluster id,
 * and others fetch parent and child logs, drafts, and entries not yet synced or exported. The two
 * confirm overloads take the photos to store along with the log. Every method declares throws
 * Exception except the last three, which callers can invoke without a try/catch.
 */
package arl.terminal.marinelogger.domain.repository;

import arl.terminal.marinelogger.domain.entities.LogPhoto;
import arl.terminal.marinelogger.domain.entities.Milestone;
import arl.terminal.marinelogger.domain.entities.MilestoneLog;
import arl.terminal.marinelogger.infrastructure.IAdditionalField;

import java.util.List;

import org.joda.time.DateTime;

public interface IMilestoneLogRepository extends IRepository<MilestoneLog> {
    List<MilestoneLog> getMilestoneLogsByPortCall(String portCallId) throws Exception;
    List<MilestoneLog> getMilestoneLogsByPortCallAndClusterId(String portCallId, String clusterId) throws Exception;
    List<MilestoneLog> getNotSyncedMilestoneLogs() throws Exception;
    List<MilestoneLog> getNotExportedMilestoneLogs() throws Exception;
    List<MilestoneLog> getDraftMilestoneLogsByPortCallAndClusterId(String portCallId, String clusterId) throws Exception;
    List<MilestoneLog> getParentMilestoneLogsByPortCallAndClusterId(String portCallId, String clusterId) throws Exception;
    boolean isExistDraft(String portCallId, String clusterId) throws Exception;
    void confirm(MilestoneLog log, List<LogPhoto> photos) throws Exception;
    /**
     * Differs from the overload above only by the extra previousVersion log, which is passed
     * alongside the new one.
     */
    void confirm(MilestoneLog milestoneLog, MilestoneLog previousVersion, List<LogPhoto> photos) throws Exception;
    MilestoneLog getLastLoggedMilestoneLog(String portCallId, String milestoneId) throws Exception;
    List<MilestoneLog> getChildMilestoneLogs(String parentId) throws Exception;
    int getCountChildMilestoneLogs(String parentId) throws Exception;
    /**
     * Returns the infrastructure IAdditionalField type rather than the MilestoneLogAdditionalField
     * entity.
     */
    IAdditionalField getLastLoggedAdditionalField(String customFieldCode) throws Exception;
    Milestone getLastLoggedMilestone(String portCallId) throws Exception;
    MilestoneLog getPrevDurationMilestoneLog(DateTime previousTime, String portCallId, String clusterId) throws Exception;
    MilestoneLog getFirstOrDefaultById(String logId) throws Exception;
    void insertOrReplaceMilestoneLogByPlannedDataInTx(List<MilestoneLog> list, String milestoneLogId) throws Exception;
    /**
     * Neither this method nor the two after it declares a checked exception.
     */
    List<MilestoneLog> getOldDraftMilestoneLogs(int countToRemain);
    List<MilestoneLog> getOldMilestoneLogs(int countToRemain);
    List<MilestoneLog> getChildMilestoneLogsWithoutParent();
}
