/*
 * Wraps the milestone log repository for the rest of the app: it builds new and duplicated logs in
 * memory, confirms and saves them, marks them as sent or exported, and prunes old data. Most
 * methods catch every exception, log it and return null, an empty list, false or nothing, so
 * callers must check results instead of catching errors. Parent/child grouping runs through the
 * parent group log id, so removing, duplicating and pruning all reach child logs as well. Photos
 * go through a second repository, and planned milestone log rows are deleted together with the
 * logs that point to them.
 */
package arl.terminal.marinelogger.domain.services;

import android.text.TextUtils;

import arl.terminal.marinelogger.MarineLoggerApplication;
import arl.terminal.marinelogger.common.viewModels.FieldValueView;
import arl.terminal.marinelogger.db.PlannedMilestoneLogDBRepository;
import arl.terminal.marinelogger.domain.entities.LogPhoto;
import arl.terminal.marinelogger.domain.entities.Milestone;
import arl.terminal.marinelogger.domain.entities.MilestoneLog;
import arl.terminal.marinelogger.domain.entities.MilestoneLogAdditionalField;
import arl.terminal.marinelogger.domain.entities.Setting;
import arl.terminal.marinelogger.domain.repository.ILogPhotoRepository;
import arl.terminal.marinelogger.domain.repository.IMilestoneLogRepository;
import arl.terminal.marinelogger.domain.repository.IPlannedMilestoneLogRepository;
import arl.terminal.marinelogger.infrastructure.IAdditionalField;
import arl.terminal.marinelogger.tools.FileHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MilestoneLogService {
    private static final Logger logger = LoggerFactory.getLogger(MilestoneLogService.class);
    /**
     * Main store for milestone logs; every read, write, confirm and delete below goes through it.
     */
    private IMilestoneLogRepository repository;
    private IPlannedMilestoneLogRepository plannedMilestoneLogRepository;
    /**
     * Used only when confirming, to load the photos stored for a log so they can be marked
     * confirmed along with it.
     */
    private ILogPhotoRepository logPhotoRepository;
    /**
     * Passed as the limit to the repository's old-draft query when drafts are pruned in
     * deleteOldDraftMilestoneLogs.
     */
    private static final int DRAFT_LIMIT = 100;
    

    public MilestoneLogService(IMilestoneLogRepository milestoneLogRepository,
                               ILogPhotoRepository logPhotoRepository) {
        // The planned milestone log repository is built here instead of being passed in, so it
        // always uses the database class; the pruning path uses it to delete linked planned
        // entries.
        this.plannedMilestoneLogRepository = new PlannedMilestoneLogDBRepository();
        this.repository = milestoneLogRepository;
        this.logPhotoRepository = logPhotoRepository;
    }

    public MilestoneLog getMilestoneLog(String milestoneLogId) {
        try {
            return this.repository.getFirstOrDefaultById(milestoneLogId);
        } catch (Exception e) {
            logger.error("Error in getMilestoneLog(). id:" + milestoneLogId + " Cause: " + e.getMessage());
            return null;
        }
    }
    
    /**
     * Returns null, not an empty list, when the lookup throws; removeChildMilestoneLogs depends on
     * that null check.
     */
    public List<MilestoneLog> getChildMilestoneLogs(String parentMilestoneLogId) {
    	try {
            return this.repository.getChildMilestoneLogs(parentMilestoneLogId);
    	} catch (Exception e) {
            logger.error("Error in getChildMilestoneLogs(). parentMilestoneLogId:" 
                    + parentMilestoneLogId + " Cause: " + e.getMessage());
            return null;
        }    	
    }

    /**
     * Builds the log in memory only; nothing is stored until saveMilestoneLog or
     * confirmMilestoneLog is called. Returns null if any step throws.
     */
    public MilestoneLog createNewMilestoneLog(Milestone milestone, String milestoneClusterId,
                                              String portCallId, Map<String, FieldValueView> fieldValueMap,
                                              String parentGroupLogId) {
        try {
            MilestoneLog milestoneLog = MilestoneLog.setNewMilestone();
            milestoneLog.setMilestone(milestone);
            milestoneLog.setMilestoneClusterId(milestoneClusterId);
            milestoneLog.setPortCallId(portCallId);
            milestoneLog.setParentGroupLogId(parentGroupLogId);
            // The id has to exist before the additional fields are converted, because each
            // converted field is tied to this id; a random UUID fills it when the factory left it
            // empty.
            if (TextUtils.isEmpty(milestoneLog.getId())) {
                milestoneLog.setId(UUID.randomUUID().toString());
            }

            // A null map leaves the log's additional fields as the factory set them.
            if (fieldValueMap != null) {
                milestoneLog.setAdditionalFields(AdditionalFieldService
                        .convertToMilestoneLogAdditionalField(fieldValueMap, milestoneLog.getId()));
            }

            return milestoneLog;

        } catch (Exception e) {
            logger.error("Error in createNewMilestoneLog(). Cause: " + e.getMessage());
            return null;
        }
    }

    public MilestoneLog createDuplicateMilestoneLog(MilestoneLog sourceMilestoneLog, String newParentLogId){
        return createDuplicateMilestoneLog(sourceMilestoneLog,newParentLogId, false);
    }

    /**
     * With withSave false the copy stays in memory for the caller; with true it is stored at once.
     * On any exception nothing is returned but null, and a save that had already started is not
     * undone here.
     */
    public MilestoneLog createDuplicateMilestoneLog(MilestoneLog sourceMilestoneLog, String newParentLogId, boolean withSave){
        try {
            String oldParentLogId = sourceMilestoneLog.getParentGroupLogId();
            // Create milestone log
            MilestoneLog duplicateLog = MilestoneLog.setNewMilestone(sourceMilestoneLog);
            String duplicateId = duplicateLog.getId();

            // create parents link
            if(oldParentLogId!=null) {
                duplicateLog.setParentGroupLogId(newParentLogId == null ? duplicateId : newParentLogId);
            }

            // Create milestone additional fields
            List<MilestoneLogAdditionalField> sourceAdditionalFields = sourceMilestoneLog.getAdditionalFields();
            // Fields and photos are copied under the duplicate's id, so the copy does not share
            // child records with the source.
            if(sourceAdditionalFields!=null) {
                List<MilestoneLogAdditionalField> duplicateAdditionalFields =
                        AdditionalFieldService.createDuplicateMilestoneLogAdditionalField(sourceAdditionalFields, duplicateId);
                duplicateLog.setAdditionalFields(duplicateAdditionalFields);
            }

            // Create milestone log photos
            List<LogPhoto> sourcePhotos = sourceMilestoneLog.getPhotos();
            if(sourcePhotos!=null){
                List<LogPhoto> duplicatePhotos = LogPhotoService.createDuplicateMilestoneLogPhotos(sourcePhotos, duplicateId);
                duplicateLog.setPhotos(duplicatePhotos);
            }

            // copy milestone
            duplicateLog.setMilestone(sourceMilestoneLog.getMilestone());
            if (withSave) {
                repository.addOrUpdate(duplicateLog);
            }
            return duplicateLog;

        } catch (Exception ex){
            logger.error("Error in createDuplicateMilestoneLog(). Cause: "+ex.getMessage());
            return null;
        }
    }

    /**
     * Photos are read from the repository, not from the log object, so confirmation covers what is
     * stored. A missing list becomes an empty one because repository.confirm always receives a
     * list.
     */
    public void confirmMilestoneLog(MilestoneLog milestoneLog) {
        try {
            List<LogPhoto> milestoneLogPhotos = logPhotoRepository.getPhotosByMilestoneLogId(milestoneLog.getId());
            if(milestoneLogPhotos!=null){
                for(LogPhoto photo : milestoneLogPhotos){
                    photo.setIsConfirm(true);
                }
            }
            else{
                milestoneLogPhotos = new ArrayList<>();
            }

            milestoneLog.setIsConfirm(true);
            // A log with no previous version, or whose previous version can no longer be found, is
            // confirmed on its own. Otherwise the old version is marked removed and not sent, so
            // that removal is still sent, and both are passed to confirm in one call.
            if(milestoneLog.getPreviousVersionId()==null){
                repository.confirm(milestoneLog, milestoneLogPhotos);
            }
            else{
                MilestoneLog previousVersion = repository.getFirstOrDefaultById(milestoneLog.getPreviousVersionId());
                if (previousVersion == null) {
                    repository.confirm(milestoneLog, milestoneLogPhotos);
                    return;
                }
                previousVersion.setIsRemoved(true);
                previousVersion.setIsSent(false);
                repository.confirm(milestoneLog, previousVersion,  milestoneLogPhotos);
            }

        } catch (Exception e) {
            logger.error("Error in confirmMilestoneLog(). Cause: " + e.getMessage());
        }
    }

    public void saveMilestoneLog(MilestoneLog milestoneLog){
        try {
            repository.addOrUpdate(milestoneLog);
        } catch (Exception e) {
            logger.error("Error in saveNewMilestoneLog(). Cause: " + e.getMessage());
        }
    }
    
    public void insertOrReplaceMilestoneLogByPlannedDataInTx(List<MilestoneLog> createdOrDuplicatedMilestoneLogs, String milestoneLogId) {
        try {
            repository.insertOrReplaceMilestoneLogByPlannedDataInTx(createdOrDuplicatedMilestoneLogs, milestoneLogId);
        } catch (Exception e) {
            logger.error("Error during insertOrReplaceMilestoneLogByPlannedDataInTx(): " + e.getMessage());
        }
    }

    /**
     * The log is deleted before its children are looked up by its id. A failure in the log's own
     * delete skips the children; a failure while removing children is logged inside
     * removeChildMilestoneLogs.
     */
    public void removeMilestoneLog(MilestoneLog milestoneLog) {
        try {
            repository.delete(milestoneLog);
            removeChildMilestoneLogs(milestoneLog.getId());
        } catch (Exception e) {
            logger.error("Error in removeMilestoneLog(). Cause: " + e.getMessage());
        }
    }

    private void removeChildMilestoneLogs(String parentLogId){
        try {
            List<MilestoneLog> childMilestoneLogs = getChildMilestoneLogs(parentLogId);
            if(childMilestoneLogs !=null) {
                for (MilestoneLog log : childMilestoneLogs) {
                    repository.delete(log);
                }
            }
        } catch (Exception e) {
            logger.error("Error in removeChildMilestoneLogs(). Cause: " + e.getMessage());
        }
    }

    public void truncate() {
        try {
            this.repository.deleteAll();
        } catch (Exception e) {
            logger.error("Error truncate. Cause: {}", e.getMessage());
        }
    }

    public List<MilestoneLog> getMilestoneLogsForCurrentPortCall(String currentPortCallId) {
        try {
            return this.repository.getMilestoneLogsByPortCall(currentPortCallId);
        } catch (Exception e) {
            logger.error("Error in getMilestoneLogsForCurrentPortCall(). Cause: " + e.getMessage());
            return new ArrayList<>();
        }
    }

    public List<MilestoneLog> getNotSyncedMilestoneLogs() {
        try {
            return this.repository.getNotSyncedMilestoneLogs();
        } catch (Exception e) {
            logger.error("Error in getNotSyncedMilestoneLogs(). Cause: " + e.getMessage());
            return new ArrayList<>();
        }
    }

    public List<MilestoneLog> getNotExportedMilestoneLogs() {
        try {
            return this.repository.getNotExportedMilestoneLogs();
        } catch (Exception e) {
            logger.error("Error in getNotExportedMilestoneLogs(). Cause: " + e.getMessage());
            return new ArrayList<>();
        }
    }

    /**
     * Each id has its own try block, so one failing lookup or save does not stop the remaining
     * ids. Ids with no stored log are skipped.
     */
    public void setAsSent(String[] logIds) {
        for (String logId : logIds) {
            try {
                MilestoneLog mLog = this.repository.getFirstOrDefaultById(logId);
                if (mLog != null) {
                    mLog.setIsSent(true);
                    this.repository.addOrUpdate(mLog);
                }
            } catch (Exception e) {
                logger.error("Error in setAsSent. Cause: " + e.getMessage());
            }
        }
    }

    /**
     * Null entries are skipped. A failure on one log is logged and the loop moves on to the next.
     * The info line is written once for each log that was saved.
     */
    public void setAsExported(List<MilestoneLog> milestoneLogs) {
        for (MilestoneLog log : milestoneLogs) {
            if (log == null) {
                continue;
            }
            try {
                log.setIsExported(true);
                this.repository.addOrUpdate(log);
                logger.info("Milestone logs were marked as exported");
            } catch (Exception e) {
                logger.error("Error in setAsExported. Cause: " + e.getMessage());
            }
        }
    }

    public Milestone getLastLoggedMilestone(String portCallId) {
        try {
            return this.repository.getLastLoggedMilestone(portCallId);
        } catch (Exception e) {
            logger.error("Error in getLastLoggedMilestone(). Cause: " + e.getMessage());
            return null;
        }
    }
    
    /**
     * Null stands for a failed count, which is different from a count of zero.
     */
    public Integer getCountChildMilestoneLogs(String parentMilestoneLogId) {
        try {
            return this.repository.getCountChildMilestoneLogs(parentMilestoneLogId);
        } catch (Exception e) {
            logger.error("Error in getCountChildMilestoneLogs(). Cause: " + e.getMessage());
            return null;
        }
    }

    public MilestoneLog getLastLoggedMilestoneLog(String milestoneId, String portCallId) {
        try {
            return this.repository.getLastLoggedMilestoneLog(milestoneId, portCallId);
        } catch (Exception e) {
            logger.error("Error in getLastLoggedMilestoneLog(). Cause: " + e.getMessage());
            return null;
        }
    }

    public IAdditionalField getLastLoggedAdditionalField(String fieldName) {
        try {
            return this.repository.getLastLoggedAdditionalField(fieldName);
        } catch (Exception e) {
            logger.error("Error in getLastLoggedAdditionalField(). Cause: " + e.getMessage());
            return null;
        }
    }

    public List<MilestoneLog> getMilestoneLogsByClusterId(String clusterId, String currentPortCallId) {
        try {
            return this.repository.getMilestoneLogsByPortCallAndClusterId(currentPortCallId, clusterId);
        } catch (Exception e) {
            logger.error("Error getMilestoneLogsByClusterId. Cluster id={} . Cause: {}", clusterId, e.getMessage());
            return new ArrayList<>();
        }
    }

    public List<MilestoneLog> getDraftMilestoneLogsByClusterId(String currentPortCallId, String clusterId) {
        try {
            return this.repository.getDraftMilestoneLogsByPortCallAndClusterId(currentPortCallId, clusterId);
        } catch (Exception e) {
            logger.error("Error getDraftMilestoneLogsByClusterId. Cluster id={} . Cause: {}", clusterId, e.getMessage());
            return new ArrayList<>();
        }
    }

    /**
     * A failed check reports false, the same as no draft existing.
     */
    public boolean isExistDraft(String currentPortCallId, String clusterId) {
        try {
            return this.repository.isExistDraft(currentPortCallId, clusterId);
        } catch (Exception e) {
            logger.error("Error isExistDraft. Cluster id={} . Cause: {}", clusterId, e.getMessage());
            return false;
        }
    }

    public List<MilestoneLog> getParentMilestoneLogsByClusterId(String clusterId, String currentPortCallId) {
        try {
            return this.repository.getParentMilestoneLogsByPortCallAndClusterId(currentPortCallId, clusterId);
        } catch (Exception e) {
            logger.error("Error getParentMilestoneLogsByClusterId. Cluster id={} . Cause: {}", clusterId, e.getMessage());
            return new ArrayList<>();
        }
    }

    /**
     * Returns true only when a stored log was actually changed. An unknown id, or a comment equal
     * to the current one (Objects.equals also treats two nulls as equal), returns false without
     * writing. Clearing the sent flag makes the edited log count as not sent again.
     */
    public boolean setCommentToMilestoneLog(String id, String comment) {
        try {
            MilestoneLog milestoneLog = this.repository.getFirstOrDefaultById(id);
            if (milestoneLog == null) {
                return false;
            }
            if (Objects.equals(comment, milestoneLog.getComment())) {
                return false;
            }
            milestoneLog.setComment(comment);
            milestoneLog.setIsSent(false);
            this.repository.addOrUpdate(milestoneLog);
            return true;
        } catch (Exception ex) {
            logger.error("Error setCommentToMilestoneLog. Cause: {}", ex.getMessage());
            return false;
        }
    }

    /**
     * The repository picks which earlier duration log this finish time belongs to. True means a
     * finish timestamp was written; false covers no match, a finish already set, or an error.
     */
    public boolean setFinishToPrevDurationMilestoneLog(DateTime finishDate, String portCallId, String clusterId) {
        try {
            MilestoneLog milestoneLog = this.repository.getPrevDurationMilestoneLog(finishDate, portCallId, clusterId);
            if (milestoneLog == null) {
                return false;
            }
            // Validate, finish time should not be set already
            if (milestoneLog.getFinishTimestamp() == null) {
                milestoneLog.setFinishTimestamp(finishDate);
                this.repository.addOrUpdate(milestoneLog);
                return true;
            }
            return false;
        } catch (Exception ex) {
            logger.error("Error setFinishToPrevDurationMilestoneLog. Cause: {}", ex.getMessage());
            return false;
        }
    }

    /**
     * Orphan children are removed last, so child logs whose parents were deleted by the two
     * earlier steps are found in the same pass.
     */
    public void deleteOldMilestoneLogs()
    {
        deleteOldSentMilestoneLogs();
        deleteOldDraftMilestoneLogs();
        deleteChildMilestoneLogsWithoutParent();

    }


    /**
     * Pruning by count runs only when the app settings hold a log limit above zero. A null setting
     * or a limit of 0 keeps every log. Logs still waiting on photo uploads are kept (checkInSended
     * true).
     */
    public void deleteOldSentMilestoneLogs() {
        try
        {
            Setting settings = MarineLoggerApplication.getInstance().getSettings();
            if(settings!=null) {
                Integer logLimit = settings.getLogLimit();
                if (logLimit != null && logLimit > 0) {
                    List<MilestoneLog> milestoneLogs = repository.getOldMilestoneLogs(logLimit);
                    deleteMilestoneLogs(milestoneLogs, true);
                }
            }
        }
        catch(Exception ex){
            logger.error("Error during deleteOldMilestoneLogs()", ex);
        }
    }

    public void deleteChildMilestoneLogsWithoutParent() {
        try
        {
            List<MilestoneLog> milestoneLogs = repository.getChildMilestoneLogsWithoutParent();
            if (milestoneLogs != null && milestoneLogs.size() > 0){
                deleteMilestoneLogs(milestoneLogs);
            }
        }
        catch(Exception ex){
            logger.error("Error during deleteChildMilestoneLogsWithoutParent()", ex);
        }
    }

    public void deleteOldDraftMilestoneLogs() {
        try
        {
            // The draft and orphan paths call the overload with checkInSended false, so their
            // photos are removed whether or not they were sent.
            List<MilestoneLog> milestoneLogs = repository.getOldDraftMilestoneLogs(DRAFT_LIMIT);
            if (milestoneLogs != null && milestoneLogs.size() > 0){
                deleteMilestoneLogs(milestoneLogs);
            }
        }
        catch(Exception ex){
            logger.error("Error during deleteOldDraftMilestoneLogs()", ex);
        }
    }

    private void deleteMilestoneLogs(List<MilestoneLog> milestoneLogs){
        deleteMilestoneLogs(milestoneLogs, false);
    }

    /**
     * For each log chosen for deletion, its photo files are removed, then its planned milestone
     * log row (when it has one), then the log itself. A single try block covers the whole loop, so
     * an exception on one log stops the logs after it.
     */
    private void deleteMilestoneLogs(List<MilestoneLog> milestoneLogs, boolean checkInSended){
        try {
            for (MilestoneLog milestoneLog : milestoneLogs) {
                Boolean toDelete = true;
                List<LogPhoto> photos = milestoneLog.getPhotos();
                String plannedMilestoneId = milestoneLog.getPlannedMilestoneLogId();

                // Keep the log while any of its photos is not sent yet
                if (checkInSended) {
                    // One unsent photo is enough to keep the log; for example, photos sent, sent,
                    // not sent means the log stays until a later run.
                    for (LogPhoto photo : photos) {
                        if (!photo.getIsSent()) {
                            toDelete = false;
                            break;
                        }
                    }
                }

                if(toDelete) {
                    FileHelper.removeFilesByMovePhoto(photos);
                    if (plannedMilestoneId != null) {
                        plannedMilestoneLogRepository.delete(plannedMilestoneId);
                    }
                    repository.delete(milestoneLog);
                }
            }
        }
        catch(Exception ex){
            logger.error("Error during deleteMilestoneLogs()", ex);
        }
    }
}
