package arl.terminal.marinelogger.domain.entities.dto;

/**
 * A cluster can list several parent milestones in parentMilestoneIds.
 */
public class MilestoneClusterDTO {

    public String id;

    public boolean isAlwaysVisible;

    public boolean isDeleted;

    public String name;

    // It contains the milestoneIds of the parents separated by ;
    public String parentMilestoneIds;
}
