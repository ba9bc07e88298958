/*
 * Obtains time from the device's GPS provider. call registers this object for GPS updates on the
 * main looper and blocks on a one-shot latch until onLocationChanged stores the fix time as
 * trusted and counts the latch down. Without location permission it waits two seconds and tries
 * again, and an interrupt stops the wait. Updates are removed on every exit, and call returns the
 * stored time, which is null if interrupted before a fix.
 */
package com.zaldalor.shipping.general.timeAndLocation.time.sources;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.zaldalor.shipping.general.timeAndLocation.ArlTimeAndLocationLoggerProvider;
import com.zaldalor.shipping.general.timeAndLocation.time.ArlTime;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import org.joda.time.DateTime;
import org.slf4j.Logger;

public class GpsTimeSource implements Callable<ArlTime>, LocationListener {

    private final Logger logger;
    private ArlTime time = null;
    /**
     * Count of one and never reset, so only the first fix releases call; later fixes before
     * removal only overwrite time.
     */
    private CountDownLatch latch = new CountDownLatch(1);
    private Context context;
    // 2 seconds
    private static final int LOCATION_PERMISSION_ACCEPT_TIMEOUT = 1 * 1000 * 2;

    public GpsTimeSource(Context context) {
        this.context = context;
        this.logger = ArlTimeAndLocationLoggerProvider.get(GpsTimeSource.class);
    }

    @Override
    public ArlTime call() throws Exception {
        final boolean[] isReceivedSuccessful = {false};


        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        try {
            do {
                try {
                    logger.debug("Wait for GPS location... ");

                    // Callbacks arrive on the main thread while call blocks its own thread on the
                    // latch, so call must not run on the main thread or no fix could ever be
                    // delivered.
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0f, this, Looper.getMainLooper());
                    latch.await();

                    isReceivedSuccessful[0] = true;

                } catch (SecurityException e){
                    logger.warn("The app doesn't have the location permissions");
                    // This sleep can also be interrupted, which leads to the outer handler just
                    // like an interrupted await.
                    Thread.sleep(LOCATION_PERMISSION_ACCEPT_TIMEOUT);
                } catch (Exception e) {
                    logger.error("Unhandled exception occurred.", e);
                    throw e;
                }
            } while (!isReceivedSuccessful[0]) ;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            logger.debug("Stopping the source. Another one win the competition");
        } finally {
            // Runs on success, interruption and rethrown errors alike, so the listener does not
            // stay registered.
            locationManager.removeUpdates(GpsTimeSource.this);
        }

        return time;
    }

    @Override
    public void onLocationChanged(Location location) {

        // getTime is epoch milliseconds in UTC; this DateTime shows it in the default zone.
        DateTime dateTime = new DateTime(location.getTime());

        logger.debug("GPS location is received. Time:  " + dateTime);

        // Written on the main thread and read by call after await; countDown before a successful
        // await makes this write visible to call.
        time = ArlTime.trusted(dateTime);

        latch.countDown();

    }


    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}
