/*
 * Drives the screen for logging a milestone. It holds one milestone log that is being created,
 * edited or duplicated, and turns the milestone's configuration fields for the current cluster
 * into field view models. Values, photos, comments and confirmation are written back through the
 * domain services. Each constructor builds the services and then sets the milestone, cluster, log
 * and stored field values before building the field list, because getConfigurationFieldList reads
 * milestone, clusterId, loggedAdditionalFields and the log id. A field's value comes from what is
 * already stored on the log, otherwise from the sticky value last logged for the same field code.
 * Confirming stamps location and time, assigns a group index and confirms child logs, and a
 * planned log can replace the current log and its children.
 */
package arl.terminal.marinelogger.ui.presenters.milestoneLog;

import android.app.Activity;
import android.content.res.Resources;

import arl.terminal.marinelogger.MarineLoggerApplication;
import arl.terminal.marinelogger.common.enums.BehaviourType;
import arl.terminal.marinelogger.common.enums.ValueType;
import arl.terminal.marinelogger.common.viewModels.ChildMilestoneLogsFiledViewModel;
import arl.terminal.marinelogger.common.viewModels.FieldValueView;
import arl.terminal.marinelogger.data.DateHelper;
import arl.terminal.marinelogger.db.AdditionalFieldDBRepository;
import arl.terminal.marinelogger.db.LogPhotoDBRepository;
import arl.terminal.marinelogger.db.MilestoneDBRepository;
import arl.terminal.marinelogger.db.MilestoneLogDBRepository;
import arl.terminal.marinelogger.db.PlannedMilestoneLogDBRepository;
import arl.terminal.marinelogger.db.keyValue.DeviceNameKeyValueRepository;
import arl.terminal.marinelogger.domain.entities.Comment;
import arl.terminal.marinelogger.domain.entities.ConfigurationField;
import arl.terminal.marinelogger.domain.entities.Milestone;
import arl.terminal.marinelogger.domain.entities.MilestoneCluster;
import arl.terminal.marinelogger.domain.entities.MilestoneLog;
import arl.terminal.marinelogger.domain.entities.MilestoneLogAdditionalField;
import arl.terminal.marinelogger.domain.entities.PlannedMilestoneLog;
import arl.terminal.marinelogger.domain.entities.PlannedMilestoneLogField;
import arl.terminal.marinelogger.domain.entities.Setting;
import arl.terminal.marinelogger.domain.services.AdditionalFieldService;
import arl.terminal.marinelogger.domain.services.LogPhotoService;
import arl.terminal.marinelogger.domain.services.MilestoneLogService;
import arl.terminal.marinelogger.domain.services.MilestoneService;
import arl.terminal.marinelogger.domain.services.PlannedMilestoneLogService;
import arl.terminal.marinelogger.domain.services.about.DeviceNameService;
import arl.terminal.marinelogger.factories.FieldViewModelsFactory;
import arl.terminal.marinelogger.infrastructure.IAdditionalField;
import arl.terminal.marinelogger.ui.presenters.BasePresenter;
import arl.terminal.marinelogger.ui.view.logMilestone.ILogMilestoneView;

import com.zaldalor.shipping.android.sync.SyncState;
import com.zaldalor.shipping.photologging.Photo;
import com.zaldalor.shipping.ui.controls.ArlFieldType;
import com.zaldalor.shipping.ui.controls.activities.arlComments.CommentItem;
import com.zaldalor.shipping.ui.controls.arlControls.arlComment.CommentParameters;
import com.zaldalor.shipping.ui.controls.arlViewModels.cards.ArlCardViewModel;
import com.zaldalor.shipping.ui.controls.arlViewModels.fields.ArlFieldViewModel;
import com.zaldalor.shipping.ui.controls.models.ArlCheckCardModel;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.joda.time.DateTime;

public class LogMilestonePresenter extends BasePresenter<ILogMilestoneView> {

    private MilestoneService milestoneService;
    private MilestoneLogService milestoneLogService;
    private PlannedMilestoneLogService plannedMilestoneLogService;
    private LogPhotoService logPhotoService;
    private AdditionalFieldService additionalFieldService;
    /////////////
    private String portCallId;
    private String clusterId;
    private String parentLogId;
    /**
     * The log this presenter works on. refreshMilestoneLogAfterSavePlanned replaces it entirely,
     * and many getters dereference it without a null check, so a constructor must set it before
     * they run.
     */
    private MilestoneLog milestoneLog;
    private Milestone milestone;

    /**
     * Values already stored on the log, keyed by field code; getRestoredValue prefers them over
     * sticky values. In the new-log constructor this stays null until after the field list is
     * built.
     */
    private Map<String, FieldValueView> loggedAdditionalFields;
    /**
     * The field view models for the screen, one per configuration field of the milestone for the
     * current cluster, in the order that list is returned.
     */
    private List<ArlFieldViewModel> configurators;

    private CommentParameters commentParameters;

    /**
     * True when the milestone has a CONTAINER_NUMBER field for the cluster; it also answers
     * isVisibleOCR.
     */
    private boolean isContainerNumberExists;
    private List<Photo> photos;
    /**
     * Only the new-log constructor sets this to true.
     */
    private boolean isNewMilestoneLog;
    /**
     * Set by getNewLogAdditionalFields when a child-list field already has a value; the new-log
     * constructor then makes the log its own parent group.
     */
    private boolean canBeParent;
    private String currentMilestoneClusterName;
    private Setting settings;
    private Resources resources;
    private DeviceNameService deviceNameService;

