package arl.terminal.marinelogger.ui.view.logMilestone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import arl.terminal.marinelogger.Host;
import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.common.viewModels.MilestoneSelectionView;
import arl.terminal.marinelogger.db.source.DatabaseManager;
import arl.terminal.marinelogger.domain.entities.MilestoneCluster;
import arl.terminal.marinelogger.ui.view.history.HistoryActivity;
import arl.terminal.marinelogger.ui.view.selectCluster.SelectMilestoneClusterClusterActivity;
import arl.terminal.marinelogger.ui.view.slectMilestone.SelectLogMilestoneActivity;
import com.zaldalor.shipping.ui.controls.activities.arlComments.ArlAddCommentActivity;
import marinelogger.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Logs filled from a plan through the search, comments on a log, and the history of the current port call with its
 * edit; from the app's start (pairing and the initial sync).
 */
@RunWith(RobolectricTestRunner.class)
public class PlansCommentsAndHistoryTest {
    /**
     * Replaced before every test, so no flag set on it carries over to the next test.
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
    public void aLogIsFilledFromThePlanChosenInTheSearch() throws Exception {
        // startWithPlans adds a manual sync to the usual start, because the plans that the search
        // suggests are only downloaded once a current port call exists.
        LogMilestoneActivity log = openMilestone(startWithPlans(), "Container check");

        // The text is a fragment of the container number. The first suggestion for it is the plan
        // that the database queries below identify as 'p-1'.
        choosePlan(log, "3054");
        // texts collects only the TextViews that are shown, so the planned milestone and its child
        // must both be visible on the confirmation screen.
        List<String> shown = texts(screen(log));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Container check (planned)", "Container lifted")));
        screen(log).findViewById(R.id.confirm_milestone_ok_button).performClick();

        // The confirmed log that points to plan 'p-1' is the parent. Its id links the
        // additional-field row and the child rows checked next.
        String parent = rows("select id from MilestoneLogs where plannedMilestoneLogId = 'p-1' and isConfirm = 1").get(0);
        assertEquals(Collections.singletonList("CSQU3054383"), rows("select fieldStringValue from MilestoneLogAdditionalFields"
                + " where fieldCode = 'containerNo' and milestoneLogId = '" + parent + "'"));
        // rows joins the columns with "|", so this single string means one child with milestoneId
        // m-container-lifted, planned log p-1a and isConfirm 1. The id <> parent condition keeps
        // the parent, which belongs to its own group, out of the result.
        assertEquals(Collections.singletonList("m-container-lifted|p-1a|1"), rows("select milestoneId, plannedMilestoneLogId, isConfirm"
                + " from MilestoneLogs where parentGroupLogId = '" + parent + "' and id <> '" + parent + "'"));
        // After OK, the plan itself is marked as confirmed.
        assertEquals(Collections.singletonList("1"), rows("select isConfirmed from PlannedMilestoneLogs where id = 'p-1'"));
    }

    @Test
    public void aLogFilledFromAPlanThatIsLeftWithBackIsDeletedWithItsChildren() throws Exception {
        LogMilestoneActivity log = openMilestone(startWithPlans(), "Container check");
        choosePlan(log, "3054");
        // Choosing the plan already writes two unconfirmed logs, the parent and its one child,
        // before anything is confirmed.
        assertEquals(2, rows("select id from MilestoneLogs").size());

        log.onBackPressed();
        // The latest dialog is read only after this idle step, so the dialog that onBackPressed
        // opens is the one found.
        Host.idleUntil(() -> true);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_back_button).performClick();

        assertTrue(log.isFinishing());
        // Confirming the back dialog deletes both rows written by choosing the plan, and the plan
        // stays unconfirmed at 0.
        assertTrue(rows("select id from MilestoneLogs").isEmpty());
        assertEquals(Collections.singletonList("0"), rows("select isConfirmed from PlannedMilestoneLogs where id = 'p-1'"));
    }

    @Test
    public void aCommentIsAddedToALog() throws Exception {
        // Without this flag the log screen would not offer the comment label that addComment
        // clicks.
        server.setFlag("allowMilestonesComments", true);
        LogMilestoneActivity log = openMilestone(start(), "Cargo operations");

        addComment(log, "Delay");
        screen(log).findViewById(R.id.confirm_milestone_ok_button).performClick();

        // The comment column holds a JSON array of comment objects. The default comment picked in
        // the dialog is stored with fieldCode Unknown and an empty segmentName.
        assertEquals(Collections.singletonList("1|[{\"fieldCode\":\"Unknown\",\"segmentName\":\"\",\"commentValue\":\"Delay\"}]"),
                rows("select isConfirm, comment from MilestoneLogs"));
    }

    @Test
    public void theHistoryListsTheLogsOfThePortCallWithoutEditWhenTheServerDoesNotAllowIt() throws Exception {
        SelectMilestoneClusterClusterActivity clusters = start();
        logWithOk(openMilestone(clusters, "Cargo operations"));

        // The history is opened from the clusters screen's menu and lists the logs of the current
        // port call.
        Shadows.shadowOf(clusters).clickMenuItem(R.id.action_history);
        ExpandableListView list = Host.next(HistoryActivity.class).findViewById(R.id.historyMilestonesList);

        // One log gives one group. The row text pairs the cluster name with the milestone name.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertTrue(texts(list).toString(), texts(list).contains("Cargo operations:Cargo operations"));
        // allowEditOnMobile is not set in this test, so the edit icon of the first row stays GONE.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.iconEditMilestoneLog).getVisibility());
    }

    @Test
    public void aLogEditedFromTheHistoryIsSavedAsANewVersionThatReplacesIt() throws Exception {
        // Edit needs allowEditOnMobile to show the icon. The comments flag lets the edit screen
        // add a comment.
        server.setFlag("allowEditOnMobile", true);
        server.setFlag("allowMilestonesComments", true);
        SelectMilestoneClusterClusterActivity clusters = start();
        logWithOk(openMilestone(clusters, "Cargo operations"));
        // The only row at this point is the first version. Its id is kept so the new version can
        // be checked against it.
        String first = rows("select id from MilestoneLogs").get(0);

        Shadows.shadowOf(clusters).clickMenuItem(R.id.action_history);
        ExpandableListView list = Host.next(HistoryActivity.class).findViewById(R.id.historyMilestonesList);
        list.getChildAt(0).findViewById(R.id.iconEditMilestoneLog).performClick();
        LogMilestoneActivity edit = Host.next(LogMilestoneActivity.class);
        addComment(edit, "Weather");
        logWithOk(edit);

        // The new version's id is not known, so the CASE blanks every id except the first one.
        // Ordering by isRemoved desc puts the removed original first: first|1|0|null, because the
        // original has no previous version and rows prints SQL NULL as "null". It is followed by
        // |0|0|first, the live copy that points back to it.
        assertEquals(Arrays.asList(first + "|1|0|null", "|0|0|" + first), rows("select case when id = '" + first + "' then id else '' end,"
                + " isRemoved, sent, previousVersionId from MilestoneLogs order by isRemoved desc"));
        assertTrue(rows("select comment from MilestoneLogs where isRemoved = 0").get(0).contains("Weather"));
        Shadows.shadowOf(clusters).clickMenuItem(R.id.action_history);
        // After the edit the history still shows a single group, so the removed version is not
        // listed beside its replacement.
        assertEquals(1, ((ExpandableListView) Host.next(HistoryActivity.class).findViewById(R.id.historyMilestonesList))
                .getExpandableListAdapter().getGroupCount());
    }

    /** Pairs, runs the initial sync and opens the clusters of the port call that the free version chooses itself. */
    private static SelectMilestoneClusterClusterActivity start() throws Exception {
        // Host.pairAndSync returns the Intent that the app would start next, and this helper
        // expects it to target the clusters screen.
        Intent clusters = Host.pairAndSync();
        return Robolectric.buildActivity(SelectMilestoneClusterClusterActivity.class, clusters).setup().get();
    }

