/*
 * Holds a milestone chosen for selection, plus the log id and timestamp when built from an
 * existing milestone log. The Milestone-only constructor leaves the id and timestamp null, which
 * marks a milestone with no log yet.
 */
package arl.terminal.marinelogger.common.viewModels;

import arl.terminal.marinelogger.domain.entities.Milestone;
import arl.terminal.marinelogger.domain.entities.MilestoneLog;

import org.joda.time.DateTime;

public class MilestoneSelectionView {
    private Milestone milestone;
    private String milestoneLogId;
    private DateTime timestamp;

    public MilestoneSelectionView() { }

    /**
     * Copies the log's milestone, id and time value; the log must not be null.
     */
    public MilestoneSelectionView(MilestoneLog milestoneLog) {
        this.milestone = milestoneLog.getMilestone();
        this.milestoneLogId = milestoneLog.getId();
        this.timestamp = milestoneLog.getTimeValue();
    }

    public MilestoneSelectionView(Milestone milestone) {
        this.milestone = milestone;
    }

    public Milestone getMilestone() { return milestone; }

    public void setMilestone(Milestone milestone) { this.milestone = milestone; }

    public String getMilestoneLogId() { return milestoneLogId; }

    public void setMilestoneLogId(String milestoneLogId) { this.milestoneLogId = milestoneLogId; }

    public DateTime getTimestamp() { return timestamp; }

    public void setTimestamp(DateTime timestamp) { this.timestamp = timestamp; }
}
