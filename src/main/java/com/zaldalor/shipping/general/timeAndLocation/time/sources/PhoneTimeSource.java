/*
 * Supplies the device clock in UTC as untrusted time, through one lazily created shared instance.
 */
package com.zaldalor.shipping.general.timeAndLocation.time.sources;

import com.zaldalor.shipping.general.timeAndLocation.time.ArlTime;

import java.util.concurrent.Callable;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class PhoneTimeSource implements Callable<ArlTime> {

    private static PhoneTimeSource instance;

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized PhoneTimeSource getInstance() {
        if (instance == null) {
            instance = new PhoneTimeSource();
        }
        return instance;
    }

    @Override
    public ArlTime call() throws Exception {

        // Each call reads the clock afresh; nothing is cached.
        return ArlTime.untrusted(DateTime.now(DateTimeZone.UTC));
    }
}
