/*
 * Takes one GPS fix at a time and stores it, posting itself back onto a Handler between fixes.
 * Each run passes the startup checks and registers for GPS updates on the handler's looper. The
 * first callback unregisters, saves through LocationStorage and reschedules after the configured
 * interval. stop() may be called from another thread; the volatile fields let it cancel posts,
 * drop the listener and interrupt a run blocked on the startup latch.
 */
package com.zaldalor.shipping.general.timeAndLocation.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import com.zaldalor.shipping.general.timeAndLocation.ArlTimeAndLocationLoggerProvider;

import org.slf4j.Logger;

class ScheduledUpdateRunnableHandler implements Runnable, LocationListener {
    // 2 seconds
    private static final int LOCATION_PERMISSION_ACCEPT_TIMEOUT = 1 * 1000 * 2;

    private final Context applicationContext;

    private final ArlLocationProviderOptions options;

    private final Handler handler;

    private final Logger logger;

    /**
     * Set by stop(); checked at the start of run, after the latch wait and before rescheduling.
     */
    private volatile boolean stopped;

    /**
     * Thread blocked in awaitStartupChecks, kept so stop() can interrupt it; null when nothing is
     * waiting.
     */
    private volatile Thread waitingThread;

    ScheduledUpdateRunnableHandler(Context applicationContext,
                                   ArlLocationProviderOptions options,
                                   Handler handler) {
        this.applicationContext = applicationContext.getApplicationContext();
        this.options = options;
        this.handler = handler;
        this.logger = ArlTimeAndLocationLoggerProvider.get(ScheduledUpdateRunnableHandler.class);
    }

    private LocationManager getLocationManager() {
        return (LocationManager) applicationContext.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void run() {
        if (stopped || !awaitStartupChecks()) {
            return;
        }

        try {
            logger.debug("Wait for GPS location... ");
            // Zero time and zero distance mean any new fix triggers a callback, delivered on the
            // handler's looper thread.
            getLocationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0f, this, handler.getLooper());
        } catch (SecurityException e) {
            logger.warn("The app doesn't have the location permissions");
            // Retries the whole run, including the startup check, every two seconds until
            // permission is granted or stop() is called.
            handler.postDelayed(this, LOCATION_PERMISSION_ACCEPT_TIMEOUT);
        }
    }

    private boolean awaitStartupChecks() {
        // No waiting when the latch has already reached zero or the Play Services check returns
        // true.
        if (ArlLocationProvider.StartupChecks.getChecksCompletedLatch().getCount() == 0
                || ArlLocationProvider.StartupChecks.isGooglePlayServicesAreAvailableInternal(applicationContext)) {
            return true;
        }

        logger.info("Wait for the startup checks...");
        waitingThread = Thread.currentThread();
        try {
            ArlLocationProvider.StartupChecks.getChecksCompletedLatch().await();
            // Re-checks stopped, because stop() may have run while this thread was blocked.
            return !stopped;
        } catch (InterruptedException e) {
            // Restores the interrupt flag cleared by await, so callers further up still see it.
            Thread.currentThread().interrupt();
            return false;
        } finally {
            waitingThread = null;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Unregisters first, so each cycle takes exactly one fix before the next registration.
        getLocationManager().removeUpdates(this);

        ArlLocation arlLocation = ArlLocation.create(location, LocationSource.Gps,
                options.getTrustworthyAccuracyBound(), options.getExpirationTime());
        logger.debug("Location is received: " + arlLocation);
        LocationStorage.getInstance(applicationContext).save(arlLocation);

        if (!stopped) {
            handler.postDelayed(this, options.locationFindInterval().getMillis());
        }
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

    void stop() {
        stopped = true;
        handler.removeCallbacks(this);
        getLocationManager().removeUpdates(this);

        Thread thread = waitingThread;
        if (thread != null) {
            thread.interrupt();
        }

        logger.info("Location update handler has been stopped");
    }
}
