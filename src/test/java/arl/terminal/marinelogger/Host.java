package arl.terminal.marinelogger;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.app.Service;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;

import arl.terminal.marinelogger.refactor.sync.SyncService;
import arl.terminal.marinelogger.ui.view.initialSync.InitialActivity;
import arl.terminal.marinelogger.ui.view.pair.PairActivity;
import marinelogger.server.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Does for the tests what Android does for the app on a device: starts the services that the app starts, runs the
 * syncs that it requests through the sync framework, and runs the main looper while the network answers. Also starts
 * the server stand-in on the loopback address that the build points the app at (marinelogger.server.url).
 */
public final class Host {

    private Host() {
    }

    public static StandInServer startServer() throws Exception {
        // The property must be a URL with an explicit port; without one, getPort returns -1.
        int port = URI.create(System.getProperty("marinelogger.server.url")).getPort();
        return StandInServer.start(port, "stubs/marinelogger/server/seed.json");
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the services that the app asked for, as the system would. */
    @SuppressWarnings("unchecked")
    public static void startRequestedServices() throws Exception {
        Intent intent;
        // Drains every queued start. Each service is created and receives one start command with
        // flags 0 and start id 1.
        while ((intent = Shadows.shadowOf(app()).getNextStartedService()) != null) {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        }
    }

    /** Runs the main looper until the condition holds (the app's network calls answer on other threads). */
    public static void idleUntil(BooleanSupplier condition) {
        // 20 seconds overall. Each round runs 50 ms of looper time and then sleeps 20 ms of real
        // time, so background threads can answer.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep();
        }
        // Runs whatever the last callback posted before returning.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the sync last requested with ContentResolver.requestSync through SyncService, as the sync manager does. */
    public static void runRequestedSync() throws Exception {
        String authority = app().getString(R.string.sync_authority);
        // Pairing must have added an account of the sync type before this runs.
        Account account = AccountManager.get(app()).getAccountsByType(app().getString(R.string.sync_account_type))[0];
        // Extras from the last requestSync, or an empty bundle if it passed none.
        Bundle extras = ShadowContentResolver.getStatus(account, authority).syncExtras;
        CountDownLatch finished = new CountDownLatch(1);
        ISyncContext context = new ISyncContext.Stub() {
            @Override
            public void sendHeartbeat() {
            }

            @Override
            public void onFinished(SyncResult result) {
                finished.countDown();
            }
        };
        Service service = Robolectric.buildService(SyncService.class).create().get();
        // Binds with the sync adapter action, the way the sync manager does.
        ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(service.onBind(new Intent("android.content.SyncAdapter")));
        ShadowBinder.setCallingUid(Process.SYSTEM_UID); // the sync manager runs in the system process
        adapter.startSync(context, authority, account, extras == null ? new Bundle() : extras);
        // Reset right after the call, so later binder calls in the test are not treated as coming
        // from the system.
        ShadowBinder.reset();
        // The sync runs on its own thread and signals through onFinished.
        idleUntil(() -> finished.getCount() == 0);
    }

    /**
     * A person pairs with the stand-in's code and confirms the vessel; the initial sync that InitialActivity requests
     * runs. Returns the intent of the screen that the app opens next.
     */
    public static Intent pairAndSync() throws Exception {
        pair();
        runRequestedSync();
        return Shadows.shadowOf(app()).getNextStartedActivity();
    }

    /** A person pairs with the stand-in's code and confirms the vessel. Returns the initial sync screen that opens. */
    public static InitialActivity pair() throws Exception {
        startRequestedServices();
        Activity pair = Robolectric.buildActivity(PairActivity.class).setup().get();
        ((EditText) pair.findViewById(R.id.auth_code)).setText("123456");
        pair.findViewById(R.id.pair_button).performClick();
        // A progress dialog shows while pairing; the next dialog that is not a progress dialog is
        // the vessel confirmation.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // peek leaves the intent in place for next() to take.
        idleUntil(() -> Shadows.shadowOf(app()).peekNextStartedActivity() != null);
        return next(InitialActivity.class);
    }

    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = Shadows.shadowOf(app()).getNextStartedActivity();
        // Takes the next started activity and fails if it belongs to another screen.
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, was " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void sleep() {
        try {
            TimeUnit.MILLISECONDS.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
