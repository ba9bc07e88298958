package arl.terminal.marinelogger.domain.entities.dto;

import java.util.List;

/**
 * Preset for a MilestoneLog: the default comment plus field values keyed by fieldCode.
 */
public class PlannedMilestoneLogDTO {
    /**
     * Unique id of this planned milestone log
     */
    public String id;

    /**
     * The id of the portCall to which this milestone corresponds
     */
    public String portCallId;

    /**
     * The id of the milestone this log belongs to
     */
    public String milestoneId;

    /**
     * Used to group this log with other MilestoneLogs to logically link them as siblings
     */
    public String parentGroupLogId;

    /**
     * Used to order siblings of logs.
     */
    public String groupIndex;

    /**
     * A plain string here, unlike the DateTime version in MilestoneDTO.
     */
    public String version;

    /**
     * Primitive, so it defaults to false when unset.
     */
    public boolean isConfirmed;

    /**
     * Boolean that indicates that this log has been deleted from the planned log
     */
    public boolean isDeleted;

    /**
     * Id of the milestone cluster to which this log belongs to
     */
    public String milestoneClusterId;
    /**
     * The default comment associated with this plannedMilestoneLog
     */
    public String comment;

    /**
     * List of fields to apply to milestoneLog
     */
    public List<PlannedMilestoneLogFieldDTO> fields;
}
