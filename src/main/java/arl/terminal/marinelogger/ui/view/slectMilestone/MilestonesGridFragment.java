/*
 * Shows a grid of milestone selections supplied by a presenter, and on a tap plays a slide-out
 * animation before opening the log screen. The presenter is built in onCreateView from the host
 * activity's intent. The adapter is rebuilt in every onResume, so the grid reflects the current
 * drafts. A tap stores the selection, blocks further taps and starts the animation. The adapter's
 * end-of-animation callback then uses the stored selection once to launch LogMilestoneActivity
 * with the ids, the mode and, for a draft, its log id.
 */
package arl.terminal.marinelogger.ui.view.slectMilestone;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.adapters.MilestoneItemsAdapter;
import arl.terminal.marinelogger.common.enums.ActivityMode;
import arl.terminal.marinelogger.common.viewModels.MilestoneSelectionView;
import arl.terminal.marinelogger.domain.entities.Milestone;
import arl.terminal.marinelogger.ui.presenters.selectMilestones.IMilestoneGridPresenter;
import arl.terminal.marinelogger.ui.presenters.selectMilestones.MilestoneGridPresenter;
import arl.terminal.marinelogger.ui.view.logMilestone.LogMilestoneActivity;

public class MilestonesGridFragment extends Fragment implements AdapterView.OnItemClickListener, MilestoneItemsAdapter.EndAnimationListener {

    /**
     * Assigned in onCreateView through createPresenter, so subclasses change the data source by
     * overriding that hook.
     */
    protected IMilestoneGridPresenter presenter;
    private GridView gridView;
    private MilestoneItemsAdapter adapter;
    /**
     * The selection waiting for the animation to end, or null when nothing is pending, in which
     * case onEndAnimation does nothing.
     */
    private MilestoneSelectionView selectedMilestone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        presenter = createPresenter(getActivity().getIntent());
        View fragmentView = inflater.inflate(R.layout.screens_fragment_milestones_grid, container, false);
        gridView = (GridView) fragmentView.findViewById(R.id.milestones_grid);
        gridView.setOnItemClickListener(this);
        return fragmentView;
    }

    /**
     * Hook for subclasses; the base grid needs only the cluster id extra.
     */
    protected IMilestoneGridPresenter createPresenter(Intent intent) {
        return new MilestoneGridPresenter(intent.getStringExtra(getString(R.string.milestone_cluster_id_extra)));
    }

    protected ActivityMode getLogActivityMode(Milestone milestone) {
        // A null or empty field list both count as no fields, so an empty list gives the simple
        // mode.
        boolean hasFields = milestone.getConfigurationFields() != null && milestone.getConfigurationFields().size() > 0;
        return hasFields ? ActivityMode.MILISTONE_ACTIVITY_MODE_FIELDS : ActivityMode.MILESTONE_ACTIVITY_MODE_SIMPLE;
    }

    @Override
    public void onResume() {
        super.onResume();
        //drafts may have been saved or resumed meanwhile
        selectedMilestone = null;
        adapter = new MilestoneItemsAdapter(getActivity(), presenter.getMilestoneSelections(), this);
        gridView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedMilestone = adapter.getItem(position);
        // Taps are disabled before the animation starts, so a second tap cannot replace the
        // pending selection while tiles are still sliding.
        adapter.disableItemsClick();
        adapter.startAnimationSlideOut();
    }

    @Override
    public void onEndAnimation() {
        //called once for each animated tile
        if (selectedMilestone == null)
            return;

        // The field is cleared before navigating, so the callbacks for the remaining tiles find
        // null and return, and only one activity is started.
        MilestoneSelectionView selection = selectedMilestone;
        selectedMilestone = null;
        navigateLogMilestoneScreen(selection);
    }

    private void navigateLogMilestoneScreen(MilestoneSelectionView selection) {
        Milestone milestone = selection.getMilestone();
        Intent intent = new Intent(getActivity(), LogMilestoneActivity.class);
        intent.putExtra(getString(R.string.milestone_id_extra), milestone.getId());
        intent.putExtra(getString(R.string.milestone_cluster_id_extra), presenter.getClusterId());
        intent.putExtra(getString(R.string.milestone_activity_mode_extra), getLogActivityMode(milestone).getValue());
        intent.putExtra(getString(R.string.milestone_log__parent_id_extra), presenter.getMilestoneLogParentId());
        // A non-null log id marks the selection as an existing draft, so the log screen is told to
        // resume it rather than start a new log.
        if (selection.getMilestoneLogId() != null) {
            intent.putExtra(getString(R.string.milestone_log_id_extra), selection.getMilestoneLogId());
            intent.putExtra(getString(R.string.milestone_log_is_draft_extra), true);
        }
        startActivity(intent);
    }
}
