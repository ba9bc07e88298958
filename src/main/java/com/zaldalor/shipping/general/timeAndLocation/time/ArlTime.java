package com.zaldalor.shipping.general.timeAndLocation.time;

import android.os.SystemClock;

import com.zaldalor.shipping.general.timeAndLocation.Trustworthiness;

import java.io.Serializable;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Current time representation. The time is automatically solved with up time offset.
 * So it is really current time.
 * The time always has UTC time-zone to prevent any inconsistency and to remove any ambiguity.
 */
public final class ArlTime implements Serializable {
    private DateTime time;

    private Trustworthiness trustworthiness;

    /**
     * Elapsed-realtime reading taken when this object is built; getTime() adds the time elapsed
     * since then, so a value built as 12:00:00 and read 90 s later gives 12:01:30.
     */
    private long uptimeClock = SystemClock.elapsedRealtime();

    public ArlTime(DateTime time, Trustworthiness trustworthiness) {
        this.time = time;
        this.trustworthiness = trustworthiness;
    }

    public DateTime getTime() {
        long delta = SystemClock.elapsedRealtime() - uptimeClock;
        return time.plus(delta).withZone(DateTimeZone.UTC);
    }

    public Trustworthiness getTrustworthiness() {
        return trustworthiness;
    }

    @Override
    public String toString(){
        return getTime().toString("HH:mm:ss dd.MM.yyyy") + " UTC | " + trustworthiness.toString();
    }

    /**
     * True when the elapsed clock is below the stored reading, which happens after a reboot
     * because the clock restarts from zero; the offset would then be negative.
     */
    boolean isOverdue() {
        long now = SystemClock.elapsedRealtime();
        return now < uptimeClock;
    }

    public static ArlTime trusted(DateTime time) {
        return new ArlTime(time, Trustworthiness.TRUSTED);
    }

    public static ArlTime untrusted(DateTime time) {
        return new ArlTime(time, Trustworthiness.UNTRUSTED);
    }

}
