/*
 * Declares reads of milestones and milestone clusters plus version tracking. getMilestoneVersion
 * returns a joda DateTime while setVersion takes a MilestoneIconDTO. refreshWith reports its
 * outcome as a primitive boolean. Every method may throw a checked Exception.
 */
package arl.terminal.marinelogger.domain.repository;

import arl.terminal.marinelogger.domain.entities.Milestone;
import arl.terminal.marinelogger.domain.entities.MilestoneCluster;
import arl.terminal.marinelogger.domain.entities.dto.MilestoneIconDTO;

import java.util.List;

import org.joda.time.DateTime;

public interface IMilestoneRepository extends IRepository<Milestone> {
    List<Milestone> getMilestonesByClusterId(String clusterId) throws Exception;
    List<Milestone> getMilestonesByParentId(String clusterId, String parentId) throws Exception;
    List<Milestone> getAllMilestones() throws Exception;
    Milestone getFirstOrDefaultById(String id) throws Exception;
    String getFirstOrDefaultMilestoneClusterNameById(String id) throws Exception;
    List<MilestoneCluster> getNotDeletedClustersOrderedByName() throws Exception;
    DateTime getMilestoneVersion() throws Exception;
    boolean refreshWith(List<Milestone> milestoneList) throws Exception;
    void setVersion(MilestoneIconDTO milestoneIconDTO) throws Exception;
    /**
     * Capitalised unlike every other method here, so implementations must match this exact
     * spelling.
     */
    boolean IsExistDurationMilestoneInApplication() throws Exception;
}
