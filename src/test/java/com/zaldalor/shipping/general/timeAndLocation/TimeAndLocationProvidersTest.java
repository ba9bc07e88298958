package com.zaldalor.shipping.general.timeAndLocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.sun.net.httpserver.HttpServer;
import com.zaldalor.shipping.general.timeAndLocation.location.ArlLocation;
import com.zaldalor.shipping.general.timeAndLocation.location.ArlLocationProvider;
import com.zaldalor.shipping.general.timeAndLocation.time.ArlTime;
import com.zaldalor.shipping.general.timeAndLocation.time.ArlTimeProvider;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class TimeAndLocationProvidersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    private final List<ServiceController<?>> services = new ArrayList<>();

    @Before
    public void grantLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void stopServices() {
        for (ServiceController<?> service : services) {
            service.destroy();
        }
    }

    @Test
    public void locationWithinThe25mBoundIsTrustedUntilItExpires() throws Exception {
        ArlLocationProvider provider = startLocationProvider(Duration.standardMinutes(30));

        assertEquals(Trustworthiness.TRUSTED, handToLocationManager(provider, 20f).getTrustworthiness());

        ShadowSystemClock.advanceBy(java.time.Duration.ofMinutes(31));
        assertEquals(Trustworthiness.UNTRUSTED, provider.get().getTrustworthiness());
    }

    @Test
    public void locationBeyondThe25mBoundIsUntrusted() throws Exception {
        ArlLocationProvider provider = startLocationProvider(Duration.standardHours(2));

        assertEquals(Trustworthiness.UNTRUSTED, handToLocationManager(provider, 40f).getTrustworthiness());
    }

    @Test
    public void timeAnsweredByTheServerWinsAndIsTrusted() throws Exception {
        DateTime serverTime = new DateTime(2020, 5, 1, 12, 0, DateTimeZone.UTC);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = serverTime.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            Intent intent = ArlTimeProvider.create(app)
                    .timeServerUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/api/mobile/time/")
                    .waitIntervalOnError(Duration.millis(100))
                    .getIntent(false);
            ArlTimeProvider provider = start(Robolectric.buildService(ArlTimeProvider.class, intent));

            ArlTime time = waitFor(() -> provider.get().getTrustworthiness() == Trustworthiness.TRUSTED ? provider.get() : null);
            assertTrue(Math.abs(time.getTime().getMillis() - serverTime.getMillis()) < 60000);
        } finally {
            server.stop(0);
        }
    }

    private ArlLocationProvider startLocationProvider(Duration expirationTime) {
        shadowOf(app).clearStartedServices();
        ArlLocationProvider.create(app)
                .trustworthyAccuracyBound(25)
                .locationFindInterval(Duration.standardMinutes(5))
                .expirationTime(expirationTime)
                .start();
        return start(Robolectric.buildService(ArlLocationProvider.class, shadowOf(app).getNextStartedService()));
    }

    private <T extends android.app.Service> T start(ServiceController<T> controller) {
        services.add(controller);
        return controller.create().startCommand(0, 1).get();
    }

    private ArlLocation handToLocationManager(ArlLocationProvider provider, float accuracy) throws Exception {
        waitFor(() -> shadowOf(locationManager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty() ? null : true);

        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(54.71);
        location.setLongitude(20.51);
        location.setAccuracy(accuracy);
        location.setTime(DateTime.now().getMillis());
        shadowOf(locationManager).simulateLocation(location);

        return waitFor(() -> provider.get().getAccuracy() != null && provider.get().getAccuracy() == accuracy ? provider.get() : null);
    }

    private static <T> T waitFor(Callable<T> value) throws Exception {
        for (int i = 0; i < 200; i++) {
            T result = value.call();
            if (result != null) {
                return result;
            }
            Thread.sleep(50);
        }
        fail("Timed out");
        return null;
    }
}
