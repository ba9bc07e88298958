/*
 * Tests the initial sync against a local server that is started before each test and stopped after
 * it. The first test pairs and syncs through Host, then checks the stored settings and clusters.
 * It also checks the milestones, which include a durational one, and the port calls. Its next
 * activity must be the cluster screen for the current port call. The second test makes the first
 * sync run offline, restores the network, taps the sync button, and then expects the cluster
 * screen.
 */
package arl.terminal.marinelogger.refactor.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import arl.terminal.marinelogger.Host;
import arl.terminal.marinelogger.MarineLoggerApplication;
import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.db.MilestoneDBRepository;
import arl.terminal.marinelogger.db.PortCallDBRepository;
import arl.terminal.marinelogger.domain.entities.MilestoneCluster;
import arl.terminal.marinelogger.domain.services.MilestoneService;
import arl.terminal.marinelogger.domain.services.PortCallService;
import arl.terminal.marinelogger.ui.view.initialSync.InitialActivity;
import arl.terminal.marinelogger.ui.view.selectCluster.SelectMilestoneClusterClusterActivity;
import marinelogger.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    /**
     * A new server per test keeps flags and issued tokens from carrying over between tests.
     */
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
    public void theInitialSyncFillsTheDatabaseAndOpensTheFirstPortCallsClusters() throws Exception {
        Intent next = Host.pairAndSync();

        MarineLoggerApplication app = MarineLoggerApplication.getInstance();
        assertNotNull(app.getSettings());
        // No server flag is set in this test, and the app reports the free version.
        assertTrue(app.isFreeVersion());
        MilestoneService milestones = new MilestoneService(new MilestoneDBRepository());
        List<MilestoneCluster> clusters = milestones.getNotDeletedClustersOrderedByName();
        assertEquals(3, clusters.size());
        assertFalse(milestones.getMilestonesByClusterIdOrderedByLevel(clusters.get(0).getId()).isEmpty());
        assertTrue(milestones.IsExistDurationMilestoneInApplication());
        assertEquals(2, new PortCallService(new PortCallDBRepository()).getPortCalls().size());

        assertEquals(SelectMilestoneClusterClusterActivity.class.getName(), next.getComponent().getClassName());
        // The intent carries the current port call's id under the portcall_id_extra key.
        assertEquals(app.getCurrentPortCall().getId(), next.getStringExtra(app.getString(R.string.portcall_id_extra)));
    }

    @Test
    public void afterAFailedInitialSyncTheSyncButtonTriesAgain() throws Exception {
        InitialActivity initial = Host.pair();
        ConnectivityManager connectivity = (ConnectivityManager) initial.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved before it is cleared so it can be restored afterwards.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        ShadowConnectivityManager network = Shadows.shadowOf(connectivity);
        // A null active network makes the device look offline to the app.
        network.setActiveNetworkInfo(null);
        Host.runRequestedSync();

        // getLatestDialog must return a dialog here, else this line throws; after the failed sync
        // it is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        network.setActiveNetworkInfo(online);
        // The sync view on the initial screen requests a new sync, which runRequestedSync then
        // runs.
        initial.findViewById(R.id.initial_screen_sync_cloud).performClick();
        Host.runRequestedSync();

        Intent next = Shadows.shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(SelectMilestoneClusterClusterActivity.class.getName(), next.getComponent().getClassName());
    }
}