    /**
     * One LogPhotoDBRepository instance is passed to both the log service and the photo service in
     * every constructor.
     */
    private LogPhotoDBRepository logPhotoDBRepository;

    /**
     * Duplicate-and-edit constructor: the existing log and its child logs are copied, and the copy
     * becomes the log this presenter edits.
     */
    public LogMilestonePresenter(String milestoneLogId, Activity activity) {
        logPhotoDBRepository = new LogPhotoDBRepository();
        milestoneService = new MilestoneService(new MilestoneDBRepository());
        milestoneLogService = new MilestoneLogService(new MilestoneLogDBRepository(), logPhotoDBRepository);
        plannedMilestoneLogService = new PlannedMilestoneLogService(new PlannedMilestoneLogDBRepository());
        additionalFieldService = new AdditionalFieldService(new AdditionalFieldDBRepository());
        logPhotoService = new LogPhotoService(logPhotoDBRepository);
        this.resources = activity.getResources();


        portCallId = MarineLoggerApplication.getInstance().getCurrentPortCall().getId();
        this.deviceNameService = new DeviceNameService(new DeviceNameKeyValueRepository(activity.getBaseContext()));
        this.settings = MarineLoggerApplication.getInstance().getSettings();

        // Duplication runs before load, so the photos, milestone and field values are read from
        // the copy rather than the source log.
        this.milestoneLog = createDuplicateMilestoneLog(milestoneLogId);

        load(milestoneLog);

        // The cluster is taken from the copied log, and getConfigurationFieldList filters fields
        // by clusterId, so this assignment has to come before that call.
        this.clusterId = milestoneLog.getMilestoneClusterId();
        // Passing false turns sticky values off, so only values carried on the copy fill the
        // fields.
        this.configurators = getConfigurationFieldList(this.resources, false);
    }

    /**
     * Edit constructor: loads an existing log by id within the given cluster, and the field list
     * includes sticky values for fields the log has no value for.
     */
    public LogMilestonePresenter(String milestoneLogId, String clusterId,  Activity activity) {
        this.logPhotoDBRepository = new LogPhotoDBRepository();
        this.milestoneService = new MilestoneService(new MilestoneDBRepository());
        this.milestoneLogService = new MilestoneLogService(new MilestoneLogDBRepository(), logPhotoDBRepository);
        this.plannedMilestoneLogService = new PlannedMilestoneLogService(new PlannedMilestoneLogDBRepository());
        this.additionalFieldService = new AdditionalFieldService(new AdditionalFieldDBRepository());
        this.logPhotoService = new LogPhotoService(logPhotoDBRepository);

        this.resources = activity.getResources();
        this.clusterId = clusterId;
        this.portCallId = MarineLoggerApplication.getInstance().getCurrentPortCall().getId();
        this.deviceNameService = new DeviceNameService(new DeviceNameKeyValueRepository(activity.getBaseContext()));
        this.settings = MarineLoggerApplication.getInstance().getSettings();

        // load dereferences the returned log, so the id has to exist in storage.
        this.milestoneLog = milestoneLogService.getMilestoneLog(milestoneLogId);
        load(milestoneLog);

        this.configurators = getConfigurationFieldList(this.resources);

    }

    /**
     * New-log constructor: no log exists yet, so the milestone is fetched by id and a fresh log is
     * built from the field values and defaults.
     */
    public LogMilestonePresenter(String clusterId, String milestoneId, String parentLogId, Activity activity) {
        isNewMilestoneLog = true;
        this.logPhotoDBRepository = new LogPhotoDBRepository();
        this.milestoneService = new MilestoneService(new MilestoneDBRepository());
        this.milestoneLogService = new MilestoneLogService(new MilestoneLogDBRepository(), logPhotoDBRepository);
        this.plannedMilestoneLogService = new PlannedMilestoneLogService(new PlannedMilestoneLogDBRepository());
        this.additionalFieldService = new AdditionalFieldService(new AdditionalFieldDBRepository());
        this.logPhotoService = new LogPhotoService(logPhotoDBRepository);

        this.resources = activity.getResources();
        this.clusterId = clusterId;
        this.parentLogId = parentLogId;
        this.portCallId = MarineLoggerApplication.getInstance().getCurrentPortCall().getId();
        this.deviceNameService = new DeviceNameService(new DeviceNameKeyValueRepository(activity.getBaseContext()));
        this.milestone = milestoneService.getFirstOrDefaultById(milestoneId);
        this.isContainerNumberExists = checkContainerNumberExists();

        this.settings = MarineLoggerApplication.getInstance().getSettings();

        this.photos = new ArrayList<>();

        // This is built while loggedAdditionalFields is still null and milestoneLog is unset, so
        // only sticky values and defaults reach the fields and no child logs are looked up.
        this.configurators = getConfigurationFieldList(this.resources);
        // Collects every field that now has a value, including auto-filled single defaults, and
        // may set canBeParent as a side effect.
        loggedAdditionalFields = getNewLogAdditionalFields();
        this.milestoneLog = getNewMilestoneLog(loggedAdditionalFields);

        // When a child-list field has a value, the log is marked as its own parent group using the
        // id it was just given.
        if (canBeParent) {
            this.milestoneLog.setParentGroupLogId(milestoneLog.getId());
        }
    }

