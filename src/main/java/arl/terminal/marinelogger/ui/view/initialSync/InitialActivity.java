/*
 * Runs the first data sync before the app proper starts, then hands off to port call selection. On
 * each resume it asks the presenter whether a sync is needed. If not, it moves on at once;
 * otherwise it shows a blocking progress dialog and starts a manual sync through the base
 * activity. The sync callbacks feed onSyncStateChange: success leaves for the next screen, while
 * failure dismisses the dialog and shows a failure text, after which the cloud button can start
 * another attempt. The presenter is restored from saved state, attached on resume, and detached
 * and destroyed on destroy.
 */
package arl.terminal.marinelogger.ui.view.initialSync;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import arl.terminal.marinelogger.MarineLoggerApplication;
import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.db.PortCallDBRepository;
import arl.terminal.marinelogger.domain.entities.PortCall;
import arl.terminal.marinelogger.domain.services.PortCallService;
import arl.terminal.marinelogger.refactor.sync.InitialSyncState;
import arl.terminal.marinelogger.ui.presenters.InitialPresenter;
import arl.terminal.marinelogger.ui.presenters.PresenterManager;
import arl.terminal.marinelogger.ui.view.ActivityBase;
import arl.terminal.marinelogger.ui.view.selectCluster.SelectMilestoneClusterClusterActivity;
import arl.terminal.marinelogger.ui.view.selectPortCall.SelectPortCallActivity;

import com.zaldalor.shipping.android.sync.SyncType;
import com.zaldalor.shipping.general.uicontrols.databinding.ArlActivityInitialSyncBinding;
import com.zaldalor.shipping.ui.controls.activities.initial.ArlInitialSyncViewModel;

public class InitialActivity extends ActivityBase implements IInitialView {

