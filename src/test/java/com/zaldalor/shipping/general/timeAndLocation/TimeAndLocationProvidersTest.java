package com.zaldalor.shipping.general.timeAndLocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import arl.terminal.marinelogger.Host;
import arl.terminal.marinelogger.MarineLoggerApplication;
import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.common.enums.ActivityMode;
import arl.terminal.marinelogger.db.MilestoneLogDBRepository;
import arl.terminal.marinelogger.domain.entities.MilestoneLog;
import arl.terminal.marinelogger.ui.view.logMilestone.LogMilestoneActivity;
import com.zaldalor.shipping.general.timeAndLocation.location.ArlLocation;
import com.zaldalor.shipping.general.timeAndLocation.location.ArlLocationProvider;
import com.zaldalor.shipping.general.timeAndLocation.time.ArlTime;
import com.zaldalor.shipping.general.timeAndLocation.time.ArlTimeProvider;
import marinelogger.server.StandInServer;

import java.time.Duration;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSystemClock;

/** The time and location services as the app starts them (MarineLoggerApplication), the device's GPS being Robolectric's LocationManager. */
@RunWith(RobolectricTestRunner.class)
public class TimeAndLocationProvidersTest {
    private static final DateTime GPS_TIME = new DateTime(2020, 5, 1, 12, 0, DateTimeZone.UTC);
    /**
     * Taken from the same application that Host returns, so fixes simulated on it reach the app's
     * providers.
     */
    private final LocationManager locationManager = (LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE);
    private StandInServer server;

    @Before
    public void grantLocation() {
        // frames come as the clock advances, as on a device, rather than a toolbar icon's whole expiry animation at once
        ShadowChoreographer.setPaused(true);
        shadowOf(Host.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void stopServer() {
        // The GPS time test starts no server, so there may be nothing to stop.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void aLocationIsTrustedWithinThe25mBoundUntilItsIntervalExpires() throws Exception {
        server = Host.startServer();
        Host.startRequestedServices();
        trustedTime(); // the server answered: only the location provider listens to the GPS from now on

        // 26 m is just over the 25 m bound, so this fix is untrusted. The 25 m fix after it is
        // trusted, which makes the bound inclusive.
        assertEquals(Trustworthiness.UNTRUSTED, handToLocationManager(26f, DateTime.now()).getTrustworthiness());
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5)); // the provider asks for the next fix
        assertEquals(Trustworthiness.TRUSTED, handToLocationManager(25f, DateTime.now()).getTrustworthiness());

        ShadowSystemClock.advanceBy(Duration.ofMinutes(119)); // the interval (PT2H) is not over yet
        // The trusted fix is 119 minutes old here, still inside the two-hour interval. Two more
        // minutes make it 121 minutes old, past the interval, so it becomes untrusted without any
        // new fix.
        assertEquals(Trustworthiness.TRUSTED, ArlLocationProvider.getInstance().get().getTrustworthiness());
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
        assertEquals(Trustworthiness.UNTRUSTED, ArlLocationProvider.getInstance().get().getTrustworthiness());
    }

    @Test
    public void theGpsTimeWinsWhileTheServerIsSilent() throws Exception {
        Host.startRequestedServices(); // no server runs
        // Two GPS listeners are awaited because without a server answer both the time and the
        // location providers listen to the GPS.
        Host.idleUntil(() -> shadowOf(locationManager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size() == 2);
        assertEquals(Trustworthiness.UNTRUSTED, ArlTimeProvider.getInstance().get().getTrustworthiness()); // the phone's time

        handToLocationManager(10f, GPS_TIME);

        ArlTime time = trustedTime();
        // Trusted time has to follow the fixed GPS time, within 60 seconds, instead of the phone's
        // clock.
        assertTrue(Math.abs(time.getTime().getMillis() - GPS_TIME.getMillis()) < 60000);
    }

    /** The job: after the app's start and pairing, the server's time and the GPS fix go into a logged milestone. */
    @Test
    public void aMilestoneLoggedAfterTheStartCarriesTheServersTimeAndTheLocation() throws Exception {
        server = Host.startServer();
        Host.pairAndSync();
        ArlTime time = trustedTime();
        assertTrue(Math.abs(time.getTime().getMillis() - System.currentTimeMillis()) < 60000); // not the GPS's, nor the phone's
        // A 12 m fix is within the bound, so the location is trusted when the milestone is logged.
        handToLocationManager(12f, GPS_TIME);

        // Opens the log screen directly in simple mode for the Cargo operations milestone of the
        // c-cargo cluster, so OK logs at once.
        Activity log = Robolectric.buildActivity(LogMilestoneActivity.class, new Intent(Host.app(), LogMilestoneActivity.class)
                .putExtra(Host.app().getString(R.string.milestone_cluster_id_extra), "c-cargo")
                .putExtra(Host.app().getString(R.string.milestone_id_extra), "m-cargo-ops")
                .putExtra(Host.app().getString(R.string.milestone_activity_mode_extra), ActivityMode.MILESTONE_ACTIVITY_MODE_SIMPLE.getValue()))
                .setup().get();
        log.findViewById(R.id.confirm_milestone_ok_button).performClick();

        List<MilestoneLog> logs = new MilestoneLogDBRepository()
                .getMilestoneLogsByPortCall(MarineLoggerApplication.getInstance().getCurrentPortCall().getId());
        assertEquals(1, logs.size());
        MilestoneLog logged = logs.get(0);
        assertEquals(Trustworthiness.TRUSTED, logged.getTimeTrustworthiness());
        // The logged time must be within 60 seconds of the server's trusted time read above.
        assertTrue(Math.abs(logged.getTimeValue().getMillis() - time.getTime().getMillis()) < 60000);
        assertEquals(Trustworthiness.TRUSTED, logged.getLocationTrustworthiness());
        // The coordinates are the ones handToLocationManager feeds in, compared to 1e-9.
        assertEquals(54.71, logged.getLocationLatitude(), 1e-9);
        assertEquals(20.51, logged.getLocationLongitude(), 1e-9);
    }

    private ArlLocation handToLocationManager(float accuracy, DateTime time) {
        // Waits until some provider has registered with the GPS. A location simulated earlier
        // would reach no one.
        Host.idleUntil(() -> !shadowOf(locationManager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(54.71);
        location.setLongitude(20.51);
        location.setAccuracy(accuracy);
        location.setTime(time.getMillis());
        shadowOf(locationManager).simulateLocation(location);
        // Every call uses a new accuracy, so a matching accuracy shows that this fix has reached
        // the provider, not an earlier one. The equality is also false while the provider has no
        // location.
        Host.idleUntil(() -> Float.valueOf(accuracy).equals(ArlLocationProvider.getInstance().get().getAccuracy()));
        return ArlLocationProvider.getInstance().get();
    }

    private static ArlTime trustedTime() {
        // Returns only once the time provider has become trusted, from the server or from a GPS
        // fix.
        Host.idleUntil(() -> ArlTimeProvider.getInstance().get().getTrustworthiness() == Trustworthiness.TRUSTED);
        return ArlTimeProvider.getInstance().get();
    }
}
