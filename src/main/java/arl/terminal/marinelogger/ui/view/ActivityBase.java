/*
 * Shared base for the app's screens. It builds the options menu, styling export items by the
 * application's permission flags, and runs milestone-log exports to PDF, CSV and zip. It also asks
 * the sync framework for manual or periodic syncs on one app account. Between onResume and onPause
 * a receiver takes sync broadcasts; each one refreshes the sync menu item and then calls hooks
 * that subclasses override. Successful runs end in checkDataIntegrity, which shows a
 * port-call-closed dialog instead of the final hook when the current port call no longer exists.
 * The menu field and the error-reported flag are the state these paths share.
 */
package arl.terminal.marinelogger.ui.view;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import arl.terminal.marinelogger.FlavorSettings;
import arl.terminal.marinelogger.MarineLoggerApplication;
import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.SyncIntents;
import arl.terminal.marinelogger.common.interfaces.IActivityBase;
import arl.terminal.marinelogger.db.LogPhotoDBRepository;
import arl.terminal.marinelogger.db.MilestoneLogDBRepository;
import arl.terminal.marinelogger.db.PortCallDBRepository;
import arl.terminal.marinelogger.domain.entities.LogPhoto;
import arl.terminal.marinelogger.domain.entities.MilestoneLog;
import arl.terminal.marinelogger.domain.entities.PortCall;
import arl.terminal.marinelogger.domain.entities.dto.LogPhotoMetaDTO;
import arl.terminal.marinelogger.domain.entities.dto.MilestoneLogDTO;
import arl.terminal.marinelogger.domain.services.LogPhotoService;
import arl.terminal.marinelogger.domain.services.MilestoneLogService;
import arl.terminal.marinelogger.domain.services.PortCallService;
import arl.terminal.marinelogger.tools.FileSaver;
import arl.terminal.marinelogger.tools.MilestoneLogListToCsvConverter;
import arl.terminal.marinelogger.tools.MilestoneLogListToHtmlConverter;
import arl.terminal.marinelogger.tools.PDFExporter;
import arl.terminal.marinelogger.tools.FileExport.ZipFileExporter;
import arl.terminal.marinelogger.ui.view.about.AboutActivity;
import arl.terminal.marinelogger.ui.view.dialogs.PortCallClosedDialogFragment;
import arl.terminal.marinelogger.ui.view.history.HistoryActivity;
import arl.terminal.marinelogger.ui.view.pair.NewPairActivity;
import arl.terminal.marinelogger.ui.view.pair.PairActivity;
import arl.terminal.marinelogger.ui.view.pair.PairActivityBase;
import arl.terminal.marinelogger.ui.view.settings.AnimationSwitcher;

import com.zaldalor.shipping.android.sync.SyncState;
import com.zaldalor.shipping.android.sync.SyncType;
import com.zaldalor.shipping.android.tools.Json.JsonBuilder;
import com.zaldalor.shipping.general.timeAndLocation.time.ArlTimeProvider;
import com.zaldalor.shipping.general.tools.DeviceIdentity;
import com.zaldalor.shipping.general.tools.ui.MenuItemStylizer;
import com.zaldalor.shipping.ui.controls.activities.ArlBaseActivity;
import com.zaldalor.shipping.ui.controls.dialogs.ArlLimitedFunctionalityDialog;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base of the app's screens: options menu, exports, sync requests and sync broadcasts.
 */
public class ActivityBase extends ArlBaseActivity implements IActivityBase {
    private static final Logger logger = LoggerFactory.getLogger(ActivityBase.class);
    /**
     * Null until onCreateOptionsMenu runs. Until then invalidateSyncButtonState returns early, so
     * broadcasts received earlier change nothing on screen.
     */
    private Menu menu;
    /**
     * Set by the first error or not-synced broadcast of a run so later ones in that run don't call
     * onDataReceivedWithError again. It is cleared when a sync is requested or a sync-in-progress
     * broadcast arrives.
     */
    private boolean isSyncErrorReported;

