/*
 * Stores a milestone cluster as a greenDAO entity in the MilestonesClusters table, and it is also
 * Serializable. It can be built from a MilestoneClusterDTO, which adds the parent milestone id
 * list. That list is transient, so it lives only in memory and the DAO never writes or reads it.
 */
package arl.terminal.marinelogger.domain.entities;

import arl.terminal.marinelogger.domain.entities.dto.MilestoneClusterDTO;

import java.io.Serializable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;
import org.greenrobot.greendao.annotation.Transient;

@Entity(nameInDb = "MilestonesClusters")
public class MilestoneCluster implements Serializable {

    private static final long serialVersionUID = 3606595514948316389L;

    @Id
    private String id;
    private String name;
    /**
     * The Java field is named getAlwaysVisible but maps to the isAlwaysVisible column, which is
     * why the accessors the DAO calls are getGetAlwaysVisible and setGetAlwaysVisible.
     */
    @Property(nameInDb = "isAlwaysVisible")
    private boolean getAlwaysVisible;
    private boolean isDeleted;

    // The milestoneIds of the parents separated by ;
    @Transient
    private String parentMilestoneIds;

    public MilestoneCluster() {
    }

    /**
     * Copies the DTO's four persisted fields through the main constructor, then keeps its parent
     * milestone ids, and a null DTO throws NullPointerException.
     */
    public MilestoneCluster(MilestoneClusterDTO cluster) {
        this(cluster.id, cluster.name, cluster.isAlwaysVisible, cluster.isDeleted);
        this.parentMilestoneIds = cluster.parentMilestoneIds;
    }

    public MilestoneCluster(String id, String name, boolean getAlwaysVisible, boolean isDeleted) {
        this.id = id;
        this.name = name;
        this.getAlwaysVisible = getAlwaysVisible;
        this.isDeleted = isDeleted;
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

    public boolean getGetAlwaysVisible() {
        return this.getAlwaysVisible;
    }

    public void setGetAlwaysVisible(boolean getAlwaysVisible) {
        this.getAlwaysVisible = getAlwaysVisible;
    }

    public boolean getIsDeleted() {
        return this.isDeleted;
    }

    public void setDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    /**
     * Null for clusters read through the DAO, because readEntity uses the four-argument
     * constructor and never fills this transient field.
     */
    public String getParentMilestoneIds() {
        return this.parentMilestoneIds;
    }
}
