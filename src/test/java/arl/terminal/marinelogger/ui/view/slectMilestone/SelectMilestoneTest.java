package arl.terminal.marinelogger.ui.view.slectMilestone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import arl.terminal.marinelogger.Host;
import arl.terminal.marinelogger.MarineLoggerApplication;
import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.common.enums.ActivityMode;
import arl.terminal.marinelogger.ui.view.logMilestone.LogMilestoneActivity;
import arl.terminal.marinelogger.ui.view.selectCluster.SelectMilestoneClusterClusterActivity;
import arl.terminal.marinelogger.ui.view.selectPortCall.SelectPortCallActivity;
import marinelogger.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Choosing a port call, a cluster and a milestone, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SelectMilestoneTest {
    /**
     * Holds the controller of every screen built in a test, so each can be destroyed after it.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = Host.startServer();
    }

    @After
    public void stop() {
        screens.forEach(ActivityController::destroy); // their toolbar icons stop listening to the app's broadcasts
        server.stop();
    }

    @Test
    public void inThePaidVersionAPersonPicksAPortCallFromTheList() throws Exception {
        // With cloud sync allowed, pairing leads to the port call list instead of the clusters.
        server.setFlag("allowSyncToCloud", true);
        Intent next = Host.pairAndSync();
        assertEquals(SelectPortCallActivity.class.getName(), next.getComponent().getClassName());
        SelectPortCallActivity list = show(SelectPortCallActivity.class, next);

        RecyclerView cards = (RecyclerView) list.findViewById(R.id.select_port_call_activity_container);
        // Waits until both port call cards are laid out. The second card is the Hamburg port call.
        Host.idleUntil(() -> cards.getChildCount() == 2);
        View hamburg = cards.getChildAt(1);
        assertEquals("HAMBURG", ((TextView) hamburg.findViewById(R.id.item_port_call_vessel_name)).getText().toString());
        hamburg.performClick();
        // Choosing a card requests a sync, which runs here before the clusters screen is opened.
        Host.runRequestedSync();

        show(SelectMilestoneClusterClusterActivity.class, Shadows.shadowOf(Host.app()).getNextStartedActivity());
        assertEquals("Hamburg", MarineLoggerApplication.getInstance().getCurrentPortCall().getTitle());
    }

    @Test
    public void withPortCallsDisabledTheLatestPortCallIsTakenWithoutAList() throws Exception {
        server.setFlag("allowSyncToCloud", true);
        // With port calls disabled, the list screen picks the latest port call itself after the
        // sync and finishes.
        server.setFlag("enablePortCalls", false);
        SelectPortCallActivity list = show(SelectPortCallActivity.class, Host.pairAndSync());
        Host.runRequestedSync();

        show(SelectMilestoneClusterClusterActivity.class, Shadows.shadowOf(Host.app()).getNextStartedActivity());
        assertEquals("Hamburg", MarineLoggerApplication.getInstance().getCurrentPortCall().getTitle());
        assertTrue(list.isFinishing());
    }

    @Test
    public void tappingAClusterOpensItsMilestones() throws Exception {
        Activity clusters = show(SelectMilestoneClusterClusterActivity.class, Host.pairAndSync());
        ListView list = (ListView) clusters.findViewById(R.id.clusters_list_view);
        // The seeded scope has three clusters.
        assertEquals(3, list.getAdapter().getCount());

        tap(list, R.id.cluster_name, "Bunkering");

        Intent next = Shadows.shadowOf(clusters).getNextStartedActivity();
        assertEquals(SelectLogMilestoneActivity.class.getName(), next.getComponent().getClassName());
        // The cluster's id travels in the extra named by the string resource.
        assertEquals("c-bunker", next.getStringExtra(clusters.getString(R.string.milestone_cluster_id_extra)));
    }

    @Test
    public void theGridShowsTheClustersParentMilestonesAndATapOpensTheLogScreenInTheRightMode() throws Exception {
        Activity clusters = show(SelectMilestoneClusterClusterActivity.class, Host.pairAndSync());
        tap((ListView) clusters.findViewById(R.id.clusters_list_view), R.id.cluster_name, "Cargo operations");
        SelectLogMilestoneActivity select = show(SelectLogMilestoneActivity.class, Shadows.shadowOf(clusters).getNextStartedActivity());
        GridView grid = (GridView) select.findViewById(R.id.milestones_grid);
        Host.idleUntil(() -> grid.getChildCount() > 0);
        // Only the laid-out children are read, in grid order, so the order of the seeded
        // milestones is part of the check.
        assertEquals(List.of("All fast", "Cargo operations", "Stoppage", "Container check"), titles(grid));

        tap(grid, R.id.loggable_item_title, "Container check");
        Host.idleUntil(() -> Shadows.shadowOf(select).peekNextStartedActivity() != null);

        Intent next = Shadows.shadowOf(select).getNextStartedActivity();
        assertEquals(LogMilestoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("m-container-check", next.getStringExtra(select.getString(R.string.milestone_id_extra)));
        // Container check opens in fields mode, and no existing log id is passed with it.
        assertEquals(ActivityMode.MILISTONE_ACTIVITY_MODE_FIELDS.getValue(),
                next.getIntExtra(select.getString(R.string.milestone_activity_mode_extra), -1));
        assertFalse(next.hasExtra(select.getString(R.string.milestone_log_id_extra)));
    }

    /**
     * The assertion first makes sure the Intent is for the expected screen, then the screen is
     * built, set up and recorded for destruction.
     */
    private <T extends Activity> T show(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /**
     * Reads the visible children only, so items that are not laid out are left out.
     */
    private static List<String> titles(AdapterView<?> view) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++)
            titles.add(((TextView) view.getChildAt(i).findViewById(R.id.loggable_item_title)).getText().toString());
        return titles;
    }

    /** A person taps the item of the list or grid whose label reads the given text. */
    private static void tap(AdapterView<?> view, int labelId, String label) {
        // Waits for the first laid-out item, because only children are searched. A label on an
        // item that is not drawn ends in the AssertionError below.
        Host.idleUntil(() -> view.getChildCount() > 0);
        for (int i = 0; i < view.getChildCount(); i++) {
            View item = view.getChildAt(i);
            if (label.equals(((TextView) item.findViewById(labelId)).getText().toString())) {
                // Passes the item's view, position and adapter id, as a real tap on the item
                // would.
                view.performItemClick(item, i, view.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError("no item " + label);
    }
}