    /** As start(), then a manual sync from the menu: with a current port call it downloads the plans. */
    private static SelectMilestoneClusterClusterActivity startWithPlans() throws Exception {
        SelectMilestoneClusterClusterActivity clusters = start();
        // The menu item only requests the sync. Host.runRequestedSync then runs it.
        Shadows.shadowOf(clusters).clickMenuItem(R.id.action_sync);
        Host.runRequestedSync();
        return clusters;
    }

    /**
     * Taps the Cargo operations cluster, then the named tile in the grid. The idle wait lasts
     * until the tile's click has started the log screen, which is then built and returned.
     */
    private static LogMilestoneActivity openMilestone(SelectMilestoneClusterClusterActivity clusters, String milestone) {
        tap(clusters.findViewById(R.id.clusters_list_view), "Cargo operations");
        GridView tiles = Host.next(SelectLogMilestoneActivity.class).findViewById(R.id.milestones_grid);
        tap(tiles, milestone);
        Host.idleUntil(() -> Shadows.shadowOf(Host.app()).peekNextStartedActivity() != null);
        return Host.next(LogMilestoneActivity.class);
    }

    /**
     * Looks up the item through the adapter's count rather than the laid-out children, so items
     * that are not drawn are found too. Cluster items are matched by their own name and grid items
     * by the name of their milestone. Any other item type fails the cast, and a name that matches
     * nothing fails the test.
     */
    private static void tap(AdapterView<?> list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            String itemName = item instanceof MilestoneCluster ? ((MilestoneCluster) item).getName()
                    : ((MilestoneSelectionView) item).getMilestone().getName();
            if (itemName.equals(name)) {
                Shadows.shadowOf(list).performItemClick(i);
                return;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    private static View screen(LogMilestoneActivity log) {
        // The confirmation fragment owns the OK button and the comment label, so they are looked
        // up in its view rather than the activity's.
        return ((Fragment) log.getConfirmationFragment()).getView();
    }

    private static void logWithOk(LogMilestoneActivity log) {
        screen(log).findViewById(R.id.confirm_milestone_ok_button).performClick();
        // A successful OK closes the log screen, so a screen still open means the log was refused.
        assertTrue(log.isFinishing());
    }

    /** Types in the search box and taps the first suggestion. */
    private static void choosePlan(LogMilestoneActivity log, String text) {
        AutoCompleteTextView search = log.findViewById(R.id.item_search);
        search.requestFocus();
        search.setText(text);
        // Waits until the search has produced suggestions. Without this wait, showDropDown below
        // would open an empty list.
        Host.idleUntil(() -> search.getAdapter().getCount() > 0);
        search.showDropDown(); // Robolectric keeps windows GONE, so the box does not open its list itself
        ListPopupWindow suggestions = ShadowListPopupWindow.getLatestListPopupWindow();
        ListView items = suggestions.getListView(); // laid out as the window manager would
        // Gives the suggestion list an exact 480 by 800 size and lays it out, so that row 0 exists
        // when it is clicked.
        items.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        items.layout(0, 0, 480, 800);
        // Always takes the first suggestion, whichever plan that is.
        suggestions.performItemClick(0);
    }

    /** Opens the comment screen, picks a default comment, saves, and hands the result back to the log. */
    private static void addComment(LogMilestoneActivity log, String comment) {
        screen(log).findViewById(R.id.addCommentLabel).performClick();
        // The request Intent is taken before anything else, because receiveResult must be given
        // the same request to reach the log's result handling.
        Intent request = Shadows.shadowOf(log).getNextStartedActivityForResult().intent;
        ArlAddCommentActivity screen = Host.next(ArlAddCommentActivity.class);
        ViewGroup fields = screen.findViewById(R.id.arl_fields_recycler_view);
        // The first field of the comment screen opens the dialog with the default comments.
        fields.getChildAt(0).performClick();
        Host.idleUntil(() -> true);
        GridView choices = ShadowDialog.getLatestDialog().findViewById(R.id.speed_dial_grid);
        // Every choice equal to the text is clicked. If none matches, nothing is picked and the
        // save still happens.
        for (int i = 0; i < choices.getCount(); i++) {
            if (comment.equals(choices.getItemAtPosition(i))) {
                Shadows.shadowOf(choices).performItemClick(i);
            }
        }
        screen.findViewById(R.id.save_comment_button).performClick();
        // The comment screen's result code and data are delivered back to the log by hand. The
        // comment only reaches the log through this delivered result.
        Shadows.shadowOf(log).receiveResult(request, Shadows.shadowOf(screen).getResultCode(), Shadows.shadowOf(screen).getResultIntent());
        Host.idleUntil(() -> true);
    }

    /**
     * Walks the view tree depth first, parent before children, so the texts come out in layout
     * order. A hidden TextView is skipped, but its children are still visited if it is a
     * ViewGroup.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Runs the query on the app's own database and returns one string per row, with the columns
     * joined by "|". A NULL column becomes "null", so a row with columns 1, 0 and NULL reads
     * "1|0|null". The cursor is closed even when an assertion later fails.
     */
    private static List<String> rows(String sql) {
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = DatabaseManager.getInstance().getWritableDatabase().rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                List<String> row = new ArrayList<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.add(cursor.getString(i));
                }
                rows.add(String.join("|", row));
            }
        }
        return rows;
    }
}
