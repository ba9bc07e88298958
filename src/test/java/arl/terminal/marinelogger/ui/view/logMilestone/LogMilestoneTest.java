/*
 * Drives the app's screens under Robolectric the way a person would. Each test starts a server
 * through Host, pairs and syncs, and opens the cluster screen. It then taps a cluster and a
 * milestone tile, fills fields through their input dialogs and presses OK on LogMilestoneActivity.
 * Results are checked by reading stored logs through a MilestoneLogService over the same database
 * the app writes. Navigation relies on Robolectric recording started intents: next consumes one
 * and builds that screen, so each tap that opens a screen is followed by next. Every screen built
 * is kept so teardown can destroy it, and the stored location singleton is cleared around each
 * test.
 */
package arl.terminal.marinelogger.ui.view.logMilestone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import arl.terminal.marinelogger.Host;
import arl.terminal.marinelogger.MarineLoggerApplication;
import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.db.LogPhotoDBRepository;
import arl.terminal.marinelogger.db.MilestoneLogDBRepository;
import arl.terminal.marinelogger.domain.entities.MilestoneLog;
import arl.terminal.marinelogger.domain.services.MilestoneLogService;
import arl.terminal.marinelogger.ui.view.selectCluster.SelectMilestoneClusterClusterActivity;
import arl.terminal.marinelogger.ui.view.slectMilestone.SelectLogMilestoneActivity;
import marinelogger.server.StandInServer;

