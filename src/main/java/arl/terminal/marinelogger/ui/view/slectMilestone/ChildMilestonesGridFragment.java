/*
 * Grid variant for child milestones. It builds its presenter from three intent extras: the cluster
 * id, the parent id and the log parent id. Every milestone picked here opens in the child activity
 * mode.
 */
package arl.terminal.marinelogger.ui.view.slectMilestone;

import android.content.Intent;

import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.common.enums.ActivityMode;
import arl.terminal.marinelogger.domain.entities.Milestone;
import arl.terminal.marinelogger.ui.presenters.selectMilestones.ChildMilestoneGridPresenter;
import arl.terminal.marinelogger.ui.presenters.selectMilestones.IMilestoneGridPresenter;

public class ChildMilestonesGridFragment extends MilestonesGridFragment {

    @Override
    protected IMilestoneGridPresenter createPresenter(Intent intent) {
        // An extra missing from the intent arrives as null and is passed on to the presenter
        // unchanged.
        return new ChildMilestoneGridPresenter(
                intent.getStringExtra(getString(R.string.milestone_cluster_id_extra)),
                intent.getStringExtra(getString(R.string.milestone_parent_id_extra)),
                intent.getStringExtra(getString(R.string.milestone_log__parent_id_extra)));
    }

    @Override
    protected ActivityMode getLogActivityMode(Milestone milestone) {
        // This replaces the base choice between the field and simple modes, so configuration
        // fields are never checked here.
        return ActivityMode.MILESTONE_CHILD_ACTIVITY_MODE;
    }
}
