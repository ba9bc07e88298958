package arl.terminal.marinelogger.domain.entities;

import arl.terminal.marinelogger.MarineLoggerApplication;
import arl.terminal.marinelogger.common.enums.ValueType;

import com.zaldalor.shipping.general.timeAndLocation.Trustworthiness;
import com.zaldalor.shipping.general.timeAndLocation.location.ArlLocation;
import com.zaldalor.shipping.general.timeAndLocation.location.ArlLocationProvider;
import com.zaldalor.shipping.general.timeAndLocation.time.ArlTime;
import com.zaldalor.shipping.general.timeAndLocation.time.ArlTimeProvider;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToMany;
import org.greenrobot.greendao.annotation.ToOne;
import org.joda.time.DateTime;
import org.joda.time.Duration;

@Entity
public final class MilestoneLog implements Serializable {

    private static final long serialVersionUID = 3606595514948316390L;

    @Id
    private String id;
    private String portCallId;
    private String milestoneId;

    private DateTime postTimestamp;
    private DateTime finishTimestamp;

    public String previousVersionId;

    public String plannedMilestoneLogId;
    public String groupIndex;

    private String comment;

    private String milestoneClusterId;
    private boolean isSent;
    private boolean isConfirm;
    private boolean isParent;
    private Double locationLongitude;
    private Double locationLatitude;

    private Float locationAccuracy;

    private DateTime timeValue;

    private Trustworthiness timeTrustworthiness;
    private Float locationTrustworthyAccuracyBound;
    private Duration locationExpirationInterval;
    private Trustworthiness locationTrustworthiness;
    private boolean isExported;
    private boolean isRemoved;


    @ToOne(joinProperty = "milestoneId")
    private Milestone milestone;

    @ToOne(joinProperty = "milestoneClusterId")
    private MilestoneCluster Cluster;

    @ToMany(referencedJoinProperty = "milestoneLogId")
    private List<LogPhoto> photos;

    @ToMany(referencedJoinProperty = "milestoneLogId")
    private List<MilestoneLogAdditionalField> additionalFields;

    public String parentGroupLogId;

    public MilestoneLog() {

        isConfirm = false;
        isSent = false;
        isExported = false;

        setLocationAndTime();

        photos = new ArrayList<>();
    }

    public MilestoneLog(String id, String portCallId) {
        this();

        this.id = id;
        this.portCallId = portCallId;
    }

    public MilestoneLog(MilestoneLog milestoneLogToCopy) {
        this();

        this.id = UUID.randomUUID().toString();

        previousVersionId = milestoneLogToCopy.getId();

        portCallId = milestoneLogToCopy.getPortCallId();
        milestoneId = milestoneLogToCopy.getMilestoneId();
        milestoneClusterId = milestoneLogToCopy.getMilestoneClusterId();
        plannedMilestoneLogId = milestoneLogToCopy.getPlannedMilestoneLogId();
        comment = milestoneLogToCopy.getComment();
        postTimestamp = milestoneLogToCopy.getPostTimestamp();
    }

    public MilestoneLog(String id, String portCallId, String parentGroupLogId, String previousVersionId, String plannedMilestoneLogId, String groupIndex, String milestoneId, String comment, boolean isSent, boolean isConfirm, boolean isParent, String milestoneClusterId, DateTime postTimestamp, DateTime finishTimestamp, Double locationLongitude, Double locationLatitude, Float locationAccuracy, Trustworthiness locationTrustworthiness, Float locationTrustworthyAccuracyBound, Duration locationExpirationInterval, DateTime timeValue, Trustworthiness timeTrustworthiness, boolean isExported, boolean isRemoved) {
        this.id = id;
        this.portCallId = portCallId;
        this.parentGroupLogId = parentGroupLogId;
        this.previousVersionId = previousVersionId;
        this.plannedMilestoneLogId = plannedMilestoneLogId;
        this.groupIndex = groupIndex;
        this.milestoneId = milestoneId;
        this.comment = comment;
        this.isSent = isSent;
        this.isConfirm = isConfirm;
        this.isParent = isParent;
        this.milestoneClusterId = milestoneClusterId;
        this.postTimestamp = postTimestamp;
        this.finishTimestamp = finishTimestamp;
        this.locationLongitude = locationLongitude;
        this.locationLatitude = locationLatitude;
        this.locationAccuracy = locationAccuracy;
        this.locationTrustworthiness = locationTrustworthiness;
        this.locationTrustworthyAccuracyBound = locationTrustworthyAccuracyBound;
        this.locationExpirationInterval = locationExpirationInterval;
        this.timeValue = timeValue;
        this.timeTrustworthiness = timeTrustworthiness;
        this.isExported = isExported;
        this.isRemoved = isRemoved;
    }

