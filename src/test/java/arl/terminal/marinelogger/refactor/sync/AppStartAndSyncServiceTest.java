package arl.terminal.marinelogger.refactor.sync;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import arl.terminal.marinelogger.MarineLoggerApplication;

import com.zaldalor.shipping.general.tools.DeviceIdentity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartAndSyncServiceTest {

    @Test
    public void appStartsAndSyncServiceHandsOutTheSyncAdapter() {
        MarineLoggerApplication app = (MarineLoggerApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MarineLoggerApplication.getInstance());
        assertNotNull(app.getArlComponent().provideAuthenticationService());
        assertNotNull(DeviceIdentity.getDeviceHWId(app));

        SyncService service = Robolectric.buildService(SyncService.class).create().get();
        assertNotNull(service.onBind(new Intent()));
    }
}
