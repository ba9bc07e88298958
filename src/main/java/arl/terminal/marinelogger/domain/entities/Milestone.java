package arl.terminal.marinelogger.domain.entities;

import android.content.res.Resources;
import android.graphics.Bitmap;

import arl.terminal.marinelogger.common.enums.BehaviourType;
import arl.terminal.marinelogger.data.MilestoneImageHelper;
import arl.terminal.marinelogger.db.converters.BehaviourTypeConverter;
import arl.terminal.marinelogger.db.converters.DateTimeConverter;
import arl.terminal.marinelogger.domain.entities.dto.ConfigurationFieldDTO;
import arl.terminal.marinelogger.domain.entities.dto.MilestoneClusterDTO;
import arl.terminal.marinelogger.domain.entities.dto.MilestoneDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToMany;
import org.greenrobot.greendao.annotation.Transient;
import org.joda.time.DateTime;

@Entity(nameInDb = "Milestones")
public class Milestone implements Serializable {

    private static final long serialVersionUID = 3606595514948316391L;

    @Id
    private String id;
    private String name;
    private String description;
    private String imageIdentifier;
    private Boolean isParent;
    private Integer level;

    @Convert(converter = BehaviourTypeConverter.class, columnType = Integer.class)
    private BehaviourType behaviourType;
    private boolean isDeleted;

    @Convert(converter = DateTimeConverter.class, columnType = String.class)
    private DateTime version;
    private String groupName;
    private String colour;

    @ToMany(referencedJoinProperty = "milestoneId")
    private List<ConfigurationField> configurationFields;

    @Transient
    private List<MilestoneCluster> clusters;

    public Milestone() {
    }

    public Milestone(MilestoneDTO milestone) {
        this(milestone.id, milestone.name, milestone.description, milestone.imageIdentifier, milestone.isParent,
                milestone.level, BehaviourType.resolve(milestone.behaviourType), milestone.isDeleted, milestone.version,
                milestone.groupName, milestone.colour);

        configurationFields = new ArrayList<>();
        if (milestone.configurationFields != null) {
            for (ConfigurationFieldDTO field : milestone.configurationFields) {
                configurationFields.add(new ConfigurationField(field));
            }
        }

        clusters = new ArrayList<>();
        if (milestone.clusters != null) {
            for (MilestoneClusterDTO cluster : milestone.clusters) {
                clusters.add(new MilestoneCluster(cluster));
            }
        }
    }

    public Milestone(String id, String name, String description, String imageIdentifier, Boolean isParent, Integer level,
            BehaviourType behaviourType, boolean isDeleted, DateTime version, String groupName, String colour) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.imageIdentifier = imageIdentifier;
        this.isParent = isParent;
        this.level = level;
        this.behaviourType = behaviourType;
        this.isDeleted = isDeleted;
        this.version = version;
        this.groupName = groupName;
        this.colour = colour;
    }

    public Bitmap getBitmap(Resources resources) {
        return MilestoneImageHelper.getMilestoneIcon(imageIdentifier, resources);
    }

    public Bitmap getBitmapCompressed(Resources resources) {
        return MilestoneImageHelper.getMilestoneIconCompressed(imageIdentifier, resources);
    }

    public List<ConfigurationField> getConfigurationFieldsForCluster(String clusterId) {
        List<ConfigurationField> result = new ArrayList<>();
        for (ConfigurationField field : getConfigurationFields()) {
            if (clusterId != null && clusterId.equals(field.getMilestoneClusterId())) {
                result.add(field);
            }
        }
        return result;
    }

    public List<MilestoneCluster> getClusters() {
        return clusters;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageIdentifier() {
        return this.imageIdentifier;
    }

    public void setImageIdentifier(String imageIdentifier) {
        this.imageIdentifier = imageIdentifier;
    }

    public Boolean getIsParent() {
        return this.isParent;
    }

    public void setIsParent(Boolean isParent) {
        this.isParent = isParent;
    }

    public Integer getLevel() {
        return this.level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public BehaviourType getBehaviourType() {
        return this.behaviourType;
    }

    public void setBehaviourType(BehaviourType behaviourType) {
        this.behaviourType = behaviourType;
    }

    public boolean getIsDeleted() {
        return this.isDeleted;
    }

    public void setDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public DateTime getVersion() {
        return this.version;
    }

    public void setVersion(DateTime version) {
        this.version = version;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getColour() {
        return this.colour;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    /**
     * Used to resolve relations
     */
    @Generated
    private transient DaoSession daoSession;

    /**
     * To-many relationship, resolved on first access (and after reset). Changes
     * to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated
    public List<ConfigurationField> getConfigurationFields() {
        if (configurationFields == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ConfigurationFieldDao targetDao = daoSession.getConfigurationFieldDao();
            List<ConfigurationField> configurationFieldsNew = targetDao._queryMilestone_ConfigurationFields(id);
            synchronized (this) {
                if (configurationFields == null) {
                    configurationFields = configurationFieldsNew;
                }
            }
        }
        return configurationFields;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    @Generated
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

}
