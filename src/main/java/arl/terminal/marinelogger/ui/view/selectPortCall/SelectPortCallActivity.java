/*
 * Entry screen that lists port calls, or jumps straight to the last port call when port calls are
 * disabled. Choosing a port call shows a blocking progress dialog, tells the presenter which call
 * was selected and starts a manual sync. The sync result, success or error alike, opens the
 * cluster screen for the presenter's current port call. Between resume and pause a broadcast
 * receiver listens for the flavor's sync-success action and rebuilds the list.
 */
package arl.terminal.marinelogger.ui.view.selectPortCall;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import arl.terminal.marinelogger.FlavorSettings;
import arl.terminal.marinelogger.MarineLoggerApplication;
import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.domain.entities.PortCall;
import arl.terminal.marinelogger.ui.presenters.IView;
import arl.terminal.marinelogger.ui.presenters.PresenterManager;
import arl.terminal.marinelogger.ui.presenters.SelectPortCallPresenter;
import arl.terminal.marinelogger.ui.view.ActivityBase;
import arl.terminal.marinelogger.ui.view.selectCluster.SelectMilestoneClusterClusterActivity;

import com.zaldalor.shipping.android.sync.SyncType;

import java.util.List;

public class SelectPortCallActivity extends ActivityBase implements IView {
    private SelectPortCallPresenter presenter;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    private TextView emptyMessageTextView;
    private ProgressDialog progressDialog;
    /**
     * The action name comes from flavor settings and is set in onCreate before initialize adds it
     * to the shared filter.
     */
    private static String INTENT_SYNC_SUCCESS;
    private static IntentFilter intentFilter = new IntentFilter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle();
        setContentView(R.layout.activity_select_port_call);

        INTENT_SYNC_SUCCESS = FlavorSettings.getIntentSyncSuccess();

        initPresenter(savedInstanceState);

        progressDialog = new ProgressDialog(SelectPortCallActivity.this);

        initialize();
        getActionBar().setDisplayHomeAsUpEnabled(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        // Hides the history action inherited from the base menu on this screen.
        menu.findItem(R.id.action_history).setVisible(false);
        return result;
    }

    private void initPresenter(Bundle savedInstanceState) {
        try {
            // Tries to reuse a presenter saved in the bundle; any exception, such as a first
            // launch, falls back to a new presenter.
            presenter = PresenterManager.getInstance().restorePresenter(savedInstanceState, SelectPortCallPresenter.class, this);
        } catch (Exception e) {
            presenter = new SelectPortCallPresenter();
        }
    }

    void initialize() {
        emptyMessageTextView = (TextView) findViewById(R.id.select_port_call_activity_empty_message);
        recyclerView = (RecyclerView) findViewById(R.id.select_port_call_activity_container);
        // Fixed size lets RecyclerView skip re-measuring itself when the adapter's contents
        // change.
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        intentFilter.addAction(INTENT_SYNC_SUCCESS);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters in pause to pair with the registration in resume, so updates arrive only
        // while the screen is visible.
        unregisterReceiver(syncBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(syncBroadcastReceiver, intentFilter);
        // Application state is reset each time this entry screen becomes visible.
        MarineLoggerApplication.getInstance().reset();

        // Dismisses a dialog left open from an earlier navigation when the user comes back here.
        if (progressDialog.isShowing())
            progressDialog.dismiss();

        // With port calls disabled, the list is never shown; the last port call, if there is one,
        // is opened automatically.
        if (!MarineLoggerApplication.getInstance().isEnablePortCalls()) {
            PortCall currentPortCall = presenter.getLastPortCall();
            if (null != currentPortCall) {
                navigateNext(currentPortCall);
            }
        } else {
            updatePortCallList();
        }
    }

    private void updatePortCallList() {
        List<PortCall> portCalls = presenter.getPortCalls();

        // Refreshes the title too, because it depends on the port-call setting.
        this.setTitle();

        // Three cases: disabled hides both views, an empty list shows the message, and otherwise
        // the adapter is rebuilt from the fresh list.
        if (!MarineLoggerApplication.getInstance().isEnablePortCalls()) {
            emptyMessageTextView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        } else if (portCalls.isEmpty()) {
            emptyMessageTextView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyMessageTextView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            adapter = new PortCallViewAdapter(portCalls, (PortCall portCall) -> {
                navigateNext(portCall);
            });
            recyclerView.setAdapter(adapter);
        }
    }

    public void navigateNext(final PortCall portCall) {
        // The dialog appears before the sync starts and cannot be cancelled; it stays up until
        // this screen resumes again.
        showLogsSyncProgressDialog();
        presenter.selectPortCall(portCall);
        // The sync reports back through onDataReceivedSuccessfully or onDataReceivedWithError, and
        // both of them move on to the cluster screen.
        this.onSync(SyncType.manual);
    }

    @Override
    public void onDataReceivedSuccessfully(SyncType type) {
        super.onDataReceivedSuccessfully(type);
        openSelectClustersScreen();
    }

    @Override
    public void onDataReceivedWithError() {
        super.onDataReceivedWithError();
        // A failed sync still proceeds, so the user can work with whatever data is already stored.
        openSelectClustersScreen();
    }

    public void showLogsSyncProgressDialog() {
        showProgressDialog(this.getString(R.string.syncing));
    }

    public void showProgressDialog(String message) {
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void openSelectClustersScreen() {
        PortCall portCall = presenter.getCurrentPortCall();

        // Nothing happens without a current port call, so the progress dialog stays open.
        if (null != portCall) {
            Intent clustersActivityIntent = new Intent(SelectPortCallActivity.this, SelectMilestoneClusterClusterActivity.class);
            clustersActivityIntent.putExtra(this.getResources().getString(R.string.portcall_id_extra), portCall.getId());
            startActivity(clustersActivityIntent);

            // When port calls are disabled this screen is finished, so back navigation skips it.
            if (!MarineLoggerApplication.getInstance().isEnablePortCalls())
                finish();
        }
    }

    private void setTitle() {
        // The title is blank when port calls are disabled, because no list is shown.
        this.setTitle(MarineLoggerApplication.getInstance().isEnablePortCalls() ?
                getResources().getString(R.string.title_select_port_call_activity) : "");
    }

    private BroadcastReceiver syncBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A sync-success broadcast rebuilds the list from the presenter.
            updatePortCallList();
        }
    };
}
