/*
 * Stores a link from a milestone to a milestone cluster as a greenDAO entity in the
 * MilestoneClusterRelations table, with an optional parent milestones id and a deleted flag. The
 * Long id comes from the database: new relations start with a null id, and the DAO writes the
 * assigned row id back after insert.
 */
package arl.terminal.marinelogger.domain.entities;

import java.io.Serializable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;

@Entity(nameInDb = "MilestoneClusterRelations")
public class MilestoneClusterRelation implements Serializable {

    private static final long serialVersionUID = 3606595514948316388L;

    /**
     * Leave it null for new rows so SQLite assigns the next value.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * Both ids are NOT NULL columns that the DAO binds without a null check, so a null value fails
     * when the entity is written.
     */
    @NotNull
    private String milestoneId;
    @NotNull
    private String milestoneClusterId;
    /**
     * Optional, and stored as NULL when absent.
     */
    private String parentMilestonesId;
    private boolean isDeleted;

    public MilestoneClusterRelation() {
    }

    /**
     * For new relations it passes a null id so the row gets an autoincremented key.
     */
    public MilestoneClusterRelation(String milestoneId, String milestoneClusterId, String parentMilestonesId, boolean isDeleted) {
        this(null, milestoneId, milestoneClusterId, parentMilestonesId, isDeleted);
    }

    public MilestoneClusterRelation(Long id, String milestoneId, String milestoneClusterId, String parentMilestonesId, boolean isDeleted) {
        this.id = id;
        this.milestoneId = milestoneId;
        this.milestoneClusterId = milestoneClusterId;
        this.parentMilestonesId = parentMilestonesId;
        this.isDeleted = isDeleted;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMilestoneId() {
        return this.milestoneId;
    }

    public void setMilestoneId(String milestoneId) {
        this.milestoneId = milestoneId;
    }

    public String getMilestoneClusterId() {
        return this.milestoneClusterId;
    }

    public void setMilestoneClusterId(String milestoneClusterId) {
        this.milestoneClusterId = milestoneClusterId;
    }

    public String getParentMilestonesId() {
        return this.parentMilestonesId;
    }

    public void setParentMilestonesId(String parentMilestonesId) {
        this.parentMilestonesId = parentMilestonesId;
    }

    public boolean getIsDeleted() {
        return this.isDeleted;
    }

    public void setDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }
}