    /**
     * Copies the source log with no parent, then copies each of its child logs under the new
     * copy's id, so the child group follows the duplicate. A null or empty child list copies only
     * the parent, and the copy is returned.
     */
    private MilestoneLog createDuplicateMilestoneLog(String milestoneLogId)
    {
        MilestoneLog oldMilestoneLog = milestoneLogService.getMilestoneLog(milestoneLogId);
        List<MilestoneLog> listOldChildMilestoneLogs = milestoneLogService.getChildMilestoneLogs(milestoneLogId);
        MilestoneLog milestoneLog = milestoneLogService.createDuplicateMilestoneLog(oldMilestoneLog, null);

        if ((listOldChildMilestoneLogs != null) && (listOldChildMilestoneLogs.size() > 0)){
            for (MilestoneLog oldChildMilestoneLog: listOldChildMilestoneLogs) {
                milestoneLogService.createDuplicateMilestoneLog(oldChildMilestoneLog, milestoneLog.getId(), true);
            }
        }

        return milestoneLog;
    }

    /**
     * Rebinds presenter state to the given log: photos, milestone, parent group id and a fresh map
     * of stored field values. isParent is recomputed from the milestone's configuration and
     * becomes true when any field is a CHILD_MILESTONE_LIST, whatever value was stored before. The
     * LinkedHashMap keeps the log's field order, and if two fields share a code the later one
     * wins.
     */
    public void load(MilestoneLog milestoneLog) {

        photos = logPhotoService.getPhotosByMilestoneLogId(milestoneLog.getId());
        milestone = milestoneLog.getMilestone();

        parentLogId = milestoneLog.getParentGroupLogId();
        loggedAdditionalFields = new LinkedHashMap<>();

        milestoneLog.setIsParent(false);
        for (ConfigurationField configField: milestone.getConfigurationFields()) {
            if (configField.getValueType() == ValueType.CHILD_MILESTONE_LIST) {
                milestoneLog.setIsParent(true);
            }
        }

        List<MilestoneLogAdditionalField> additionalFields = milestoneLog.getAdditionalFields();
        for (MilestoneLogAdditionalField field : additionalFields) {
            loggedAdditionalFields.put(field.getFieldCode(), new FieldValueView(field));
        }
        isContainerNumberExists = checkContainerNumberExists();
    }

    /**
     * Builds the log-level comment parameters under the fixed id "0" from the comments that carry
     * no field code.
     */
    public void initializeCommentParameters()
    {
        List<CommentItem> commentItemList = getCommentItem(null, null, null);
        commentParameters = FieldViewModelsFactory.createCommentParameters("0", null, null, ValueType.UNKNOWN, commentItemList,resources, settings);
    }

    public CommentParameters getCommentParameters() {
        return commentParameters;
    }

    public List<ArlFieldViewModel> getConfigurators() {
        return configurators;
    }

    // Show cluster name unless exactly one cluster exists
    public boolean isShowClusterName() {

        // A null result from the service also shows the name, and so does an empty list.
        List<MilestoneCluster> milestoneClusterList = getAllClusters();

        if ((milestoneClusterList != null) && (milestoneClusterList.size() == 1)) {
            return false;
        }

        return true;
    }

    public boolean isShowPostTimestamp()
    {
        //Show Post timestamps section for MilestoneLog if PostTimestamp is not null
        if (milestoneLog.getPostTimestamp() != null) {
            return true;
        }

        return false;
    }

    /**
     * Caches the name for getCurrentMilestoneClusterName; until this runs, that getter returns an
     * empty string.
     */
    public void saveCurrentClusterNameByClusterId()
    {
        currentMilestoneClusterName = milestoneService.getFirstOrDefaultMilestoneClusterNameById(clusterId);
    }

    public String getCurrentMilestoneClusterName()
    {
        return currentMilestoneClusterName == null ? "" : currentMilestoneClusterName;
    }

    /**
     * Delegates to the service with this presenter's milestone, cluster, port call and parent
     * group id. The new-log constructor calls it only after the field map has been built.
     */
    public MilestoneLog getNewMilestoneLog(Map<String, FieldValueView> loggedAdditionalFields) {
        return this.milestoneLogService.createNewMilestoneLog(milestone, clusterId, portCallId, loggedAdditionalFields, parentLogId);
    }

    public void confirmMilestoneLog() {

        // Location and time are stamped first, because setFinishDate and createGroupIndex then
        // read the log's occurred and time values.
        setLocationAndTimeInLog();

        // For Durational and Interrupting milestones, the occurred time is passed with this port
        // call and cluster to setFinishToPrevDurationMilestoneLog; other behaviour types skip this
        // step.
        switch (milestoneLog.getMilestone().getBehaviourType()) {
            case Durational:
            case Interrupting:
                setFinishDate();
                break;
            default:
                break;
        }

        // The group index is rebuilt from the current time value on every confirmation, so a
        // parent log confirmed again gets a new index if its time changed.
        if (this.milestoneLog.getIsParent()) {
            milestoneLog.setGroupIndex(createGroupIndex(milestoneLog, milestone));
        }

        // The planned log is confirmed only when the log carries a planned id and has no previous
        // version id; a log with a previous version id leaves the plan untouched.
        String plannedMilestoneLogId = milestoneLog.getPlannedMilestoneLogId();
        if(plannedMilestoneLogId != null && milestoneLog.getPreviousVersionId() == null)
            plannedMilestoneLogService.confirmPlannedMilestoneLog(plannedMilestoneLogId);
        // The parent is saved and confirmed before its children are read, so the child lookup uses
        // the id of a log that is already stored.
        milestoneLogService.saveMilestoneLog(milestoneLog);
        milestoneLogService.confirmMilestoneLog(milestoneLog);

        // Each child gets the group index text and the parent's location and time before it is
        // confirmed. createGroupIndex is called once per child and gives the same text as long as
        // the time value and device name do not change.
        List<MilestoneLog> listChildMilestonelog = milestoneLogService.getChildMilestoneLogs(getMilestoneLogId());
        for (MilestoneLog childMilestoneLog: listChildMilestonelog) {
            childMilestoneLog.setGroupIndex(createGroupIndex(milestoneLog, milestone));
            childMilestoneLog.setLocationAndTime(milestoneLog);
            milestoneLogService.confirmMilestoneLog(childMilestoneLog);
        }
    }