    private ProgressDialog progressDialog;
    private InitialPresenter presenter;
    /**
     * startSync starts nothing once this is success, and hideSyncStatus hides the status text only
     * while this is undefined.
     */
    private InitialSyncState syncStatus = InitialSyncState.undefined;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setTitle(R.string.arl_title_initial_sync_activity);
        setContentView(R.layout.arl_activity_initial_sync);
        // bindViewModel calls DataBindingUtil.setContentView with the same layout, which replaces
        // the view set just above. The button listener is wired after it, so it attaches to the
        // button in the view hierarchy that is finally shown.
        bindViewModel();
        initPresenter(savedInstanceState);
        initSyncButtonListener();
        refreshSyncState();
    }

    private void bindViewModel(){
        Drawable initialSyncImageDrawable = getResources().getDrawable(R.color.arl_transparent);
        ArlInitialSyncViewModel arlInitialSyncViewModel = new ArlInitialSyncViewModel(initialSyncImageDrawable);
        ArlActivityInitialSyncBinding initialSyncBinding = DataBindingUtil.setContentView(this, R.layout.arl_activity_initial_sync);
        initialSyncBinding.setArlInitialSyncViewModel(arlInitialSyncViewModel);
    }

    private void initPresenter(Bundle bundle) {

        try {
            // Any exception while restoring, whatever its cause, leaves a freshly created
            // presenter instead.
            presenter = PresenterManager.getInstance().restorePresenter(bundle, InitialPresenter.class, this);
        }
        catch (Exception ex) {
            presenter = new InitialPresenter();
        }
    }

    private void refreshSyncState(){
        this.invalidateSyncButtonState();
    }

    @Override
    protected void onResume() {

        super.onResume();

        // startInitialSync reads presenter.isSyncNeeded before attachView runs, and it may already
        // start the next screen and finish this activity.
        startInitialSync();

        presenter.attachView(this);
        presenter.resume();
    }

    @Override
    protected void onPause() {

        // A dialog dismissed here is not shown again by itself; the next onResume runs
        // startInitialSync, which builds a new one if a sync is still needed.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {

        presenter.dettachView();
        presenter.destroy();

        if (this.progressDialog != null){
            this.progressDialog.dismiss();
        }

        super.onDestroy();
    }

    /**
     * Also the click handler of the sync button, so a retry after a failure takes the same path as
     * the automatic start.
     */
    private void startInitialSync() {

        if (!presenter.isSyncNeeded()) {
            finishInitialSync();
            return;
        }

        showSpinner();
        startSync();
    }

    private void startSync() {

        // Once the status is success, no further sync is started.
        if (syncStatus == InitialSyncState.success) {
            return;
        }

        // Resetting to undefined first is what lets hideSyncStatus hide an earlier failure
        // message.
        syncStatus = InitialSyncState.undefined;
        hideSyncStatus();

        // The outcome of this sync is handled in the overridden callbacks below.
        onSync(SyncType.manual);
    }

    @Override
    public void onSyncSuccessfully(SyncType syncType) {

        // The state handling runs before the base class callback, so on success the next screen is
        // already started when super runs.
        onSyncStateChange(InitialSyncState.success);
        super.onSyncSuccessfully(syncType);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save the user's presenter
        PresenterManager.getInstance().savePresenter(presenter, outState);
    }

    private void showSpinner(){

        this.progressDialog =  new ProgressDialog(this);
        this.progressDialog.setMessage(getString(R.string.initial_sync));
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setCancelable(false);

        this.progressDialog.show();
    }

    private void initSyncButtonListener(){

        ImageButton imageButton = getSyncImageButton();

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startInitialSync();
            }
        });
    }

    @Override
    public void onDataReceivedSuccessfully(SyncType syncType) {

        onSyncStateChange(InitialSyncState.success);
        super.onDataReceivedSuccessfully(syncType);
    }

    @Override
    public void onDataReceivedWithError() {

        onSyncStateChange(InitialSyncState.fail);
        super.onDataReceivedWithError();
    }

    /**
     * The parameter shadows the field; only setSyncStatus writes the field, and it is reached only
     * for states other than success. On success the dialog is not dismissed here;
     * finishInitialSync finishes the activity, and onPause and onDestroy dismiss it.
     */
    private void onSyncStateChange(InitialSyncState syncStatus) {

        if (syncStatus == InitialSyncState.success) {
            finishInitialSync();
            return;
        }

        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }

        setSyncStatus(syncStatus);
    }

    /**
     * Every path ends by starting the next screen with a fade animation and finishing this
     * activity, so going back does not return to it.
     */
    private void finishInitialSync() {

        Intent intent;

        //If you are using a free version and there are Port Calls, the first Port Call is selected automatically
        if (MarineLoggerApplication.getInstance().isFreeVersion()){
            PortCallService portCallService = new PortCallService(new PortCallDBRepository());

            if(portCallService.hasPortCalls()){
                // Index 0 is read only after hasPortCalls has returned true.
                PortCall autoSelectedPortCall = portCallService.getPortCalls().get(0);

                MarineLoggerApplication.getInstance().setCurrentPortCall(autoSelectedPortCall);
                intent = new Intent(InitialActivity.this, SelectMilestoneClusterClusterActivity.class);
                intent.putExtra(getResources().getString(R.string.portcall_id_extra), autoSelectedPortCall.getId());
            } else{
            // In the free version with no port calls, the user lands on the selection screen and a
            // toast explains why.
            intent = new Intent(InitialActivity.this, SelectPortCallActivity.class);
            showToast(getResources().getString(R.string.there_are_no_available_port_calls));
        }

        //If you are using paid version you are redirected to the screen with available Port Calls
        } else{
            intent = new Intent(InitialActivity.this, SelectPortCallActivity.class);
        }

        startActivity(intent);

        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
        finish();
    }

    /**
     * The status is stored before the view is touched, so the field is updated even when the
     * layout has no status text. Any state other than success, including undefined, shows the
     * failure text.
     */
    private void setSyncStatus(InitialSyncState syncStatus) {

        this.syncStatus = syncStatus;

        TextView textView = getSyncStatusTextView();

        if (textView == null) {

            return;
        }

        textView.setVisibility(View.VISIBLE);

        if (syncStatus == InitialSyncState.success) {
            textView.setText(getResources().getString(R.string.sync_success));
            return;
        }

        textView.setText(getResources().getString(R.string.sync_failed));
    }

    private void hideSyncStatus() {

        TextView textView = getSyncStatusTextView();

        // Hides the text only while the status is undefined, so a recorded outcome stays visible.
        if (textView == null || this.syncStatus != InitialSyncState.undefined) {
            return;
        }

        textView.setVisibility(View.GONE);
    }

    private ImageButton getSyncImageButton(){

        return (ImageButton)findViewById(R.id.initial_screen_sync_cloud);
    }

    private TextView getSyncStatusTextView(){

        return (TextView)findViewById(R.id.sync_status);
    }

    @Override
    public Context getCurrentContext() {
        return this;
    }
}
