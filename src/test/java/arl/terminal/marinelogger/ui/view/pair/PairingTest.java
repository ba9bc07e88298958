package arl.terminal.marinelogger.ui.view.pair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import arl.terminal.marinelogger.Host;
import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.db.keyValue.DeviceNameKeyValueRepository;
import arl.terminal.marinelogger.db.keyValue.PartnerInfoKeyValueRepository;
import arl.terminal.marinelogger.db.keyValue.VesselNameKeyValueRepository;
import arl.terminal.marinelogger.ui.view.initialSync.InitialActivity;
import marinelogger.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PairingTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = Host.startServer();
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

        Host.idleUntil(() -> confirmation() != null);
        confirmation().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idleUntil(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(InitialActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isAuthenticated());
        assertEquals("MV Stand-in Explorer", new VesselNameKeyValueRepository(activity).getFirstOrDefault());
        assertFalse(new PartnerInfoKeyValueRepository(activity).getFirstOrDefault().isEmpty());
        assertFalse(new DeviceNameKeyValueRepository(activity).getFirstOrDefault().isEmpty());
    }

    @Test
    public void anUnknownCodeIsRefusedAndNothingIsStored() {
        PairActivity activity = Robolectric.buildActivity(PairActivity.class).setup().get();
        enterCode(activity, "999999");

        Host.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertFalse(activity.isAuthenticated());
        assertNull(confirmation());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    private static AlertDialog confirmation() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof ProgressDialog ? null : (AlertDialog) dialog;
    }

    private static void enterCode(PairActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.auth_code)).setText(code);
        activity.findViewById(R.id.pair_button).performClick();
    }
}