    /**
     * Builds the additional fields for one planned log, keyed by field code. When the planned
     * milestone differs from the current one, milestone, configurators and loggedAdditionalFields
     * are swapped for a while, because getNewLogAdditionalFields and getConfigurationFieldList
     * read those fields; the originals are restored before returning. Later puts win: field values
     * come first, then a select-only single default, then any planned value with the same code.
     * For example, a select-only field with one default "A" and a planned value "B" ends as "B".
     */
    private Map<String, MilestoneLogAdditionalField> GetPlannedAdditionalFields(String clusterId, String milestoneLogId, PlannedMilestoneLog plannedMilestoneLog)
    {
        Map<String, MilestoneLogAdditionalField> fields = new LinkedHashMap<>();
        Milestone ownMilestone = milestone;
        List<ArlFieldViewModel> ownConfigurators = configurators;
        Map<String, FieldValueView> ownLoggedFields = loggedAdditionalFields;
        if (milestone != null && plannedMilestoneLog.getMilestone() != null && !plannedMilestoneLog.getMilestone().getId().equals(milestone.getId())) {
            milestone = plannedMilestoneLog.getMilestone();
            // Clearing the stored values means the swapped field list is filled from sticky values
            // and defaults only.
            loggedAdditionalFields = null;
            configurators = getConfigurationFieldList(this.resources, true);
        }
        if (milestone != null) {
            Map<String, FieldValueView> map = getNewLogAdditionalFields();
            for (Map.Entry<String, FieldValueView> fieldView : map.entrySet()) {
                // Child-list values are left out here; saveMilestonelogFromPlanned builds child
                // logs separately from child plans.
                if (fieldView.getValue().getFieldType() != ValueType.CHILD_MILESTONE_LIST) {
                    fields.put(fieldView.getValue().getCode(), new MilestoneLogAdditionalField(milestoneLogId, fieldView.getValue()));
                }
            }

            for (ArlFieldViewModel configurator : configurators) {
                // setValue changes the configurator in place, and without a swap these are the
                // presenter's own view models.
                if(configurator.getSelectOnly() && configurator.getDefaultValues().size() == 1) {
                    configurator.setValue(configurator.getDefaultValues().get(0));
                    FieldValueView fieldValueView = new FieldValueView(configurator);
                    fields.put(configurator.getCode(), new MilestoneLogAdditionalField(milestoneLogId, fieldValueView));
                }
                // Only the first planned field with a matching code is used; the break stops the
                // search there.
                for (PlannedMilestoneLogField plannedMilestoneLogField : plannedMilestoneLog.getPlannedFields()) {
                    if (configurator.getCode().equals(plannedMilestoneLogField.getFieldCode())) {
                        fields.put(configurator.getCode(), new MilestoneLogAdditionalField(milestoneLogId, plannedMilestoneLogField));
                        break;
                    }
                }
            }
        }
        // The originals are restored unconditionally, so calling this for several plans in a row
        // leaves the presenter's own milestone and fields unchanged.
        milestone = ownMilestone;
        configurators = ownConfigurators;
        loggedAdditionalFields = ownLoggedFields;
        return fields;
    }