    public MilestoneLog(String milestoneLogId, String parentGroupLogId, PlannedMilestoneLog plannedMilestoneLog, Milestone milestone, Map<String, MilestoneLogAdditionalField> plannedFields) {
        this();

        final String milestoneClusterId = plannedMilestoneLog.getMilestoneClusterId();

        this.id = milestoneLogId;

        plannedMilestoneLogId = plannedMilestoneLog.getId();
        portCallId = plannedMilestoneLog.getPortCallId();
        milestoneId = milestone == null ? null : milestone.getId();
        this.milestoneClusterId = milestoneClusterId;

        this.parentGroupLogId = parentGroupLogId;

        groupIndex = plannedMilestoneLog.getGroupIndex();
        isParent = plannedMilestoneLog.getIsParent();

        comment = plannedMilestoneLog.getComment();

        final List<MilestoneLogAdditionalField> additionalFields = new ArrayList<>();

        if (milestone != null) {
            for (Map.Entry<String, MilestoneLogAdditionalField> plannedFieldEntry : plannedFields.entrySet()) {
                additionalFields.add(plannedFieldEntry.getValue());
            }
        }

        this.additionalFields = additionalFields;
    }

    public static MilestoneLog setNewMilestone() {

        MilestoneLog newMilestoneLog = new MilestoneLog();

        newMilestoneLog.setPortCallId(MarineLoggerApplication.getInstance().getCurrentPortCall().getId());

        return newMilestoneLog;
    }

    public static MilestoneLog setNewMilestone(MilestoneLog milestoneLogToCopy) {

        return new MilestoneLog(milestoneLogToCopy);
    }

    public DateTime getPostTimestamp() {
        return postTimestamp;
    }

    public void setPostTimestamp(DateTime postTimestamp) {
        this.postTimestamp = postTimestamp;
    }

    public void setLocationAndTime() {

        ArlLocation location = ArlLocationProvider.getInstance().get();
        this.locationAccuracy = location.getAccuracy();
        this.locationExpirationInterval = location.getExpirationInterval();
        this.locationLatitude = location.getLatitude();
        this.locationLongitude = location.getLongitude();
        this.locationTrustworthiness = location.getTrustworthiness();
        this.locationTrustworthyAccuracyBound = location.getTrustworthyAccuracyBound();

        ArlTime time = ArlTimeProvider.getInstance().get();
        this.timeValue = time.getTime();
        this.timeTrustworthiness = time.getTrustworthiness();
    }

