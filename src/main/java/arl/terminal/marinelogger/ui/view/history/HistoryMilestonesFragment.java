/*
 * Shows milestone logs in an expandable list whose adapter is built either when the view is
 * created or on the first refresh, depending on the constructor used. Every resume calls
 * refreshHistory, which builds the adapter if it is missing and otherwise asks it to reload.
 * Opening an entry goes through navigateMilestonesScreen, which either launches the log editor
 * with the log's identifiers or, for a log that is not editable, shows a warning dialog whose
 * confirm callback does nothing.
 */
package arl.terminal.marinelogger.ui.view.history;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import arl.terminal.marinelogger.MarineLoggerApplication;
import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.adapters.HistoryMilestonesAdapter;
import arl.terminal.marinelogger.common.ArlMessageDialog;
import arl.terminal.marinelogger.common.enums.ActivityMode;
import arl.terminal.marinelogger.domain.entities.MilestoneLog;
import arl.terminal.marinelogger.ui.presenters.IView;
import arl.terminal.marinelogger.ui.view.logMilestone.LogMilestoneActivity;

/**
 * This fragment shows the history of milestone logs
 */
public class HistoryMilestonesFragment extends Fragment implements IView, ArlMessageDialog.onConfirmMessageDialogListener{

    private HistoryMilestonesAdapter adapter;
    private View fragmentView;
    /**
     * When true, onCreateView leaves the list unbuilt and the adapter is created by the first
     * refreshHistory call, such as the one made from onResume.
     */
    private boolean isAdapterLoadLater;

    public HistoryMilestonesFragment() {
        // Required empty public constructor
    }

    /**
     * The framework re-creates fragments through the empty constructor, so a re-created instance
     * gets the default false and builds its adapter in onCreateView.
     */
    @SuppressLint("ValidFragment")
    public HistoryMilestonesFragment(boolean loadLater) {
        isAdapterLoadLater = loadLater;
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragmentView = inflater.inflate(R.layout.fragment_history_milestones, container, false);

        if (!isAdapterLoadLater){
            this.initListViewAdapter();
        }

        return fragmentView;
    }

    /**
     * Needs fragmentView, so it can only run after onCreateView. The progress bar is hidden and
     * the list shown only once the adapter is attached.
     */
    private void initListViewAdapter(){

        ProgressBar progressBar = (ProgressBar)fragmentView.findViewById(R.id.history_progress_bar);

        adapter = new HistoryMilestonesAdapter(getActivity(), this, getChildFragmentManager(), MarineLoggerApplication.getInstance().getSettings());
        ExpandableListView expListView = (ExpandableListView) fragmentView.findViewById(R.id.historyMilestonesList);
        expListView.setClickable(false);
        expListView.setItemsCanFocus(false);
        expListView.setAdapter(adapter);

        progressBar.setVisibility(View.GONE);
        expListView.setVisibility(View.VISIBLE);
    }

    /**
     * A null adapter means loading was deferred, so building it here serves as the first load and
     * refreshHistory is only called on an existing adapter.
     */
    public void refreshHistory(){

        if (adapter == null){
            initListViewAdapter();
        }
        else{
            adapter.refreshHistory();
        }
    }

    /**
     * A log that is not editable never reaches the editor. This fragment is passed as the dialog
     * listener, and its onConfirmMessageDialog does nothing.
     */
    public void navigateMilestonesScreen(MilestoneLog milestoneLog, boolean isEditable){

        if (!isEditable){
            ArlMessageDialog.show(getFragmentManager(), this,
                    getString(R.string.warning_caption),
                    getString(R.string.expiration_message_for_edit_milestone_log),
                    true, null, null);

            return;
        }

        Intent intent = new Intent(getActivity(), LogMilestoneActivity.class);

        intent.putExtra(getResources().getString(R.string.milestone_log_id_extra), milestoneLog.getId());
        intent.putExtra(getResources().getString(R.string.milestone_cluster_id_extra), milestoneLog.getMilestoneClusterId());
        intent.putExtra(getResources().getString(R.string.milestone_id_extra), milestoneLog.getMilestoneId());
        // Opens the editor in field-edit mode, in which LogMilestoneActivity also reads the
        // milestone id extra.
        intent.putExtra(getResources().getString(R.string.milestone_activity_mode_extra), ActivityMode.EDIT_MILISTONE_ACTIVITY_MODE_FIELDS.getValue());

        startActivity(intent);
    }

    @Override
    public void onResume(){

        super.onResume();

        refreshHistory();
    }

    @Override
    public void onConfirmMessageDialog() {

    }
}
