/*
 * Shows the milestone clusters of one port call, whose id must arrive as an intent extra, and
 * routes a chosen cluster onward. The presenter supplies the clusters, their milestone logs,
 * drafts and milestones. The list adapter is rebuilt from fresh presenter data on resume and after
 * sync callbacks. A cluster leads straight to the logging screen when it has one milestone and no
 * draft, and to the milestone picker otherwise. While the presenter reports durations, a handler
 * ticks once a second to redraw the rows, and it stops on pause or on an item click.
 */
package arl.terminal.marinelogger.ui.view.selectCluster;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import arl.terminal.marinelogger.MarineLoggerApplication;
import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.adapters.ClusterViewAdapter;
import arl.terminal.marinelogger.common.enums.ActivityMode;
import arl.terminal.marinelogger.domain.entities.Milestone;
import arl.terminal.marinelogger.domain.entities.MilestoneCluster;
import arl.terminal.marinelogger.ui.presenters.PresenterManager;
import arl.terminal.marinelogger.ui.presenters.SelectMilestoneClusterPresenter;
import arl.terminal.marinelogger.ui.view.ActivityBase;
import arl.terminal.marinelogger.ui.view.logMilestone.LogMilestoneActivity;
import arl.terminal.marinelogger.ui.view.slectMilestone.SelectLogMilestoneActivity;

import java.util.List;

public class SelectMilestoneClusterClusterActivity extends ActivityBase implements ISelectMilestoneClusterView, AdapterView.OnItemClickListener {

    SelectMilestoneClusterPresenter presenter;

    ListView clustersView;
    ClusterViewAdapter clustersAdapter;

    /**
     * Posts to the main thread's looper; also owns the repeating duration tick.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setEnterTransition(null);
        this.setTitle(R.string.title_activity_select_milestone_cluster);
        setContentView(R.layout.activity_select_cluster);
        // The presenter must exist before the list view, because the adapter is built from
        // presenter data.
        initPresenter(savedInstanceState);
        initializeListView();

        try {
            // Records the last logged milestone app-wide; any exception is printed and ignored so
            // the screen still opens.
            MarineLoggerApplication.getInstance().setLastLoggedMilestone(presenter.getLastLoggedMilestone());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Free builds hide the up arrow; other builds show it.
        if (MarineLoggerApplication.getInstance().isFreeVersion())
            getActionBar().setDisplayHomeAsUpEnabled(false);
        else
            getActionBar().setDisplayHomeAsUpEnabled(true);

        // Runs after the list is set up, so it can finish the activity right away without leaving
        // the list half-built.
        AutomaticClusterNavigation();

    }

    private void initPresenter(Bundle savedInstanceState) {
        // A missing port call id is fatal: creation throws instead of showing an empty list.
        String portCallId = this.getIntent().getStringExtra(this.getResources().getString(R.string.portcall_id_extra));

        if (portCallId == null)
            throw new RuntimeException(getResources().getString(R.string.select_cluster_activity_invalid_intent));

        presenter = new SelectMilestoneClusterPresenter(portCallId);
    }

    @Override
    protected void onDestroy() {
        // The view is detached before the presenter is destroyed, and both happen before the base
        // class tears down.
        presenter.dettachView();
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the presenter in the outgoing bundle through the shared PresenterManager.
        PresenterManager.getInstance().savePresenter(presenter, outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.attachView(this);
        presenter.resume();
        // Rebuilds the adapter so logs made on screens opened from here show up on return.
        invalidateData();
        // Clears any pending tick first, so at most one tick chain is queued after repeated
        // resumes.
        stopTimerTask();
        if (presenter.isDuration()) {
            startTimer();
        }
    }

    @Override
    public void onReceivedDataIntegrityChecked() {
        super.onReceivedDataIntegrityChecked();
        invalidateData();
    }

    @Override
    public void onDataReceivedWithError() {
        super.onDataReceivedWithError();
        invalidateData();
    }

    /**
     * With exactly one cluster that is not flagged always-visible, the list is skipped; finish()
     * keeps back navigation from landing on a one-item list.
     */
    private void AutomaticClusterNavigation() {
        List<MilestoneCluster> clusters = presenter.getAllClusters();
        if (clusters != null && clusters.size() == 1 && !clusters.get(0).getGetAlwaysVisible()) {
            navigateSelectMilestonesScreen(clusters.get(0).getId());
            finish();
        }
    }