    /**
     * Replaces the current log with one built from a planned log. The parent keeps the current
     * log's id and its location and time. When the milestone is a parent for this cluster, the
     * parent gets a group index, and if the plan is also a parent, each child plan that has a
     * milestone becomes a child log with a new random id under the same group. Nothing is written
     * unless the parent ends up with at least one additional field.
     */
    public void saveMilestonelogFromPlanned(String plannedMilestoneLogId) throws IOException {

        List<MilestoneLog> listMilestoneLog = new ArrayList<>();

        String parentGroupLogId = null;
        String groupIndex = null;
        boolean isMilestoneParent = milestoneService.isMilestoneParent(milestone, clusterId);
        PlannedMilestoneLog parentPlannedMilestoneLog = plannedMilestoneLogService.getPlannedMilestoneLog(plannedMilestoneLogId);

        if (isMilestoneParent) {
            // createGroupIndex formats the log's time value, so this branch needs that value to be
            // set.
            groupIndex =  createGroupIndex(milestoneLog, milestone);
            parentPlannedMilestoneLog.setGroupIndex(groupIndex);
            parentGroupLogId = milestoneLog.getId();
        }
        else {
            // For a non-parent milestone, the grouping data on the plan object is cleared so the
            // log built from it carries none.
            parentPlannedMilestoneLog.setGroupIndex(null);
            parentPlannedMilestoneLog.setParentGroupLogId(null);
            parentPlannedMilestoneLog.setIsParent(false);
        }

        Map<String, MilestoneLogAdditionalField> parentAdditionalFields = GetPlannedAdditionalFields(clusterId, milestoneLog.getId(), parentPlannedMilestoneLog);

        MilestoneLog parentMilestoneLog = new MilestoneLog(milestoneLog.getId(), parentGroupLogId, parentPlannedMilestoneLog, milestone, parentAdditionalFields);
        parentMilestoneLog.setLocationAndTime(milestoneLog);
        listMilestoneLog.add(parentMilestoneLog);

        if ((isMilestoneParent) && (parentPlannedMilestoneLog.getIsParent())) {

            List<PlannedMilestoneLog> listPlannedMilestoneLog = plannedMilestoneLogService.getChildPlannedMilestoneLogList(plannedMilestoneLogId);

            for (PlannedMilestoneLog plannedMilestoneLog : listPlannedMilestoneLog) {

                // Child plans without a milestone are skipped and produce no child log.
                if (plannedMilestoneLog.getMilestone() != null) {

                    String childId = UUID.randomUUID().toString();
                    // The group index is set on the plan object, which is then passed to the
                    // MilestoneLog constructor, so every child shares the parent's index.
                    plannedMilestoneLog.setGroupIndex(groupIndex);

                    Map<String, MilestoneLogAdditionalField> childAdditionalFields = GetPlannedAdditionalFields(clusterId, childId, plannedMilestoneLog);
                    MilestoneLog childMilestoneLog = new MilestoneLog(childId, parentGroupLogId, plannedMilestoneLog, plannedMilestoneLog.getMilestone(), childAdditionalFields);
                    listMilestoneLog.add(childMilestoneLog);
                }
            }

        }

        //If parent milestoneLog has data - replace milestonelogs to planned data
        if ((parentMilestoneLog.getAdditionalFields().size() > 0)) {
            // The original is removed before the list is inserted, and the parent in that list
            // reuses the original's id.
            milestoneLogService.removeMilestoneLog(milestoneLog);
            milestoneLogService.insertOrReplaceMilestoneLogByPlannedDataInTx(listMilestoneLog, milestoneLog.getId());
            refreshMilestoneLogAfterSavePlanned();
        }
    }

    /**
     * Reloads the log by id after the replacement and rebuilds the stored-value map, the field
     * models and the child lists, so the screen matches what was written.
     */
    private void refreshMilestoneLogAfterSavePlanned()
    {
        milestoneLog = milestoneLogService.getMilestoneLog(milestoneLog.getId());
        loggedAdditionalFields = new LinkedHashMap<>();
        List<MilestoneLogAdditionalField> additionalFields = milestoneLog.getAdditionalFields();
        for (MilestoneLogAdditionalField field : additionalFields) {
            loggedAdditionalFields.put(field.getFieldCode(), new FieldValueView(field));
        }

        // Rebuild the field view models, including sticky values
        this.configurators = getConfigurationFieldList(this.resources, true);
        refreshChildMilestoneListFields();
    }

    /**
     * Reads the log's occurred time; confirmMilestoneLog calls this only after
     * setLocationAndTimeInLog.
     */
    private void setFinishDate() {
         milestoneLogService.setFinishToPrevDurationMilestoneLog(milestoneLog.getOccurred(), portCallId, clusterId);
    }

    public void setLocationAndTimeInLog() {
        milestoneLog.setLocationAndTime();
    }

    /**
     * Does nothing when there is no log.
     */
    public void removeMilestoneLog() {
        if (milestoneLog != null) {
            milestoneLogService.removeMilestoneLog(milestoneLog);
        }
    }

    /**
     * Unlike saveDraftMilestoneLog, this does not stamp location and time first.
     */
    public void saveMilestoneLog() {
        milestoneLogService.saveMilestoneLog(milestoneLog);
    }

    /**
     * A draft save stamps location and time again on every call before saving.
     */
    public void saveDraftMilestoneLog() {

        if (milestoneLog != null) {
            milestoneLog.setLocationAndTime();
            milestoneLogService.saveMilestoneLog(milestoneLog);
        }
    }

    /**
     * Removes a log found by id, independently of the presenter's current log; an unknown id does
     * nothing.
     */
    public void removeMilestoneLog(String milestoneLogId) {
        MilestoneLog milestoneLog = milestoneLogService.getMilestoneLog(milestoneLogId);
        if (milestoneLog != null) {
            milestoneLogService.removeMilestoneLog(milestoneLog);
        }
    }

    /**
     * The current log is saved first when it is not yet in storage, so the field is written
     * against a log that exists under getMilestoneLogId.
     */
    public void saveValue(FieldValueView field) {
        if(this.milestoneLogService.getMilestoneLog(milestoneLog.getId()) == null)
        {
            saveMilestoneLog();
        }
        this.additionalFieldService.update(field, getMilestoneLogId());
    }

    /**
     * An empty list is returned as null, so callers handle a single "no photos" case.
     */
    public List<Photo> getPhotos() {
        if ((photos != null) && (photos.size() > 0)) {
            return photos;
        }

        return null;
    }

    /**
     * Returns the list read back from storage for the same log id after updating it, not the list
     * passed in; the photos field is not changed here.
     */
    public List<Photo> savePhotos(List<Photo> newPhotos) {
        logPhotoService.updatePhotos(newPhotos, getMilestoneLogId());
        return logPhotoService.getPhotosByMilestoneLogId(getMilestoneLogId());
    }

