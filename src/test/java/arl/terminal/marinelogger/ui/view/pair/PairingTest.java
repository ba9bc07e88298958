package arl.terminal.marinelogger.ui.view.pair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.widget.EditText;
import android.widget.TextView;

import arl.terminal.marinelogger.Host;
import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.db.keyValue.DeviceNameKeyValueRepository;
import arl.terminal.marinelogger.db.keyValue.PartnerInfoKeyValueRepository;
import arl.terminal.marinelogger.db.keyValue.VesselNameKeyValueRepository;
import arl.terminal.marinelogger.ui.view.initialSync.InitialActivity;
import arl.terminal.marinelogger.ui.view.selectCluster.SelectMilestoneClusterClusterActivity;
import marinelogger.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PairingTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = Host.startServer();
        // Pairing goes through services that the app asks to start, and the tests run them here
        // instead.
        Host.startRequestedServices();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void pairingWithTheSeededCodeStoresTheScopeAndOpensTheInitialSync() throws Exception {
        PairActivity activity = Robolectric.buildActivity(PairActivity.class).setup().get();
        enterCode(activity, "123456");

        // Waits until the latest dialog is an AlertDialog other than a progress dialog, which
        // means the server has answered.
        Host.idleUntil(() -> confirmation() != null);
        confirmation().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // peek leaves the started Intent in place, so getNextStartedActivity below can still take
        // it.
        Host.idleUntil(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(InitialActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isAuthenticated());
        // The vessel name comes from the server's answer to the seeded code. The partner and
        // device name only need to be non-empty.
        assertEquals("MV Stand-in Explorer", new VesselNameKeyValueRepository(activity).getFirstOrDefault());
        assertFalse(new PartnerInfoKeyValueRepository(activity).getFirstOrDefault().isEmpty());
        assertFalse(new DeviceNameKeyValueRepository(activity).getFirstOrDefault().isEmpty());
    }

    @Test
    public void anUnknownCodeIsRefusedAndNothingIsStored() {
        PairActivity activity = Robolectric.buildActivity(PairActivity.class).setup().get();
        enterCode(activity, "999999");

        // A refused code shows a toast. No confirmation dialog opens and no next screen starts.
        Host.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertFalse(activity.isAuthenticated());
        assertNull(confirmation());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theLinksOpenTheDemoRegistrationWithTheDeviceIdAndThePrivacyPolicy() {
        PairActivity activity = Robolectric.buildActivity(PairActivity.class).setup().get();

        activity.findViewById(R.id.tryOutTextLink).performClick();
        Intent demo = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, demo.getAction());
        // The demo link carries the id that the activity reports for the demo licence inside its
        // URL.
        assertTrue(demo.getDataString().contains(activity.getDemoIdForDemoLicence()));

        activity.findViewById(R.id.privacy_policy_link).performClick();
        // Each click starts its own Intent, so the second getNextStartedActivity returns the
        // privacy policy link.
        assertTrue(Shadows.shadowOf(activity).getNextStartedActivity().getDataString().endsWith(".pdf"));
    }

    @Test
    public void changingTheScopePairsAgainFromTheMenu() throws Exception {
        // Pairs and syncs first, so the menu offers a new pairing and the current scope's name is
        // shown.
        Activity clusters = Robolectric.buildActivity(SelectMilestoneClusterClusterActivity.class, Host.pairAndSync()).setup().get();
        Shadows.shadowOf(clusters).clickMenuItem(R.id.action_new_pair);
        NewPairActivity activity = Host.next(NewPairActivity.class);
        assertEquals("MV Stand-in Explorer",
                ((TextView) activity.findViewById(R.id.paired_depot_name_textview)).getText().toString());
        enterCode(activity, "123456");

        Host.idleUntil(() -> confirmation() != null);
        confirmation().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idleUntil(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(InitialActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isAuthenticated());
    }

    @Test
    public void theScreensAskForTheLocationPermissionAndCloseWhenItIsRefused() {
        // The dangerous permission is registered before the activity is built, because the
        // permission request is read right after setup.
        PermissionInfo location = new PermissionInfo(); // as the system declares it
        location.name = Manifest.permission.ACCESS_FINE_LOCATION;
        location.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
        Shadows.shadowOf(Host.app().getPackageManager()).addPermissionInfo(location);
        PairActivity activity = Robolectric.buildActivity(PairActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));

        // Makes the system report that a rationale should be shown. The denial that follows should
        // then close the screen.
        Shadows.shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.ACCESS_FINE_LOCATION, true);
        // Denies every requested permission, whatever their number.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        assertTrue(activity.isFinishing());
    }

    /**
     * Returns the latest dialog unless it is a progress dialog, which is also an AlertDialog and
     * would otherwise be taken for the confirmation. Returns null when no dialog has been shown.
     */
    private static AlertDialog confirmation() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof ProgressDialog ? null : (AlertDialog) dialog;
    }

    /**
     * Accepts the base type so that PairActivity and NewPairActivity share the same code entry and
     * pair button.
     */
    private static void enterCode(PairActivityBase activity, String code) {
        ((EditText) activity.findViewById(R.id.auth_code)).setText(code);
        activity.findViewById(R.id.pair_button).performClick();
    }
}