    private void initializeListView() {
        clustersView = getClustersListView();
        clustersView.setOnItemClickListener(this);
        final List<MilestoneCluster> clusters = presenter.getAllClusters();
        clustersAdapter = new ClusterViewAdapter(clusters, presenter.getMilestoneLogsByClusters(clusters), this, (String clusterId) -> navigateSelectMilestonesScreen(clusterId));

        clustersView.setAdapter(clustersAdapter);
    }

    /**
     * The null check skips sync callbacks that arrive before initializeListView has built the
     * first adapter.
     */
    public void invalidateData() {
        if (null == clustersAdapter)
            return;

        final List<MilestoneCluster> clusters = presenter.getAllClusters();
        // A new adapter is built rather than notified, so both the cluster list and its
        // per-cluster logs are refetched.
        clustersAdapter = new ClusterViewAdapter(clusters, presenter.getMilestoneLogsByClusters(clusters), this, (String clusterId) -> navigateSelectMilestonesScreen(clusterId));

        this.clustersView.setAdapter(clustersAdapter);
    }

    public void navigateSelectMilestonesScreen(String clusterId) {
        final List<Milestone> milestones = presenter.getMilestones(clusterId);

        // Only the case of no draft and exactly one milestone goes straight to logging. A draft,
        // zero milestones or several milestones open the picker with the cluster id.
        if (!presenter.isExistDraft(clusterId) && null != milestones && milestones.size() == 1) {
            navigateMilestonesScreen(clusterId, milestones.get(0));
        } else {
            Intent selectMilestoneIntent = new Intent(SelectMilestoneClusterClusterActivity.this, SelectLogMilestoneActivity.class);
            selectMilestoneIntent.putExtra(this.getResources().getString(R.string.milestone_cluster_id_extra), clusterId);
            startActivity(selectMilestoneIntent);
        }
    }

    protected void navigateMilestonesScreen(String clusterId, Milestone milestone) {
        ActivityMode activityMode;

        // The fields mode is chosen only when the milestone has a non-empty configuration field
        // list; null or empty gives the simple mode.
        if (null != milestone.getConfigurationFields() && milestone.getConfigurationFields().size() > 0) {
            activityMode = ActivityMode.MILISTONE_ACTIVITY_MODE_FIELDS;
        } else {
            activityMode = ActivityMode.MILESTONE_ACTIVITY_MODE_SIMPLE;
        }

        Intent startIntent = new Intent(SelectMilestoneClusterClusterActivity.this, LogMilestoneActivity.class);
        // The logging screen receives the milestone id, the cluster id and the mode's value as
        // extras.
        startIntent.putExtra(this.getResources().getString(R.string.milestone_id_extra), milestone.getId());
        startIntent.putExtra(this.getResources().getString(R.string.milestone_cluster_id_extra), clusterId);
        startIntent.putExtra(this.getResources().getString(R.string.milestone_activity_mode_extra), activityMode.getValue());
        startActivity(startIntent);
    }

    private ListView getClustersListView() {
        return (ListView) findViewById(R.id.clusters_list_view);
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopTimerTask();
    }

    // Runs the task at the start of the next full second.
    private void scheduleTimer(Runnable task) {
        long now = SystemClock.uptimeMillis();
        // For example, now = 12345 gives 12345 % 1000 = 345, so next = 12345 + 655 = 13000. At
        // exactly 13000 the result is 14000, one full second later.
        long next = now + (1000 - now % 1000);

        handler.postAtTime(task, next);
    }

    private void startTimer() {
        // The first tick comes 100 ms after resume; each later tick falls on a whole second.
        handler.postDelayed(updateDurationsTask, 100);
    }

    private void stopTimerTask() {
        handler.removeCallbacks(updateDurationsTask);
    }

    private Runnable updateDurationsTask = new Runnable() {
        @Override
        public void run() {
            // Reads the field at run time, so a tick after invalidateData redraws the current
            // adapter. It then re-posts itself until removeCallbacks stops the chain.
            clustersAdapter.notifyDataSetChanged();
            scheduleTimer(this);
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cluster id comes from the clicked row view, not from position. The tick stops
        // because the screen is being left.
        navigateSelectMilestonesScreen(clustersAdapter.getClusterId(view));
        stopTimerTask();
    }
}
