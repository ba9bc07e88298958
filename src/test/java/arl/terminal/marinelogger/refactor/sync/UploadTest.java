/*
 * Tests uploads of confirmed milestone logs and their photos to a local server started and stopped
 * around each test. Every test first pairs and syncs. Server flags such as allowSyncToCloud reach
 * the app only through a later sync, which syncFromMenu requests from the cluster screen's menu
 * and runs. The tests cover a paid upload with a photo, a rejected token wiping the pairing, the
 * free version sending nothing, the automatic sync waiting for its period, and the error broadcast
 * when offline.
 */
package arl.terminal.marinelogger.refactor.sync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.net.Uri;

import arl.terminal.marinelogger.FlavorSettings;
import arl.terminal.marinelogger.Host;
import arl.terminal.marinelogger.MarineLoggerApplication;
import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.common.enums.ActivityMode;
import arl.terminal.marinelogger.db.LogPhotoDBRepository;
import arl.terminal.marinelogger.db.MilestoneLogDBRepository;
import arl.terminal.marinelogger.db.PortCallDBRepository;
import arl.terminal.marinelogger.domain.entities.LogPhoto;
import arl.terminal.marinelogger.domain.entities.MilestoneLog;
import arl.terminal.marinelogger.domain.services.MilestoneLogService;
import arl.terminal.marinelogger.domain.services.PortCallService;
import arl.terminal.marinelogger.ui.view.logMilestone.LogMilestoneActivity;
import arl.terminal.marinelogger.ui.view.pair.PairActivity;
import arl.terminal.marinelogger.ui.view.selectCluster.SelectMilestoneClusterClusterActivity;
import marinelogger.server.StandInServer;