    /**
     * Collects the value of each field that already has one, keyed by getKey. A select-only field
     * with no value and exactly one default is filled with that default on the configurator
     * itself; for example, defaults ["Yes"] give the value "Yes". A child-list field with a value
     * sets canBeParent, and this method only ever sets it to true. The HashMap keeps no field
     * order.
     */
    public Map<String, FieldValueView> getNewLogAdditionalFields() {

        Map<String, FieldValueView> fields = new HashMap<>();
        for (ArlFieldViewModel configurator : configurators) {

            if (configurator.getValue() != null) {
                if (configurator.getFieldType() == ArlFieldType.arlChildList) {
                    canBeParent = true;
                }
                FieldValueView value = new FieldValueView(configurator);
                fields.put(configurator.getKey(), value);
            } else {
                if (configurator.getSelectOnly() && configurator.getDefaultValues().size() == 1)
                {
                    configurator.setValue(configurator.getDefaultValues().get(0));
                    FieldValueView value = new FieldValueView(configurator);
                    fields.put(configurator.getKey(), value);
                }
            }
        }
        return fields;
    }

    /**
     * Records this milestone on the application as the last one logged and marks the sync state
     * not_synced.
     */
    public void updateSyncStatusOfMilestone() {
        MarineLoggerApplication.getInstance().setLastLoggedMilestone(milestone);
        MarineLoggerApplication.getInstance().setSyncStatus(SyncState.not_synced);
    }

    public boolean isNewMilestoneLog() {
        return isNewMilestoneLog;
    }

    /**
     * Returns null until a constructor assigns the log; getConfigurationFieldList relies on this
     * to skip child lookups for a new log.
     */
    public String getMilestoneLogId() {
        return  (milestoneLog != null ? milestoneLog.getId() : null);
    }

    public List<Milestone> getMilestones() {
        return milestoneService.getMilestonesByClusterIdOrderedByLevel(clusterId);
    }

    public List<MilestoneCluster>  getAllClusters() {
        return milestoneService.getNotDeletedClustersOrderedByName();
    }

    public Milestone getMilestone() {
        return milestone;
    }

    public MilestoneLog getMilestoneLog() {
        return milestoneLog;
    }

    public boolean isPlannedMilestoneLog(){
        return milestoneLog.plannedMilestoneLogId != null;
    }

    /**
     * Returns null when there is no log.
     */
    public List<Comment> getCommentList()
    {
        if (milestoneLog != null){
            return  milestoneLog.getCommentList();
        }

        return null;
    }

    /**
     * Appends the new comment to the log's comment list, converts the whole list to JSON and
     * stores it as the log's comment text; the log itself is not saved here.
     */
    public void saveComment(String uniqueFieldId, String fieldCode, CommentItem item)
    {
        String commentText = ConvertCommentItemToJson(uniqueFieldId, fieldCode, item, getCommentList());
        saveComment(commentText);
    }

    /**
     * A null list is replaced by a new list that holds only the new comment, and Gson writes the
     * full list as a JSON array.
     */
    private String ConvertCommentItemToJson(String uniqueFieldId, String fieldCode, CommentItem item, List<Comment> comments)
    {
        Comment comment = new Comment(uniqueFieldId, fieldCode, item);

        if (comments == null) {
            comments = new ArrayList<>();
        }

        comments.add(comment);

        Gson gson = new Gson();
        return gson.toJson(comments);
    }

    public String getMilestoneId() {
        return milestone.getId();
    }

    public String getClusterId() {
        return clusterId;
    }

    public DateTime getOccurred() {
        return milestoneLog.getOccurred();
    }

    public DateTime getTimestamp() {
        return milestoneLog.getTimeValue();
    }

    /**
     * Post timestamps need the setting turned on and a behaviour type other than Durational or
     * Interrupting, which are the two types that get a finish date on confirm.
     */
    public boolean isAllowPostTimestamps() {
        return this.settings.isAllowPostTimestamps() && milestoneLog.getMilestone().getBehaviourType() != BehaviourType.Durational && milestoneLog.getMilestone().getBehaviourType() != BehaviourType.Interrupting;
    }

    public DateTime getPostTimestamp() {
        return milestoneLog.getPostTimestamp();
    }

    public Setting getSettings() {
        return settings;
    }

    /**
     * Changes only the in-memory log; the value is stored on the next save or confirm.
     */
    public void updatePostTimestamp(DateTime postTimestamp) {
        milestoneLog.setPostTimestamp(postTimestamp);
    }

    public String getComment() {
        return milestoneLog.getComment();
    }

    /**
     * A null comment keeps the current text, while an empty string replaces it.
     */
    public void saveComment(String comment) {
        if (comment != null) {
            milestoneLog.setComment(comment);
        }
    }

    /**
     * Reads the child logs again for each child-list field and adds them when there is at least
     * one. The result compares the field's item count before adding with the number read, and it
     * reflects the last field that had children; for example, 2 shown and 3 stored gives true.
     * With no log id, or no children for any field, it returns false.
     */
    public boolean refreshChildMilestoneListFields() {
        boolean isUpdate = false;
        for (ArlFieldViewModel field: configurators) {
            if ((field.getFieldType() == ArlFieldType.arlChildList) && (getMilestoneLogId() != null)) {
                List<MilestoneLog> milestoneLogs = milestoneLogService.getChildMilestoneLogs(getMilestoneLogId());
                ChildMilestoneLogsFiledViewModel childListField = (ChildMilestoneLogsFiledViewModel)field;
                int currentCount = childListField.getValue().size();

                if ((milestoneLogs != null) && (milestoneLogs.size() > 0)) {
                    childListField.addMilestoneLogs(milestoneLogs);
                    isUpdate = currentCount != milestoneLogs.size();
                }
            }
        }
        return isUpdate;
    }

