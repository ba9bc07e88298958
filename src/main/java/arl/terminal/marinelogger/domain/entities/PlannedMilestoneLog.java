package arl.terminal.marinelogger.domain.entities;

import arl.terminal.marinelogger.domain.entities.dto.PlannedMilestoneLogDTO;
import arl.terminal.marinelogger.domain.entities.dto.PlannedMilestoneLogFieldDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToMany;
import org.greenrobot.greendao.annotation.ToOne;

@Entity(nameInDb = "PlannedMilestoneLogs")
public class PlannedMilestoneLog implements Serializable {

    private static final long serialVersionUID = 3606595514948316393L;

    @Id
    private String id;
    private String portCallId;
    private String milestoneId;
    private String parentGroupLogId;
    private String groupIndex;
    private String version;
    private boolean isConfirmed;
    private boolean isDeleted;
    private String milestoneClusterId;
    private String comment;
    private boolean isParent;

    @ToOne(joinProperty = "milestoneId")
    private Milestone milestone;

    @ToMany(referencedJoinProperty = "plannedMilestoneLogId")
    private List<PlannedMilestoneLogField> plannedFields;

    public PlannedMilestoneLog() {
    }

    public PlannedMilestoneLog(PlannedMilestoneLogDTO plannedMilestoneLog) {
        this(plannedMilestoneLog.id, plannedMilestoneLog.portCallId, plannedMilestoneLog.milestoneId,
                plannedMilestoneLog.parentGroupLogId, plannedMilestoneLog.groupIndex, plannedMilestoneLog.version,
                plannedMilestoneLog.isConfirmed, plannedMilestoneLog.isDeleted, plannedMilestoneLog.milestoneClusterId,
                plannedMilestoneLog.comment,
                plannedMilestoneLog.parentGroupLogId == null || plannedMilestoneLog.parentGroupLogId.equals(plannedMilestoneLog.id));

        plannedFields = new ArrayList<>();
        if (plannedMilestoneLog.fields != null) {
            for (PlannedMilestoneLogFieldDTO field : plannedMilestoneLog.fields) {
                plannedFields.add(new PlannedMilestoneLogField(field, id));
            }
        }
    }

    public PlannedMilestoneLog(String id, String portCallId, String milestoneId, String parentGroupLogId, String groupIndex,
            String version, boolean isConfirmed, boolean isDeleted, String milestoneClusterId, String comment, boolean isParent) {
        this.id = id;
        this.portCallId = portCallId;
        this.milestoneId = milestoneId;
        this.parentGroupLogId = parentGroupLogId;
        this.groupIndex = groupIndex;
        this.version = version;
        this.isConfirmed = isConfirmed;
        this.isDeleted = isDeleted;
        this.milestoneClusterId = milestoneClusterId;
        this.comment = comment;
        this.isParent = isParent;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPortCallId() {
        return this.portCallId;
    }

    public void setPortCallId(String portCallId) {
        this.portCallId = portCallId;
    }

    public String getMilestoneId() {
        return this.milestoneId;
    }

    public void setMilestoneId(String milestoneId) {
        this.milestoneId = milestoneId;
    }

    public String getParentGroupLogId() {
        return this.parentGroupLogId;
    }

    public void setParentGroupLogId(String parentGroupLogId) {
        this.parentGroupLogId = parentGroupLogId;
    }

    public String getGroupIndex() {
        return this.groupIndex;
    }

    public void setGroupIndex(String groupIndex) {
        this.groupIndex = groupIndex;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean getIsConfirmed() {
        return this.isConfirmed;
    }

    public void setIsConfirmed(boolean isConfirmed) {
        this.isConfirmed = isConfirmed;
    }

    public boolean getIsDeleted() {
        return this.isDeleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getMilestoneClusterId() {
        return this.milestoneClusterId;
    }

    public void setMilestoneClusterId(String milestoneClusterId) {
        this.milestoneClusterId = milestoneClusterId;
    }

    public String getComment() {
        return this.comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public boolean getIsParent() {
        return this.isParent;
    }

    public void setIsParent(boolean isParent) {
        this.isParent = isParent;
    }

    /**
     * Used to resolve relations
     */
    @Generated
    private transient DaoSession daoSession;

    @Generated
    private transient String milestone__resolvedKey;

    /**
     * To-one relationship, resolved on first access.
     */
    @Generated
    public Milestone getMilestone() {
        final String __key = this.milestoneId;
        if (milestone__resolvedKey == null || milestone__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MilestoneDao targetDao = daoSession.getMilestoneDao();
            Milestone milestoneNew = targetDao.load(__key);
            synchronized (this) {
                milestone = milestoneNew;
                milestone__resolvedKey = __key;
            }
        }
        return milestone;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes
     * to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated
    public List<PlannedMilestoneLogField> getPlannedFields() {
        if (plannedFields == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PlannedMilestoneLogFieldDao targetDao = daoSession.getPlannedMilestoneLogFieldDao();
            List<PlannedMilestoneLogField> plannedFieldsNew = targetDao._queryPlannedMilestoneLog_PlannedFields(id);
            synchronized (this) {
                if (plannedFields == null) {
                    plannedFields = plannedFieldsNew;
                }
            }
        }
        return plannedFields;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    @Generated
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

}