import com.google.gson.JsonObject;
import com.zaldalor.shipping.android.sync.SyncState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    /**
     * Used by the tests to read logs back from the database after a sync.
     */
    private final MilestoneLogService logs = new MilestoneLogService(new MilestoneLogDBRepository(), new LogPhotoDBRepository());
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = Host.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aConfirmedLogAndItsPhotoAreUploadedInThePaidVersion() throws Exception {
        Intent clusters = Host.pairAndSync();
        server.setFlag("allowSyncToCloud", true);
        server.setFlag("allowPhotoLogging", true);
        // The manual sync fetches the flags just set, which turns off the free version.
        syncFromMenu(clusters);
        assertFalse(MarineLoggerApplication.getInstance().isFreeVersion());

        LogMilestoneActivity screen = openLogScreen();
        // The bytes need not be a real image; the upload is checked against these exact bytes.
        byte[] jpeg = "a photo from the gallery".getBytes(StandardCharsets.UTF_8);
        Uri picked = Uri.parse("content://gallery/photos/1");
        // Registering the stream makes reading the picked URI through the content resolver return
        // these bytes.
        Shadows.shadowOf(screen.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg));
        screen.findViewById(R.id.gallery_image).performClick();
        // The gallery tap starts an activity for result; the test answers it with RESULT_OK and
        // the picked URI.
        Intent picker = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        screen.findViewById(R.id.confirm_milestone_ok_button).performClick();

        List<LogPhoto> photos = new LogPhotoDBRepository().getAll();
        assertEquals(1, photos.size());
        // The photo is copied into a file; its stored path and name must point at that existing
        // file.
        assertTrue(new File(photos.get(0).getFilePath(), photos.get(0).getFileName()).isFile());
        String logId = photos.get(0).getMilestoneLogId();
        Host.runRequestedSync();

        // The server keeps uploaded logs by log id and photos by photo id.
        assertTrue(server.logs().containsKey(logId));
        JsonObject photo = server.photos().get(photos.get(0).getId());
        assertEquals(logId, photo.get("entityId").getAsString());
        // The upload carries the photo as Base64, and decoding it must give back the original
        // bytes.
        assertArrayEquals(jpeg, Base64.getDecoder().decode(photo.get("photoBase64String").getAsString()));
        // After a successful upload, both the log and the photo are marked sent in the database.
        assertTrue(logs.getMilestoneLog(logId).isSent());
        assertTrue(new LogPhotoDBRepository().getById(photos.get(0).getId()).getIsSent());
    }

    @Test
    public void aRejectedTokenWipesThePairingAndOpensThePairScreen() throws Exception {
        Intent clusters = Host.pairAndSync();
        server.stop();
        server = Host.startServer(); // a server that has not issued this device's token

        Activity screen = syncFromMenu(clusters);

        MarineLoggerApplication app = MarineLoggerApplication.getInstance();
        // The rejection clears the token, the settings and the port calls.
        assertNull(app.getArlComponent().provideAuthenticationService().getToken());
        assertNull(app.getSettings());
        assertTrue(new PortCallService(new PortCallDBRepository()).getPortCalls().isEmpty());
        // The pair screen is started from the application, and the cluster screen is finishing.
        assertEquals(PairActivity.class.getName(), Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theFreeVersionUploadsNothing() throws Exception {
        Host.pairAndSync();
        // No flag is set on the server, so the app is still the free version when this log is
        // confirmed.
        openLogScreen().findViewById(R.id.confirm_milestone_ok_button).performClick();
        Host.runRequestedSync();

        assertTrue(server.logs().isEmpty());
        // The single confirmed log stays in the database as not synced.
        assertEquals(1, logs.getNotSyncedMilestoneLogs().size());
    }

    @Test
    public void anAutomaticSyncUploadsOnlyOnceTheSyncPeriodHasPassed() throws Exception {
        Intent clusters = Host.pairAndSync();
        server.setFlag("allowSyncToCloud", true);
        syncFromMenu(clusters);
        openLogScreen().findViewById(R.id.confirm_milestone_ok_button).performClick();

        runAutomaticSync(); // within the settings' 15 minutes of the last successful sync
        assertTrue(server.logs().isEmpty());

        // Sixteen minutes passes the fifteen-minute period from the settings, so the next
        // automatic sync uploads.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(16));
        runAutomaticSync();
        // Read back after the sync, because isSent reflects what is stored in the database.
        MilestoneLog log = logs.getMilestoneLogsForCurrentPortCall(MarineLoggerApplication.getInstance().getCurrentPortCall().getId()).get(0);
        assertTrue(server.logs().containsKey(log.getId()));
        assertTrue(log.isSent());
    }

    @Test
    public void withoutNetworkTheSyncReportsAnError() throws Exception {
        Intent clusters = Host.pairAndSync();
        MarineLoggerApplication app = MarineLoggerApplication.getInstance();
        // The network is cleared before the sync, so the sync finds the device offline.
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        syncFromMenu(clusters);

        List<Intent> broadcasts = Shadows.shadowOf(app).getBroadcastIntents();
        // The last broadcast is the sync error, with the network_offline text as its result.
        Intent last = broadcasts.get(broadcasts.size() - 1);
        assertEquals(FlavorSettings.getIntentSyncError(), last.getAction());
        assertEquals(app.getString(R.string.network_offline), last.getStringExtra(app.getString(R.string.sync_result_key_extra)));
        assertEquals(SyncState.sync_error, app.getSyncStatus());
    }

    /** Taps Sync in the menu of the cluster screen and runs the sync that it requests. */
    private static Activity syncFromMenu(Intent clusters) throws Exception {
        // Built from the intent pairAndSync returned, so the screen opens for the same port call.
        Activity screen = Robolectric.buildActivity(SelectMilestoneClusterClusterActivity.class, clusters).setup().get();
        Shadows.shadowOf(screen).clickMenuItem(R.id.action_sync);
        Host.runRequestedSync();
        return screen;
    }

    /** The screen for a milestone without fields, as the cluster screen opens it. */
    private static LogMilestoneActivity openLogScreen() {
        Context app = Host.app();
        // Opens the log screen directly with milestone, cluster and mode extras, instead of
        // through a tile click.
        Intent intent = new Intent(app, LogMilestoneActivity.class)
                .putExtra(app.getString(R.string.milestone_id_extra), "m-cargo-ops")
                .putExtra(app.getString(R.string.milestone_cluster_id_extra), "c-cargo")
                .putExtra(app.getString(R.string.milestone_activity_mode_extra), ActivityMode.MILESTONE_ACTIVITY_MODE_SIMPLE.getValue());
        return Robolectric.buildActivity(LogMilestoneActivity.class, intent).setup().get();
    }

    /** Runs a sync with no manual flag, as the sync manager runs a periodic sync. */
    private static void runAutomaticSync() throws Exception {
        Context app = Host.app();
        // Takes the first account of the app's sync account type; with no such account, index 0
        // throws.
        Account account = AccountManager.get(app).getAccountsByType(app.getString(R.string.sync_account_type))[0];
        // requestSync only queues the request; runRequestedSync runs it.
        ContentResolver.requestSync(account, app.getString(R.string.sync_authority), new Bundle());
        Host.runRequestedSync();
    }
}
