package arl.terminal.marinelogger.refactor.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import arl.terminal.marinelogger.Host;
import arl.terminal.marinelogger.MarineLoggerApplication;
import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.db.MilestoneDBRepository;
import arl.terminal.marinelogger.db.PortCallDBRepository;
import arl.terminal.marinelogger.domain.entities.MilestoneCluster;
import arl.terminal.marinelogger.domain.services.MilestoneService;
import arl.terminal.marinelogger.domain.services.PortCallService;
import arl.terminal.marinelogger.ui.view.selectCluster.SelectMilestoneClusterClusterActivity;
import marinelogger.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {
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
        assertTrue(app.isFreeVersion());
        MilestoneService milestones = new MilestoneService(new MilestoneDBRepository());
        List<MilestoneCluster> clusters = milestones.getNotDeletedClustersOrderedByName();
        assertEquals(3, clusters.size());
        assertFalse(milestones.getMilestonesByClusterIdOrderedByLevel(clusters.get(0).getId()).isEmpty());
        assertTrue(milestones.IsExistDurationMilestoneInApplication());
        assertEquals(2, new PortCallService(new PortCallDBRepository()).getPortCalls().size());

        assertEquals(SelectMilestoneClusterClusterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(app.getCurrentPortCall().getId(), next.getStringExtra(app.getString(R.string.portcall_id_extra)));
    }
}
