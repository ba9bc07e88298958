/*
 * Shared reporting for sync work: each send method first stores a SyncState on the application
 * singleton, then broadcasts a flavor-specific intent so receivers learn of progress, success,
 * errors, unauthorized access or a not-synced state. The in-progress, not-synced, error and
 * unauthorized intents are built once in the constructor and reused. The success intent is built
 * fresh on each call, so flags from earlier calls never carry over. getUiErrorHandler lets other
 * threads report an error by posting a message whose obj holds the error text.
 */
package arl.terminal.marinelogger.refactor.sync;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import arl.terminal.marinelogger.FlavorSettings;
import arl.terminal.marinelogger.MarineLoggerApplication;
import arl.terminal.marinelogger.R;

import com.zaldalor.shipping.android.sync.SyncState;
import com.zaldalor.shipping.android.sync.SyncType;

class BaseSync {
    private Context context;
    private Intent syncInProgressIntent;
    private Intent syncNotSyncedIntent;
    private Intent syncErrorIntent;
    private Intent unauthorizedIntent;

    BaseSync(Context context) {
        this.context = context;
        syncInProgressIntent = new Intent(FlavorSettings.getIntentSyncInProgress());
        syncNotSyncedIntent = new Intent(FlavorSettings.getIntentSyncNotSynced());
        syncErrorIntent = new Intent(FlavorSettings.getIntentSyncError());
        unauthorizedIntent = new Intent(FlavorSettings.getIntentUnauthorized());
    }

    void sendInProgress() {
        MarineLoggerApplication.getInstance().setSyncStatus(SyncState.sync_in_progress);
        context.sendBroadcast(syncInProgressIntent);
    }

    void sendSuccess(SyncType syncType) {
        MarineLoggerApplication.getInstance().setSyncStatus(SyncState.synced);
        Intent intent = new Intent(FlavorSettings.getIntentSyncSuccess());
        // Only manual and before_logOut syncs add a flag extra; any other SyncType broadcasts
        // success with no extra.
        switch (syncType) {
            case manual: {
                intent.putExtra(context.getResources().getString(R.string.manual_sync_flag_extra), true);
                break;
            }
            case before_logOut: {
                intent.putExtra(context.getResources().getString(R.string.before_logout_sync_flag_extra), true);
                break;
            }
        }
        context.sendBroadcast(intent);
    }

    void sendError(String errorMessage) {
        MarineLoggerApplication.getInstance().setSyncStatus(SyncState.sync_error);
        // The error intent is reused, so this replaces the message left from the previous error
        // under the same key.
        syncErrorIntent.putExtra(context.getResources().getString(R.string.sync_result_key_extra), errorMessage);
        context.sendBroadcast(syncErrorIntent);
    }

    void sendUnauthorized() {
        // Unauthorized stores the same sync_error status as other errors but broadcasts its own
        // intent, so receivers can tell the two apart.
        MarineLoggerApplication.getInstance().setSyncStatus(SyncState.sync_error);
        context.sendBroadcast(unauthorizedIntent);
    }

    void sendNotSynced() {
        MarineLoggerApplication.getInstance().setSyncStatus(SyncState.not_synced);
        context.sendBroadcast(syncNotSyncedIntent);
    }

    protected void sendError(int resId) {
        sendError(context.getString(resId));
    }

    protected Handler getUiErrorHandler() {
        // A new handler is made on each call, bound to the main looper, so sendError runs on the
        // UI thread whatever thread posts the message.
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // msg.obj must be a String or null; any other object makes this cast throw
                // ClassCastException.
                sendError((String) msg.obj);
            }
        };
    }

}