import com.zaldalor.shipping.general.timeAndLocation.Trustworthiness;
import com.zaldalor.shipping.general.timeAndLocation.location.ArlLocationProvider;
import com.zaldalor.shipping.general.timeAndLocation.location.LocationStorage;
import com.zaldalor.shipping.general.timeAndLocation.time.ArlTimeProvider;
import com.zaldalor.shipping.ui.controls.arlField.ArlDateTimeField;
import com.zaldalor.shipping.ui.controls.arlField.ArlField;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Logging milestones on LogMilestoneActivity, from the app's start (free version, first port call). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h2000dp")
public class LogMilestoneTest {
    /**
     * Reads the same database the app writes, so assertions see what the screens stored.
     */
    private final MilestoneLogService logs = new MilestoneLogService(new MilestoneLogDBRepository(), new LogPhotoDBRepository());
    /**
     * Every screen built through show, destroyed in teardown.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private StandInServer server;

    @Before
    public void start() throws Exception {
        forgetLocation();
        // The server must be running before Host.pairAndSync below.
        server = Host.startServer();
        // Location permissions and an enabled GPS provider let the app listen for fixes, which the
        // location test waits for.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // pairAndSync returns the intent of the first screen; show checks that it is the cluster
        // screen and builds it.
        show(SelectMilestoneClusterClusterActivity.class, Host.pairAndSync());
    }

    @After
    public void stop() throws Exception {
        screens.forEach(ActivityController::destroy); // their toolbar icons stop listening to the app's broadcasts
        // Stops this test's server so the next test starts its own.
        server.stop();
        forgetLocation();
    }

    @Test
    public void confirmingASimpleMilestoneStoresItWithTimeAndLocation() throws Exception {
        // Simulated fixes only reach registered listeners, so this waits until the app has one for
        // GPS.
        Host.idleUntil(() -> !shadowOf(locationManager()).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.95);
        here.setLongitude(4.05);
        here.setAccuracy(10f);
        here.setTime(DateTime.now().getMillis());
        shadowOf(locationManager()).simulateLocation(here);
        // Waits until the provider has taken the fix, so the log picks up these coordinates.
        Host.idleUntil(() -> ArlLocationProvider.getInstance().get().getLatitude() != null);
        // Both the cluster and the milestone are labelled Cargo operations.
        LogMilestoneActivity screen = open("Cargo operations", "Cargo operations").get();
        View ok = screen.findViewById(R.id.confirm_milestone_ok_button);
        // getGlobalVisibleRect returns false for a view not visible on screen, so this fails if
        // the button is laid out off screen.
        assertTrue("the OK button is on the screen", ok.getGlobalVisibleRect(new Rect()));
        ok.performClick();

        List<MilestoneLog> confirmed = confirmedLogs();
        assertEquals(1, confirmed.size());
        MilestoneLog log = confirmed.get(0);
        assertEquals("m-cargo-ops", log.getMilestoneId());
        assertEquals(Trustworthiness.TRUSTED, log.getTimeTrustworthiness());
        // The stored time is within one minute of the app's time provider.
        assertTrue(Math.abs(log.getTimeValue().getMillis() - ArlTimeProvider.getInstance().get().getTime().getMillis()) < 60000);
        assertEquals(51.95, log.getLocationLatitude(), 1e-6);
        assertEquals(4.05, log.getLocationLongitude(), 1e-6);
        // After confirming, the screen finishes.
        Host.idleUntil(screen::isFinishing);
    }

    @Test
    public void anInterruptingMilestoneFinishesTheRunningDurationalOne() throws Exception {
        // Confirms Cargo operations first; its log has no finish yet.
        open("Cargo operations", "Cargo operations").get().findViewById(R.id.confirm_milestone_ok_button).performClick();
        assertNull(confirmedLogs().get(0).getFinishTimestamp());

        // Stoppage is logged from the same cluster while cargo operations run.
        open("Cargo operations", "Stoppage").get().findViewById(R.id.confirm_milestone_ok_button).performClick();

        // Logs are found by milestone id, so the test does not depend on their order.
        MilestoneLog stoppage = confirmedLogs().stream().filter(l -> l.getMilestoneId().equals("m-stoppage")).findFirst().get();
        MilestoneLog cargo = confirmedLogs().stream().filter(l -> l.getMilestoneId().equals("m-cargo-ops")).findFirst().get();
        // The cargo log's finish equals the stoppage's occurrence time.
        assertEquals(stoppage.getOccurred().getMillis(), cargo.getFinishTimestamp().getMillis());
    }

    @Test
    public void valuesOfTheSimpleTypesAreEnteredThroughTheirInputsAndStoredTyped() throws Exception {
        LogMilestoneActivity screen = open("Cargo operations", "All fast").get();
        // Each labelled field must hold exactly one child view.
        for (String label : new String[] {"Crew on board", "Draft fwd (m)", "Pilot on board", "Next ETA"})
            assertEquals(label + " is laid out once", 1, field(screen, label).getChildCount());
        enter(screen, "Crew on board", "12");
        enter(screen, "Draft fwd (m)", "7.5");
        // YES is picked from the field's speed-dial list or typed, whichever dialog the field
        // opens.
        enter(screen, "Pilot on board", "YES");
        enter(screen, "Berth", "North quay");
        DateTime eta = new DateTime(2024, 5, 3, 14, 30, DateTimeZone.UTC);
        // A DateTime is entered through the long-press text input in the field's own format.
        enter(screen, "Next ETA", eta);
        screen.findViewById(R.id.confirm_milestone_ok_button).performClick();

        MilestoneLog log = confirmedLogs().get(0);
        // Each type lands in its own typed slot: a whole number as Long, a decimal as Double,
        // yes/no as Boolean, text as String, a date-time as the same instant.
        assertEquals(Long.valueOf(12), log.getAdditionalFieldByCode("crewCount").getFieldLongValue());
        assertEquals(7.5, log.getAdditionalFieldByCode("draftFwd").getFieldDoubleValue(), 1e-9);
        assertEquals(Boolean.TRUE, log.getAdditionalFieldByCode("pilotOnBoard").getFieldBooleanValue());
        assertEquals("North quay", log.getAdditionalFieldByCode("berth").getFieldStringValue());
        assertEquals(eta.getMillis(), log.getAdditionalFieldByCode("nextEta").getFieldDateTimeValue().getMillis());
    }

    @Test
    public void aContainerNumberACheckListAndATextAreaAreStored() throws Exception {
        LogMilestoneActivity screen = open("Cargo operations", "Container check").get();
        // Container number and Checks must each be laid out once.
        for (String label : new String[] {"Container number", "Checks"})
            assertEquals(label + " is laid out once", 1, field(screen, label).getChildCount());
        enter(screen, "Container number", "MSKU9070323");
        enter(screen, "Remarks", "Reefer plugged in");
        RecyclerView checks = cards(screen, "Checks");
        // Checks the first row through its check box.
        checks.getChildAt(0).findViewById(R.id.arl_field_check_box).performClick();
        // The second row's description is tapped twice.
        checks.getChildAt(1).findViewById(R.id.arl_field_description).performClick();
        checks.getChildAt(1).findViewById(R.id.arl_field_description).performClick();
        screen.findViewById(R.id.confirm_milestone_ok_button).performClick();

        MilestoneLog log = confirmedLogs().get(0);
        assertEquals("MSKU9070323", log.getAdditionalFieldByCode("containerNo").getFieldStringValue());
        assertEquals("Reefer plugged in", log.getAdditionalFieldByCode("remarks").getFieldStringValue());
        // Stored as label_=_state pairs joined by semicolons: the checked first row is OK, the
        // twice-tapped second is FAIL, and the untouched third is N/A.
        assertEquals("Seal intact_=_OK;Doors closed_=_FAIL;No damage_=_N/A", log.getAdditionalFieldByCode("checks").getFieldStringValue());
    }

    @Test
    public void unsignedNumbersOnlyDateAndTimeValuesAreStored() throws Exception {
        LogMilestoneActivity screen = open("Bunkering", "Bunker sample taken").get();
        // Quantity is stored as a Long, while the seal number is stored as a String even though it
        // is all digits.
        enter(screen, "Quantity (t)", "350");
        enter(screen, "Seal number", "884120");
        enter(screen, "Delivery date", new DateTime(2024, 5, 4, 0, 0, DateTimeZone.UTC));
        // A time-only value; only its hour and minute are checked below.
        enter(screen, "Sample time", new DateTime(1970, 1, 1, 14, 5, DateTimeZone.UTC));
        screen.findViewById(R.id.confirm_milestone_ok_button).performClick();

        MilestoneLog log = confirmedLogs().get(0);
        assertEquals(Long.valueOf(350), log.getAdditionalFieldByCode("quantity").getFieldLongValue());
        assertEquals("884120", log.getAdditionalFieldByCode("sealNo").getFieldStringValue());
        assertEquals(new DateTime(2024, 5, 4, 0, 0, DateTimeZone.UTC).getMillis(),
                log.getAdditionalFieldByCode("deliveryDate").getFieldDateTimeValue().getMillis());
        // Moved to UTC before reading hour and minute, so the check does not depend on the stored
        // zone.
        DateTime sampleTime = log.getAdditionalFieldByCode("sampleTime").getFieldDateTimeValue().withZone(DateTimeZone.UTC);
        assertEquals(14, sampleTime.getHourOfDay());
        assertEquals(5, sampleTime.getMinuteOfHour());
    }

    @Test
    public void aMissingMandatoryValueAndAWrongContainerNumberAreRefused() throws Exception {
        LogMilestoneActivity allFast = open("Cargo operations", "All fast").get();
        allFast.findViewById(R.id.confirm_milestone_ok_button).performClick();
        // Confirming with Crew on board empty shows the mandatory message naming that label.
        assertEquals(allFast.getString(R.string.field_mandatory, "Crew on board"), validationMessage());

        LogMilestoneActivity check = open("Cargo operations", "Container check").get();
        // Differs from the valid number in the container test only in its last digit, and is
        // refused.
        enter(check, "Container number", "MSKU9070324");
        check.findViewById(R.id.confirm_milestone_ok_button).performClick();
        assertEquals(check.getString(R.string.container_number_iso_invalid), validationMessage());

        // Neither attempt stored a log, and both screens stay open.
        assertTrue(confirmedLogs().isEmpty());
        assertFalse(allFast.isFinishing() || check.isFinishing());
    }

    @Test
    public void aChildMilestoneIsAddedToTheGroupAndRemovedAgain() throws Exception {
        ActivityController<LogMilestoneActivity> group = open("Cargo operations", "Container check");
        // With no children yet, the first card of Lifts carries the add button; tapping it starts
        // a child log screen.
        cards(group.get(), "Lifts").getChildAt(0).findViewById(R.id.add_button).performClick();
        // The group screen is paused and stopped, as the system does when the child covers it.
        group.pause().stop();

        LogMilestoneActivity child = next(LogMilestoneActivity.class).get();
        // The child carries the group log's id as an extra, and child logs are read back by that
        // id.
        String groupId = child.getIntent().getStringExtra(child.getString(R.string.milestone_log__parent_id_extra));
        enter(child, "Crane", "QC2");
        child.findViewById(R.id.confirm_milestone_ok_button).performClick();
        // Confirming finishes the child.
        assertTrue(child.isFinishing());
        // Bringing the group back lets it show the new child.
        group.restart().resume();

        List<MilestoneLog> children = logs.getChildMilestoneLogs(groupId);
        assertEquals(1, children.size());
        assertEquals("QC2", children.get(0).getAdditionalFieldByCode("crane").getFieldStringValue());
        // With one child the list holds two cards, the child's card first with a remove button.
        Host.idleUntil(() -> cards(group.get(), "Lifts").getChildCount() == 2);
        cards(group.get(), "Lifts").getChildAt(0).findViewById(R.id.remove_button).performClick();

        // Removing deletes the child log, and the list drops back to one card.
        assertTrue(logs.getChildMilestoneLogs(groupId).isEmpty());
        Host.idleUntil(() -> cards(group.get(), "Lifts").getChildCount() == 1);
    }

    @Test
    public void aDraftIsKeptOnLeavingAndResumedFromTheGrid() throws Exception {
        // Entering a value is enough to have a draft stored, as the discard test checks.
        LogMilestoneActivity screen = open("Cargo operations", "All fast").get();
        enter(screen, "Crew on board", "5");
        screen.onBackPressed();
        // Save in the leaving dialog keeps the draft, and nothing is confirmed.
        answerLeaving(R.id.dialog_save_button);
        List<MilestoneLog> drafts = drafts();
        assertEquals(1, drafts.size());
        assertTrue(confirmedLogs().isEmpty());

        // Opening the same milestone again resumes the draft: same id, with 5 read back as a Long.
        LogMilestoneActivity resumed = open("Cargo operations", "All fast").get();
        assertTrue(resumed.getIsDraft());
        assertEquals(drafts.get(0).getId(), resumed.getMilestoneLogId());
        assertEquals(5L, field(resumed, "Crew on board").getValue());
        resumed.findViewById(R.id.confirm_milestone_ok_button).performClick();

        // Confirming turns the draft into the confirmed log with the same id, leaving no drafts.
        assertEquals(drafts.get(0).getId(), confirmedLogs().get(0).getId());
        assertTrue(drafts().isEmpty());
    }

    @Test
    public void discardingOnLeavingRemovesTheLog() throws Exception {
        LogMilestoneActivity screen = open("Cargo operations", "All fast").get();
        enter(screen, "Crew on board", "5");
        // The draft exists as soon as a value is entered.
        assertEquals(1, drafts().size());
        screen.onBackPressed();
        // Back in the leaving dialog discards: the draft is deleted and the screen finishes.
        answerLeaving(R.id.dialog_back_button);

        assertTrue(drafts().isEmpty());
        Host.idleUntil(screen::isFinishing);
    }

    @Test
    public void loggingTheOnlyMilestoneOfAClusterReturnsToTheClustersAndKeepsTheLog() throws Exception {
        // Pilotage opens the log screen directly, without the milestone grid, or next would fail
        // its class check.
        tapCluster("Pilotage");
        LogMilestoneActivity screen = next(LogMilestoneActivity.class).get();
        screen.findViewById(R.id.confirm_milestone_ok_button).performClick();

        // After confirming, the cluster screen is started again.
        next(SelectMilestoneClusterClusterActivity.class);
        assertTrue(screen.isFinishing());
        assertEquals("m-pilot-on-board", confirmedLogs().get(0).getMilestoneId());
    }

    private static String validationMessage() {
        // Waits for a dialog holding a validation message and returns its text.
        Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.validation_message) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.validation_message)).getText().toString();
    }

    private static void answerLeaving(int button) {
        // Waits until the latest dialog has the given button, then clicks it.
        Host.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(button) != null);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    private List<MilestoneLog> drafts() {
        // Drafts of the cargo cluster, c-cargo, in the current port call.
        return logs.getDraftMilestoneLogsByClusterId(MarineLoggerApplication.getInstance().getCurrentPortCall().getId(), "c-cargo");
    }

    private static RecyclerView cards(Activity screen, String label) {
        // The list of cards inside a list-type field.
        return field(screen, label).findViewById(R.id.arl_list_recycler_view);
    }

    /** A person taps the field and types the value (a date through the long-press text input), or picks it from the list. */
    private static void enter(Activity screen, String label, Object value) {
        ArlField<?> field = field(screen, label);
        // Dates are typed after a long press, formatted with the field's own format so the text
        // parses back to the same value.
        if (value instanceof DateTime) {
            field.performLongClick();
            value = ((DateTime) value).toString(((ArlDateTimeField) field).getFormat());
        } else {
            field.performClick();
        }
        // Waits for the field's input dialog to show.
        Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A speed-dial grid means picking: the item whose text equals the value is tapped.
        if (dialog.findViewById(R.id.speed_dial_grid) != null) {
            tap(dialog.findViewById(R.id.speed_dial_grid), R.id.speed_dial_item_view, value.toString());
        } else {
            ((EditText) dialog.findViewById(R.id.tile_value)).setText(value.toString());
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Waits until the dialog closes before the next step.
        Host.idleUntil(() -> !dialog.isShowing());
    }

    private static ArlField<?> field(Activity screen, String label) {
        RecyclerView fields = screen.findViewById(R.id.configuration_fields_recycler_view);
        // Waits until the fields list has laid out rows; only laid-out rows are searched.
        Host.idleUntil(() -> fields.getChildCount() > 0);
        for (int i = 0; i < fields.getChildCount(); i++) {
            ArlField<?> field = fields.getChildAt(i).findViewById(R.id.arl_field);
            // The label is compared by content, so a CharSequence label matches the string.
            if (field != null && label.contentEquals(field.getLabel()))
                return field;
        }
        // A missing field fails the test.
        throw new AssertionError("no field " + label);
    }

    private List<MilestoneLog> confirmedLogs() {
        // Confirmed logs of the current port call.
        return logs.getMilestoneLogsForCurrentPortCall(MarineLoggerApplication.getInstance().getCurrentPortCall().getId());
    }

    /**
     * The stored location is a process-wide singleton bound to the application of the test that first used it: a test
     * starts and leaves without one (a known location also makes Robolectric play the toolbar's expiry animation).
     */
    private static void forgetLocation() throws Exception {
        // Reflection clears the static instance field; setAccessible allows the write whatever the
        // field's access.
        Field instance = LocationStorage.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static LocationManager locationManager() {
        // The shadow of this manager is what simulates GPS.
        return (LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE);
    }

    /** A person taps the cluster on the cluster screen, then the milestone's tile. */
    private ActivityController<LogMilestoneActivity> open(String cluster, String milestone) {
        // Taps the cluster, then the milestone on the grid screen that opens, and returns the log
        // screen started from it.
        tapCluster(cluster);
        tap(next(SelectLogMilestoneActivity.class).get().findViewById(R.id.milestones_grid), R.id.loggable_item_title, milestone);
        return next(LogMilestoneActivity.class);
    }

    private void tapCluster(String cluster) {
        // A fresh cluster screen each time, given the current port call's id as an extra.
        Activity clusters = show(SelectMilestoneClusterClusterActivity.class, new Intent(Host.app(), SelectMilestoneClusterClusterActivity.class)
                .putExtra(Host.app().getString(R.string.portcall_id_extra), MarineLoggerApplication.getInstance().getCurrentPortCall().getId())).get();
        tap(clusters.findViewById(R.id.clusters_list_view), R.id.cluster_name, cluster);
    }

    /** The screen that the app started last, as the system builds it. */
    private <T extends Activity> ActivityController<T> next(Class<T> type) {
        // Waits until a start is recorded; getNextStartedActivity consumes it, so the same start
        // is never returned twice.
        Host.idleUntil(() -> shadowOf(Host.app()).peekNextStartedActivity() != null);
        return show(type, shadowOf(Host.app()).getNextStartedActivity());
    }

    private <T extends Activity> ActivityController<T> show(Class<T> type, Intent intent) {
        // Fails when the recorded intent targets a different screen than expected.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup takes the screen through create, start and resume, and the controller is then
        // recorded for teardown.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen;
    }

    private static void tap(View list, int labelId, String label) {
        AdapterView<?> view = (AdapterView<?>) list;
        // Waits for list items, then clicks the first whose label text equals the given one
        // exactly.
        Host.idleUntil(() -> view.getChildCount() > 0);
        for (int i = 0; i < view.getChildCount(); i++) {
            View item = view.getChildAt(i);
            if (label.equals(((TextView) item.findViewById(labelId)).getText().toString())) {
                // performItemClick calls the list's item click listener as a real tap would.
                view.performItemClick(item, i, view.getItemIdAtPosition(i));
                return;
            }
        }
        // A missing item fails the test.
        throw new AssertionError("no item " + label);
    }
}