    /**
     * One final instance, so the object registered in onResume is the same one unregistered in
     * onPause.
     */
    private final BroadcastReceiver syncBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onSyncBroadcast(intent);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(FlavorSettings.getIntentSyncInProgress());
        intentFilter.addAction(FlavorSettings.getIntentSyncSuccess());
        intentFilter.addAction(FlavorSettings.getIntentSyncNotSynced());
        intentFilter.addAction(FlavorSettings.getIntentSyncError());
        intentFilter.addAction(FlavorSettings.getIntentUnauthorized());
        intentFilter.addAction(SyncIntents.INVALIDATE);
        // The receiver only lives while the screen is resumed, so broadcasts sent while it is
        // paused are missed.
        registerReceiver(syncBroadcastReceiver, intentFilter);
        // Catches up on any sync status change missed while paused by reading the application's
        // current state.
        invalidateSyncButtonState();
    }

    @Override
    protected void onPause() {
        // Must pair with the registration in onResume, because unregistering a receiver that isn't
        // registered throws IllegalArgumentException.
        unregisterReceiver(syncBroadcastReceiver);
        super.onPause();
    }

    //region Options menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.screens_activity_base, menu);
        // Kept so invalidateSyncButtonState can find the sync item later.
        this.menu = menu;
        MarineLoggerApplication app = MarineLoggerApplication.getInstance();
        menu.findItem(R.id.action_history).setVisible(getCurrentPortCallId() != null);
        // A disallowed export stays visible but gets the disabled-feature style; clicking it shows
        // the limited-functionality dialog instead.
        setFeatureStyle(menu.findItem(R.id.action_export_pdf), app.isAllowExportToPDF());
        setFeatureStyle(menu.findItem(R.id.action_export_csv), app.isAllowExportToCSV());
        setFeatureStyle(menu.findItem(R.id.action_export_zip), app.isAllowExportToZip());
        // Needed because calls made before the menu existed returned without effect.
        invalidateSyncButtonState();
        return true;
    }

    private void setFeatureStyle(MenuItem menuItem, boolean isAllowed) {
        // Only disallowed items are restyled; allowed ones keep their inflated look.
        if (!isAllowed)
            MenuItemStylizer.setDisabledFeatureStyle(menuItem, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        MarineLoggerApplication app = MarineLoggerApplication.getInstance();
        // Each handled id returns true to consume the click; any other id goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_sync:
                onSync(SyncType.manual);
                return true;
            case R.id.action_history:
                openActivity(HistoryActivity.class);
                return true;
            case R.id.action_about:
                openActivity(AboutActivity.class);
                return true;
            case R.id.action_new_pair:
                openActivity(NewPairActivity.class);
                return true;
            case R.id.action_settings:
                openActivity(AnimationSwitcher.class);
                return true;
            case R.id.action_export_pdf:
                // The permission is read again at click time, so the action follows the current
                // flag rather than the one the menu was styled with.
                if (app.isAllowExportToPDF()) exportToPdf(); else ArlLimitedFunctionalityDialog.show(getFragmentManager());
                return true;
            case R.id.action_export_csv:
                if (app.isAllowExportToCSV()) exportToCsv(); else ArlLimitedFunctionalityDialog.show(getFragmentManager());
                return true;
            case R.id.action_export_zip:
                if (app.isAllowExportToZip()) exportToZip(); else ArlLimitedFunctionalityDialog.show(getFragmentManager());
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void invalidateSyncButtonState() {
        if (menu == null)
            return;
        MenuItem syncItem = menu.findItem(R.id.action_sync);
        SyncState state = MarineLoggerApplication.getInstance().getSyncStatus();
        // Disabling while a sync runs stops the menu from requesting a second one.
        syncItem.setEnabled(state != SyncState.sync_in_progress);
        // The title is picked by enum ordinal, so the string array needs one entry per SyncState
        // constant in declaration order. For example, the third constant takes the third string.
        // Reordering either side gives wrong titles, and a short array throws
        // ArrayIndexOutOfBoundsException.
        syncItem.setTitle(getResources().getStringArray(R.array.screens_sync_states)[state.ordinal()]);
    }
    //endregion

    //region Exports
    private String getCurrentPortCallId() {
        PortCall portCall = MarineLoggerApplication.getInstance().getCurrentPortCall();
        return portCall == null ? null : portCall.getId();
    }

    private MilestoneLogService getMilestoneLogService() {
        // Builds a fresh service over new repositories on each export; nothing is cached.
        return new MilestoneLogService(new MilestoneLogDBRepository(), new LogPhotoDBRepository());
    }

    private void exportToPdf() {
        List<MilestoneLog> logs = getMilestoneLogService().getMilestoneLogsForCurrentPortCall(getCurrentPortCallId());
        StringBuilder html = MilestoneLogListToHtmlConverter.Convert(this, logs, null);
        // A null HTML result from the converter counts as failure; the PDF export's own outcome is
        // only logged.
        if (html == null) {
            showToast(getString(R.string.screens_export_failed));
            return;
        }
        new PDFExporter(this, html, isSuccess -> logger.info("PDF export completed: {}", isSuccess)).Export();
    }

    private void exportToCsv() {
        String portCallId = getCurrentPortCallId();
        List<MilestoneLog> logs = getMilestoneLogService().getMilestoneLogsForCurrentPortCall(portCallId);
        String data = MilestoneLogListToCsvConverter.Convert(this, logs, portCallId);
        // A null CSV result skips saving, and a null path from FileSaver also ends in the failure
        // toast. On success the toast shows the saved path.
        String filePath = data == null ? null : FileSaver.saveFile(
                MilestoneLogListToCsvConverter.generateFileName(this, portCallId), ".csv", data, true);
        showToast(filePath == null ? getString(R.string.screens_export_failed) : getString(R.string.screens_export_saved, filePath));
    }

    private void exportToZip() {
        MilestoneLogService milestoneLogService = getMilestoneLogService();
        // Only logs not exported before are taken, and they are marked exported below, so the next
        // zip export skips them.
        List<MilestoneLog> logs = milestoneLogService.getNotExportedMilestoneLogs();
        String authToken = MarineLoggerApplication.getInstance().getArlComponent().provideAuthenticationService().getToken();
        String password = DeviceIdentity.getDeviceHWId(this);
        Gson gson = JsonBuilder.create();
        ZipFileExporter.TimeProvider time = () -> ArlTimeProvider.getInstance().get().getTime();
        ZipFileExporter.ExportListener listener = () -> showToast(getString(R.string.screens_export_saved, ZipFileExporter.getExportFileFolder()));

        try {
            ZipFileExporter.exportZipFile(getFilesDir(), listener, this, gson.toJson(MilestoneLogDTO.Convert(logs)), authToken, password, time, true);
            // Marking runs only after the log archive is written. If exportZipFile throws
            // IllegalStateException, the logs stay unexported and are taken again next time.
            milestoneLogService.setAsExported(logs);

            List<LogPhotoMetaDTO> photos = new ArrayList<>();
            for (LogPhoto photo : new LogPhotoService(new LogPhotoDBRepository()).getNotSyncedPhotos(new DateTime(0))) {
                File file = LogPhotoService.getPhotoFile(photo);
                // Photos whose file can't be found are left out instead of failing the export.
                if (file != null)
                    photos.add(LogPhotoService.getMovePhotoDTOWithBase64String(photo, file));
            }
            // The photo archive is written only when at least one photo has a file.
            if (!photos.isEmpty())
                ZipFileExporter.exportZipFile(getFilesDir(), listener, this, gson.toJson(photos), authToken, password, time, false);
        } catch (IllegalStateException e) {
            // Only IllegalStateException is caught here. A failure in the photo archive comes
            // after the logs were already marked, so only the photos remain for a later export.
            showToast(getString(R.string.screens_export_failed));
        }
    }
    //endregion

    //region Sync
    private Account getSyncAccount() {
        // The same name and type are used on every call. addAccountExplicitly returns false for an
        // account that already exists, so setIsSyncable runs only when the account is first added.
        Account account = new Account(getString(R.string.app_name), getString(R.string.sync_account_type));
        AccountManager accountManager = (AccountManager) getSystemService(ACCOUNT_SERVICE);
        if (accountManager.addAccountExplicitly(account, null, null)) {
            ContentResolver.setIsSyncable(account, getString(R.string.sync_authority), 1);
        }
        return account;
    }

    public void onSync(SyncType syncType) {
        isSyncErrorReported = false;
        Bundle extras = new Bundle();
        // Manual and expedited ask the framework to run at once, ahead of queued work and ignoring
        // backoff and auto-sync settings.
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        // Automatic requests carry neither flag. The same keys are read back from success
        // broadcasts in onSyncBroadcast to tell manual and pre-logout runs apart.
        if (syncType == SyncType.manual)
            extras.putBoolean(getString(R.string.manual_sync_flag_extra), true);
        else if (syncType == SyncType.before_logOut)
            extras.putBoolean(getString(R.string.before_logout_sync_flag_extra), true);
        ContentResolver.requestSync(getSyncAccount(), getString(R.string.sync_authority), extras);
    }

    public void requestPeriodicSync(long seconds) {
        // A zero or negative period is ignored, leaving existing periodic syncs as they are.
        if (seconds <= 0)
            return;
        Account account = getSyncAccount();
        String authority = getString(R.string.sync_authority);
        ContentResolver.setSyncAutomatically(account, authority, true);
        // Periodic requests pass an empty bundle, so they carry neither flag extra.
        ContentResolver.addPeriodicSync(account, authority, Bundle.EMPTY, seconds);
    }

    private void onSyncBroadcast(Intent intent) {
        String action = intent.getAction();
        // Runs for every action, including INVALIDATE, which has no branch below.
        invalidateSyncButtonState();

        if (FlavorSettings.getIntentSyncInProgress().equals(action)) {
            // A new run has started, so the next error may be reported again.
            isSyncErrorReported = false;
        } else if (FlavorSettings.getIntentSyncSuccess().equals(action)) {
            // The manual flag is checked first. If a broadcast carried both flags, it would be
            // treated as manual.
            if (intent.getBooleanExtra(getString(R.string.manual_sync_flag_extra), false))
                onDataReceivedSuccessfully(SyncType.manual);
            else if (intent.getBooleanExtra(getString(R.string.before_logout_sync_flag_extra), false))
                onDataReceivedSuccessfully(SyncType.before_logOut);
            else
                onSyncSuccessfully(SyncType.auto);
        } else if (FlavorSettings.getIntentSyncError().equals(action) || FlavorSettings.getIntentSyncNotSynced().equals(action)) {
            // one report per sync run, although a failed sync sends an error for each failed part
            if (!isSyncErrorReported) {
                // Set before the hook runs, so an override that triggers more broadcasts can't
                // report twice.
                isSyncErrorReported = true;
                onDataReceivedWithError();
            }
        } else if (FlavorSettings.getIntentUnauthorized().equals(action) && !(this instanceof PairActivityBase)) {
            // Pairing screens are excluded from this branch so they aren't replaced. Any other
            // screen opens PairActivity in a new task and closes itself.
            openActivityInNewTask(PairActivity.class);
            finish();
        }
    }

    /**
     * Data of a sync that this screen requested were received.
     */
    public void onDataReceivedSuccessfully(SyncType syncType) {
        // Overrides that don't call super skip the integrity check and the
        // onReceivedDataIntegrityChecked hook.
        checkDataIntegrity();
    }

    /**
     * An automatic sync finished successfully.
     */
    public void onSyncSuccessfully(SyncType syncType) {
        // Same default as a requested sync, so automatic runs are checked the same way.
        checkDataIntegrity();
    }

    public void onDataReceivedWithError() {
        // The default only logs; screens override it to show the error.
        logger.warn("Sync finished with an error");
    }

    /**
     * The received data were checked: the current port call still exists.
     */
    public void onReceivedDataIntegrityChecked() {
    }

    private void checkDataIntegrity() {
        MarineLoggerApplication app = MarineLoggerApplication.getInstance();
        if (app.isNeedToRefreshActivity()) {
            // The flag is cleared before invalidateOptionsMenu, so the menu is rebuilt once. That
            // rebuild reruns onCreateOptionsMenu and updates history visibility and export styles.
            app.resetIsNeedToRefreshActivity();
            invalidateOptionsMenu();
        }

        String portCallId = getCurrentPortCallId();
        // With no current port call the existence check is skipped and the hook runs. If the
        // current id is no longer found, the dialog is shown and onReceivedDataIntegrityChecked is
        // not called.
        if (portCallId != null && !new PortCallService(new PortCallDBRepository()).isPortCallExist(portCallId)) {
            new PortCallClosedDialogFragment().show(getFragmentManager(), "portCallClosed");
            return;
        }
        onReceivedDataIntegrityChecked();
    }
    //endregion
}