    public void setLocationAndTime(MilestoneLog milestoneLogToCopyFrom) {
        this.locationAccuracy = milestoneLogToCopyFrom.getLocationAccuracy();
        this.locationExpirationInterval = milestoneLogToCopyFrom.getLocationExpirationInterval();
        this.locationLatitude = milestoneLogToCopyFrom.getLocationLatitude();
        this.locationLongitude = milestoneLogToCopyFrom.getLocationLongitude();
        this.locationTrustworthiness = milestoneLogToCopyFrom.getLocationTrustworthiness();
        this.locationTrustworthyAccuracyBound = milestoneLogToCopyFrom.getLocationTrustworthyAccuracyBound();

        this.timeValue = milestoneLogToCopyFrom.getTimeValue();
        this.timeTrustworthiness = milestoneLogToCopyFrom.getTimeTrustworthiness();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPortCallId() {
        return portCallId;
    }

    public void setPortCallId(String portCallId) {
        this.portCallId = portCallId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getMilestoneId() {
        return milestoneId;
    }

    public boolean isSent() {
        return isSent;
    }

    public void markAsSent() {
        this.isSent = true;
    }

    public String getMilestoneClusterId() {
        return milestoneClusterId;
    }

    public void setMilestoneClusterId(String milestoneClusterId) {
        this.milestoneClusterId = milestoneClusterId;
    }

    public Double getLocationLongitude() {
        return locationLongitude;
    }

    public void setLocationLongitude(Double locationLongitude) {
        this.locationLongitude = locationLongitude;
    }

    public Double getLocationLatitude() {
        return locationLatitude;
    }

    public void setLocationLatitude(Double locationLatitude) {
        this.locationLatitude = locationLatitude;
    }

    public Float getLocationAccuracy() {
        return locationAccuracy;
    }

    public void setLocationAccuracy(Float locationAccuracy) {
        this.locationAccuracy = locationAccuracy;
    }

    public Trustworthiness getLocationTrustworthiness() {
        return locationTrustworthiness;
    }

    public void setLocationTrustworthiness(Trustworthiness locationTrustworthiness) {
        this.locationTrustworthiness = locationTrustworthiness;
    }

    public Float getLocationTrustworthyAccuracyBound() {
        return locationTrustworthyAccuracyBound;
    }

    public void setLocationTrustworthyAccuracyBound(Float locationTrustworthyAccuracyBound) {
        this.locationTrustworthyAccuracyBound = locationTrustworthyAccuracyBound;
    }

    public Duration getLocationExpirationInterval() {
        return locationExpirationInterval;
    }

    public void setLocationExpirationInterval(Duration locationExpirationInterval) {
        this.locationExpirationInterval = locationExpirationInterval;
    }

    public DateTime getTimeValue() {
        return timeValue;
    }

    public void setTimeValue(DateTime timeValue) {
        this.timeValue = timeValue;
    }

    public Trustworthiness getTimeTrustworthiness() {
        return timeTrustworthiness;
    }

    public void setTimeTrustworthiness(Trustworthiness timeTrustworthiness) {
        this.timeTrustworthiness = timeTrustworthiness;
    }

    public DateTime getOccurred() {
        return postTimestamp == null ? timeValue : postTimestamp;
    }

    public DateTime getFinishTimestamp() {
        return finishTimestamp;
    }

    public void setFinishTimestamp(DateTime finishTimestamp) {
        this.finishTimestamp = finishTimestamp;
    }

    public void setPhotos(List<LogPhoto> photos) {
        this.photos = photos;
    }

    public void setAdditionalFields(List<MilestoneLogAdditionalField> additionalFields) {
        this.additionalFields = additionalFields;
    }

    public void setMilestoneId(String milestoneId) {
        this.milestoneId = milestoneId;
    }

    /**
     * Used to resolve relations
     */
    @Generated(hash = 2040040024)
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    @Generated(hash = 1026525320)
    private transient MilestoneLogDao myDao;

    @Generated(hash = 1468320127)
    private transient String milestone__resolvedKey;

    @Generated(hash = 1284684760)
    private transient String Cluster__resolvedKey;

    public boolean getIsSent() {
        return this.isSent;
    }

    public void setIsSent(boolean isSent) {
        this.isSent = isSent;
    }

    public boolean getIsConfirm() {
        return this.isConfirm;
    }

    public void setIsConfirm(boolean isConfirm) {
        this.isConfirm = isConfirm;
    }

    public boolean getIsParent() {
        return this.isParent || (id != null && id.equals(parentGroupLogId));
    }

    public void setIsParent(boolean isParent) {
        this.isParent = isParent;
    }

    public boolean isExported() {
        return this.isExported;
    }

    public boolean getIsExported() {
        return this.isExported;
    }

    public void setIsExported(boolean isExported) {
        this.isExported = isExported;
    }

    public boolean getIsRemoved() {
        return this.isRemoved;
    }

    public void setIsRemoved(boolean isRemoved) {
        this.isRemoved = isRemoved;
    }

    public MilestoneLogAdditionalField getAdditionalField(ValueType valueType) {

        for (MilestoneLogAdditionalField additionalField : this.getAdditionalFields()) {
            if (additionalField.getFieldType().equals(valueType)) {
                return additionalField;
            }
        }
        return null;
    }

    public MilestoneLogAdditionalField getAdditionalFieldByCode(String fieldCode) {

        for (MilestoneLogAdditionalField additionalField : this.getAdditionalFields()) {
            if (additionalField.getFieldCode().equals(fieldCode)) {
                return additionalField;
            }
        }
        return null;
    }

    public String getParentGroupLogId() {
        return this.parentGroupLogId;
    }

    public void setParentGroupLogId(String parentGroupLogId) {
        this.parentGroupLogId = parentGroupLogId;
    }

    public String getPreviousVersionId() {
        return this.previousVersionId;
    }

    public void setPreviousVersionId(String previousVersionId) {
        this.previousVersionId = previousVersionId;
    }

    public String getPlannedMilestoneLogId() {
        return this.plannedMilestoneLogId;
    }

    public void setPlannedMilestoneLogId(String plannedMilestoneLogId) {
        this.plannedMilestoneLogId = plannedMilestoneLogId;
    }

    public String getGroupIndex() {
        return this.groupIndex;
    }

    public void setGroupIndex(String groupIndex) {
        this.groupIndex = groupIndex;
    }

    public List<Comment> getCommentList() {
        String commentJson = this.getComment();

        Gson gson = new Gson();

        Comment[] commentItems = gson.fromJson(commentJson, Comment[].class);

        if (commentItems == null) {
            return new ArrayList<>();
        }

        return new ArrayList<>(Arrays.asList(commentItems));
    }

    /**
     * To-one relationship, resolved on first access.
     */
    @Generated(hash = 391774142)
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
     * Sets the to-one relationship; the given entity must not be null.
     */
    public void setMilestone(Milestone milestone) {
        if (milestone == null) {
            throw new DaoException(
                    "To-one property 'milestoneId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.milestone = milestone;
            milestoneId = milestone.getId();
            milestone__resolvedKey = milestoneId;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    @Generated(hash = 935421003)
    public MilestoneCluster getCluster() {
        final String __key = this.milestoneClusterId;
        if (Cluster__resolvedKey == null || Cluster__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MilestoneClusterDao targetDao = daoSession.getMilestoneClusterDao();
            MilestoneCluster ClusterNew = targetDao.load(__key);
            synchronized (this) {
                Cluster = ClusterNew;
                Cluster__resolvedKey = __key;
            }
        }
        return Cluster;
    }

    /**
     * Sets the to-one relationship; the given entity must not be null.
     */
    public void setCluster(MilestoneCluster Cluster) {
        if (Cluster == null) {
            throw new DaoException(
                    "To-one property 'milestoneClusterId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.Cluster = Cluster;
            milestoneClusterId = Cluster.getId();
            Cluster__resolvedKey = milestoneClusterId;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes
     * to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated(hash = 236013493)
    public List<LogPhoto> getPhotos() {
        if (photos == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LogPhotoDao targetDao = daoSession.getLogPhotoDao();
            List<LogPhoto> photosNew = targetDao._queryMilestoneLog_Photos(id);
            synchronized (this) {
                if (photos == null) {
                    photos = photosNew;
                }
            }
        }
        return photos;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a
     * fresh result.
     */
    @Generated(hash = 948162602)
    public synchronized void resetPhotos() {
        photos = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes
     * to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated(hash = 1983616359)
    public List<MilestoneLogAdditionalField> getAdditionalFields() {
        if (additionalFields == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MilestoneLogAdditionalFieldDao targetDao = daoSession.getMilestoneLogAdditionalFieldDao();
            List<MilestoneLogAdditionalField> additionalFieldsNew = targetDao._queryMilestoneLog_AdditionalFields(id);
            synchronized (this) {
                if (additionalFields == null) {
                    additionalFields = additionalFieldsNew;
                }
            }
        }
        return additionalFields;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a
     * fresh result.
     */
    @Generated(hash = 1492154434)
    public synchronized void resetAdditionalFields() {
        additionalFields = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity
     * context.
     */
    @Generated(hash = 128553479)
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity
     * context.
     */
    @Generated(hash = 1942392019)
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity
     * context.
     */
    @Generated(hash = 713229351)
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    @Generated(hash = 2010978266)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMilestoneLogDao() : null;
    }


}
