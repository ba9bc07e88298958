/*
 * Shared pairing screen behaviour wired to a PairPresenter. A pair click hides the keyboard,
 * rejects an empty code, and either syncs unsynced logs first or sends the challenge request at
 * once; the log sync completion callback then sends the challenge. The presenter answers through
 * the IPairView callbacks: a vessel confirmation dialog for the challenge result, then
 * finishPairing, which opens the initial screen on success. The presenter survives recreation
 * through PresenterManager, is attached on resume and detached and destroyed on destroy.
 */
package arl.terminal.marinelogger.ui.view.pair;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.ui.presenters.PairPresenter;
import arl.terminal.marinelogger.ui.presenters.PresenterManager;
import arl.terminal.marinelogger.ui.view.ActivityBase;
import arl.terminal.marinelogger.ui.view.dialogs.VesselConfirmationFragment;
import arl.terminal.marinelogger.ui.view.initialSync.InitialActivity;

import com.zaldalor.shipping.android.refactor.auth.ChallengeResult;
import com.zaldalor.shipping.android.sync.SyncType;
import com.zaldalor.shipping.general.tools.DeviceIdentity;

public class PairActivityBase extends ActivityBase implements IPairView {
    /**
     * Restored or created in onCreate and used by every flow method, so none of them may run
     * before onCreate.
     */
    private PairPresenter presenter;
    /**
     * One dialog shared by the pair request and log sync messages; showing one message replaces
     * the other.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(this);

        // The presenter must exist before its sync frequency is read on the next line.
        initPresenter(savedInstanceState);

        long serverSyncFrequency = presenter.getServerSyncFrequency();
        requestPeriodicSync(serverSyncFrequency);
    }

    /**
     * If the saved state holds no usable presenter, or restoring throws, a fresh presenter
     * replaces it, so pairing state from before recreation is lost in that case.
     */
    private void initPresenter(Bundle savedInstanceState) {
        PresenterManager presenterFactory = PresenterManager.getInstance();

        try {
            presenter = presenterFactory.restorePresenter(savedInstanceState, PairPresenter.class, this);
        } catch (Exception e) {
            presenter = new PairPresenter();
        }
    }

    public void onPairButtonClick(View view) {
        hideKeyboard();
        // An empty code stops here with a warning toast, and no sync or request is started.
        if(isCodeEmpty()) return;

        // Unsynced logs are sent before pairing; the before_logOut sync type is how
        // onDataReceivedSuccessfully recognizes this sync and continues with the challenge.
        if (presenter.areUnsyncedLogsExist()) {
            showLogsSyncProgressDialog();
            onSync(SyncType.before_logOut);
        } else {
            requestChallenge();
        }
    }

    private boolean isCodeEmpty()
    {
        TextView tvCode = getCodeTextView();

        // A missing code field counts as not empty, so the click goes on; requestChallenge then
        // sends nothing.
        if(tvCode != null && tvCode.getText().length()== 0){
            showToast(getResources().getString(R.string.empty_code_warning));
            return true;
        }

        return false;
    }

    public boolean isAuthenticated(){
        return presenter.isAuthenticated();
    }

    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onDataReceivedSuccessfully(SyncType syncType) {
        // Only the pre-pairing log sync leads into the challenge request; other sync types keep
        // the parent handling.
        if (syncType == SyncType.before_logOut) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            showToast(getResources().getString(R.string.sync_logs_success));
            requestChallenge();
        } else {
            super.onDataReceivedSuccessfully(syncType);
        }
    }

    @Override
    public void onDataReceivedWithError() {
        // A failed sync closes the dialog without requesting a challenge, so the user has to press
        // pair again.
        if (progressDialog.isShowing())
            progressDialog.dismiss();

        super.onDataReceivedWithError();
    }

    /**
     * The code text is sent unchanged; without the code field no request is made and no dialog is
     * shown here.
     */
    private void requestChallenge() {
        String code = "";
        TextView tvCode = getCodeTextView();
        if (tvCode != null) {
            code = tvCode.getText().toString();
            presenter.sendChallengeRequest(code);
        }
    }

    @Override
    public void showPairProgressDialog() {
        showProgressDialog(getString(R.string.send_request));
    }

    public void showLogsSyncProgressDialog() {
        showProgressDialog(getString(R.string.send_logs));
    }

    /**
     * The dialog is made non-cancelable, so it stays until a callback dismisses it, either on sync
     * completion or failure or through finishPairing.
     */
    public void showProgressDialog(String message) {
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void finishPairing(boolean authenticationResult) {
        // Dismissed on both outcomes; a failed authentication only leaves the user on this screen.
        progressDialog.dismiss();
        if (authenticationResult) {
            navigateInitialScreen();
        }
    }

    public void navigateInitialScreen() {
        navigateToNextScreen(InitialActivity.class);
    }

    /**
     * The fade animations replace the default transition, and finish keeps the pairing screen off
     * the back stack.
     */
    private void navigateToNextScreen(Class<?> intentType) {
        startActivity(new Intent(this, intentType));
        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
        finish();
    }

    @Override
    public void showVesselConfirmationWindow(String code, ChallengeResult response) {
        VesselConfirmationFragment newFragment = new VesselConfirmationFragment();
        // The three keys are string resources, so the confirmation fragment must read its
        // arguments using the same resource strings.
        Bundle bundle = new Bundle(3);
        bundle.putString(getResources().getString(R.string.bundle_code), code);
        bundle.putString(getResources().getString(R.string.bundle_pairingId), response.getPairingId());
        bundle.putString(getResources().getString(R.string.bundle_title), response.getTitle());
        newFragment.setArguments(bundle);
        newFragment.show(getFragmentManager(), "confirm");
    }

    /**
     * Public entry for the vessel confirmation step; the application context is passed to the
     * presenter.
     */
    public void sendPairRequest(String code, String pairingId) {
        presenter.sendPairRequest(code, pairingId, getApplicationContext());
    }

    @Override
    public void showErrorMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public String getChallengeRequestFailedString() {
        return getResources().getString(R.string.challenge_request_not_success);
    }

    /**
     * Both licence helpers return the same device hardware id.
     */
    public String getDemoIdForDemoLicence() {
        Activity activity = this;
        String demoId = DeviceIdentity.getDeviceHWId(activity);
        return demoId;
    }
    public String getDeviceIdForFreeLicence() {
        Activity activity = this;
        String deviceId = DeviceIdentity.getDeviceHWId(activity);
        return deviceId;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The view is attached on every resume, before resume is forwarded to the presenter.
        presenter.attachView(this);
        presenter.resume();
    }

    @Override
    protected void onDestroy() {
        // The view is detached before the presenter is destroyed.
        presenter.dettachView();
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the presenter in the saved state so initPresenter can get the same instance back
        // after recreation.
        PresenterManager.getInstance().savePresenter(presenter, outState);
    }

    private EditText getCodeTextView() {
        return (EditText) findViewById(R.id.auth_code);
    }

    private Button getLoginButton() {
        return (Button) findViewById(R.id.pair_button);
    }

    @Override
    public Context getCurrentContext() {
        return this;
    }


}