    /**
     * Same as the two-argument form with sticky values turned on.
     */
    public List<ArlFieldViewModel> getConfigurationFieldList(Resources resources) {
        return this.getConfigurationFieldList(resources, true);
    }

    /**
     * Builds one view model per configuration field for the cluster. The value chosen by
     * getSavedValue is read in the type its value type needs, paired with the comments for that
     * field code, and passed to FieldViewModelsFactory.
     */
    public List<ArlFieldViewModel> getConfigurationFieldList(Resources resources, boolean isAddSticky) {

        List<ArlFieldViewModel> models = new ArrayList<>();

        List<String> defaultId = new ArrayList<>();
        defaultId.add("0");

        Object savedValue;
        ArlFieldViewModel model;

        // The milestone has to be set before this runs; every constructor assigns it first.
        for (ConfigurationField configurationField : milestone.getConfigurationFieldsForCluster(clusterId)){

            IAdditionalField field = getSavedValue(configurationField, isAddSticky);

            switch (configurationField.getValueType()) {
                case YEAR_ONLY:
                case MONTH_YEAR:
                case DAY_MONTH_YEAR:
                case TIME_ONLY:
                case HOUR_ONLY:
                case DATETIME:
                    savedValue = (field != null ? field.getFieldDateTimeValue() : null);
                    break;

                case UNSIGNED_INTEGER:
                case INTEGER:
                    savedValue = (field != null ? field.getFieldLongValue() : null);
                    break;

                case FLOAT:
                    savedValue = (field != null ? field.getFieldDoubleValue() : null);
                    break;

                case BOOLEAN:
                    savedValue = (field != null ? field.getFieldBooleanValue() : null);
                    break;

                case CHILD_MILESTONE_LIST:
                    // The saved field is cast to FieldValueView to read the child-list value.
                    savedValue = (field != null ? ((FieldValueView)field).getFieldMilestoneChildsViewValue() : null);
                    break;

                case SEMI_COLON_SEPARATED_STRING:
                    // With no saved string, the configuration's default values are parsed instead,
                    // so an untouched checklist shows its default items.
                    String  value = (field != null ? field.getFieldStringValue() : null);
                        if (value == null)
                        {
                            value =  configurationField.getDefaultValues();
                        }
                        savedValue = parseCheckListValues(configurationField.getFieldCode(), value, configurationField.getId(), settings, resources);
                    break;

                default:
                        savedValue = (field != null ? field.getFieldStringValue() : null);
                    break;
            }

            List<String> lstId = new ArrayList<>();
            lstId.add(configurationField.getId());
            // A null item number selects every comment for this field code.
            List<CommentItem> commentItemList = getCommentItem(lstId, configurationField.getFieldCode(), null);
            model = FieldViewModelsFactory.getViewModel(configurationField.getId(), null, savedValue, configurationField, commentItemList, settings, resources);

            // Get and update list child for parent log
            if (configurationField.getValueType().isChildMilestone() && (getMilestoneLogId() != null)) {

                List<MilestoneLog>milestoneLogs = milestoneLogService.getChildMilestoneLogs(getMilestoneLogId());
                if ((milestoneLogs != null) && (milestoneLogs.size() > 0))  {
                    ((ChildMilestoneLogsFiledViewModel) model).addMilestoneLogs(milestoneLogs);
                }
            }

            models.add(model);

        }

        return models;
    }

    /**
     * Turns the log's comments into comment items. With no field code, only comments without a
     * field code are kept. With a field code and no item number, every comment for that code is
     * kept; with both, only comments for that code and item are kept. Returns null rather than an
     * empty list when the log has no comments.
     */
    private List<CommentItem> getCommentItem(List<String> lst, String fieldCode, Integer itemNumber)
    {
        List<CommentItem> res = null;

        List<Comment> comments  = getCommentList();

        if (comments != null) {
            res = new ArrayList<>();
            for (Comment comment : comments) {
                if ((fieldCode == null && comment.getFieldCode() == null)) {
                    res.add(FieldViewModelsFactory.createCommentItem(comment,lst, resources, settings));
                }
                else if ((fieldCode != null) && ((fieldCode.equals(comment.getFieldCode()) && itemNumber == null) ||
                                            ( fieldCode.equals(comment.getFieldCode()) && itemNumber.equals(comment.getItemNumber()))) )
                {
                    res.add(FieldViewModelsFactory.createCommentItem(comment,lst, resources, settings));
                }
            }
        }
        return res;
    }

    /**
     * Parses the checklist text into one check-box card per item, with ids numbered from "0" in
     * order. Items are split on ";" and each item on "_=_" into a label and a result. For example,
     * "Seal_=_OK;Door_=_FAIL;Lock" gives card 0 "Seal" true, card 1 "Door" false and card 2 "Lock"
     * null. Each card gets the comments for this field code and its item number, and null or empty
     * text gives an empty list.
     */
    private List<ArlCardViewModel> parseCheckListValues(String fieldCode, CharSequence checkListValues, String configFieldId, Setting settings, Resources resources) {

        List<ArlCardViewModel> models = new ArrayList<>();

        List<String> lst = new ArrayList<>();
        lst.add(configFieldId);

        if (checkListValues != null) {

            String value = checkListValues.toString();

            if (!value.isEmpty()) {
                String[] items = value.split(";");
                int i = 0;
                for (String item : items) {
                    String[] keyValues = item.trim().split("_=_");
                    // An item made up only of "_=_" splits into no elements, so it produces no
                    // card and does not advance the index.
                    if (keyValues.length > 0) {
                        String key = keyValues[0].trim();
                        Boolean valueBoolean = null;
                        if (keyValues.length > 1) {
                            valueBoolean = resultToBoolean(keyValues[1].trim());
                        }

                        ArlCheckCardModel model = new ArlCheckCardModel(String.valueOf(i), valueBoolean, key.trim());

                        List<CommentItem> commentItemList = getCommentItem(lst, fieldCode, i);

                        models.add(FieldViewModelsFactory.getCardViewModel(String.valueOf(i), lst, ArlFieldType.arlCheckBoxCard, model, commentItemList, settings, resources));
                        ++i;
                    }
                }
            }
        }

        return models;
    }

