/*
 * Read-only snapshot of a milestone log for the expanded history row; missing source values become
 * null, so callers test a single value.
 */
package arl.terminal.marinelogger.ui.view.history;

import arl.terminal.marinelogger.domain.entities.MilestoneLog;
import arl.terminal.marinelogger.ui.presenters.HistoryAdapterPresenter;

public class HistoryItemExpandedViewModel {

    private CharSequence milestoneName;
    private CharSequence occurred;
    private boolean isPostTimestamp;
    private CharSequence comment;


    /**
     * Package-private, so instances come from HistoryItemExpanded.getViewModel.
     */
    HistoryItemExpandedViewModel(MilestoneLog milestoneLog, HistoryAdapterPresenter presenter) {
        this.milestoneName = milestoneLog.getMilestone() != null ? milestoneLog.getMilestone().getName() : null;
        // The presenter formats the occurred date only when one is present, so a null date stays
        // null.
        this.occurred = milestoneLog.getOccurred() != null ? presenter.convertOccurredDateToUIString(milestoneLog.getOccurred()) : null;
        this.isPostTimestamp = milestoneLog.getPostTimestamp() != null ? true : false;
        // An empty comment and a null comment both become null, e.g. "" yields null while "Late"
        // is kept.
        this.comment = milestoneLog.getComment() != null && !milestoneLog.getComment().equals("") ? milestoneLog.getComment() : null;
    }

    public CharSequence getMilestoneName() {
        return milestoneName;
    }

    public CharSequence getOccurred() {
        return occurred;
    }

    public CharSequence getComment() {
        return comment;
    }

    public boolean getIsPostTimestamp() {
        return isPostTimestamp;
    }
}