    /**
     * Matches exactly and is case-sensitive; any other text, including "ok", gives null.
     */
    private Boolean resultToBoolean(String res)
    {
        if (res.equals("OK"))
            return true;
        if (res.equals("FAIL"))
            return false;
        return null;
    }

    /**
     * A value stored on the log wins over a sticky value, and the sticky value applies only when
     * nothing is stored and isAddSticky is true. For example, stored "A" with sticky "B" gives
     * "A", and nothing stored with isAddSticky false gives null.
     */
    private IAdditionalField getSavedValue(ConfigurationField configurationField, boolean isAddSticky) {

        IAdditionalField field = getStickyValue(configurationField);
        IAdditionalField savedValue  = getRestoredValue(configurationField);

        if (savedValue != null) {
            field = savedValue;
        }
        else {
            // sticky values are used only when requested
            if (!isAddSticky) {
                field = null;
            }
        }

        return  field;
    }

    /**
     * Returns null for a null or non-sticky field; otherwise returns whatever the service gives as
     * the last logged value for that field code.
     */
    private IAdditionalField getStickyValue(ConfigurationField configurationField) {

        if (configurationField == null) {
            return null;
        }

        if (!configurationField.getIsSticky()) {
            return  null;
        }

        return milestoneLogService.getLastLoggedAdditionalField(configurationField.getFieldCode());
    }

    /**
     * An empty map is treated like a null one; otherwise the value is looked up by field code and
     * may still be null.
     */
    private IAdditionalField getRestoredValue(ConfigurationField configurationField){

        if ((loggedAdditionalFields != null) && (loggedAdditionalFields.size() > 0)) {
            return loggedAdditionalFields.get(configurationField.getFieldCode());
        }
        return null;
    }

    /**
     * Same flag as isContainerNumberExists, set when a log is loaded or created.
     */
    public boolean isVisibleOCR() {
        return isContainerNumberExists;
    }

    public boolean isContainerNumberExists() {
        return this.isContainerNumberExists;
    }

    /**
     * True when any field for the cluster has the value type CONTAINER_NUMBER; the break leaves
     * only the switch, so the loop checks every field. The milestone has to be set before this
     * runs.
     */
    public boolean checkContainerNumberExists() {

        boolean result = false;

        for (ConfigurationField configurationField : milestone.getConfigurationFieldsForCluster(clusterId)){
            switch (configurationField.getValueType()) {
                case CONTAINER_NUMBER:
                    result = true;
                    break;
            }
        }

        return result;
    }

/**
 * Returns null when there is no milestone.
 */
public List<ConfigurationField> getConfigurationFieldsForCluster() {
        return milestone == null ? null : milestone.getConfigurationFieldsForCluster(clusterId);
    }

    public List<Milestone> getChildMilestones(String clusterId, String parentMilestoneId) {
        return milestoneService.getMilestonesByParentIdOrderedByLevel(clusterId, parentMilestoneId);
    }

    /**
     * Returns false without a milestone; otherwise it asks the planned service about plans for
     * this milestone, cluster and port call, passing the collection from
     * milestoneService.getConfigurationFields.
     */
    public boolean isExistPlanned()
    {
        if (milestone == null)
            return false;

        Collection<String> stickyAndMilestoneFields = milestoneService.getConfigurationFields(milestone, clusterId);
        return plannedMilestoneLogService.isExistPlans(milestone.getId(), clusterId, portCallId, stickyAndMilestoneFields);
    }

    /**
     * Returns null when there is no log or no time value; otherwise it formats the time with the
     * pattern "dd MMM yyyy HH:mm".
     */
    public String getDraftTimestamp()
    {
        if (milestoneLog == null) {
            return null;
        }
        if (milestoneLog.getTimeValue() == null) {
            return null;
        }
        return DateHelper.dateToString(milestoneLog.getTimeValue().toDate(), "dd MMM yyyy HH:mm");
    }

    /**
     * Falls back to an empty string, so String.format in createGroupIndex never writes "null" for
     * a missing device name.
     */
    private String getDeviceName()
    {
        String deviceName = deviceNameService.getFirstOrDefault();

        if (deviceName != null) {
            return deviceName;
        }
        return "";
    }

    /**
     * Joins the milestone name, the time value as "yyyy-MM-dd hh:mm:ss", the literal "(UTC)" and
     * the device name with single spaces. For example, milestone "Arrival" on device "Tab1" gives
     * "Arrival <time> (UTC) Tab1", and with no device name the text ends in a space. The time
     * value has to be set.
     */
    private String createGroupIndex(MilestoneLog milestoneLog, Milestone milestone)
    {
        DateTime timeValue = milestoneLog.getTimeValue();
        return String.format("%s %s %s %s", milestone.getName(), timeValue.toString("yyyy-MM-dd hh:mm:ss"), "(UTC)", getDeviceName());
    }

}
