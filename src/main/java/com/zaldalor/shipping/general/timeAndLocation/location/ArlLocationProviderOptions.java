/*
 * Carries the location provider's settings: the update interval, the accuracy bound that a trusted
 * location must stay within, the expiry time and whether to run in the foreground. They are read
 * from the Intent extras that the fluent context writes under the keys below. Each setter returns
 * a new copy and leaves this instance unchanged. equals and hashCode cover only the three core
 * values, and ArlLocationProvider.setOptions relies on equals to decide whether to restart its
 * cycle.
 */
package com.zaldalor.shipping.general.timeAndLocation.location;

import android.content.Intent;

import org.joda.time.Duration;

public final class ArlLocationProviderOptions {
    /**
     * Each key is the canonical class name plus a suffix, for example
     * ...location.ArlLocationProviderOptions.OPTIONS.LOCATION_FIND_INTERVAL, which keeps the keys
     * apart from other extras.
     */
    static final String LOCATION_FIND_INTERVAL = ArlLocationProviderOptions.class.getCanonicalName() + ".OPTIONS.LOCATION_FIND_INTERVAL";
    static final String TRUSTWORTHY_ACCURACY_BOUND = ArlLocationProviderOptions.class.getCanonicalName() + ".OPTIONS.TRUSTWORTHY_ACCURACY_BOUND";
    static final String EXPIRATION_TIME = ArlLocationProviderOptions.class.getCanonicalName() + ".OPTIONS.EXPIRATION_TIME";
    static final String START_FOREGROUND = ArlLocationProviderOptions.class.getCanonicalName() + ".OPTIONS.START_FOREGROUND";

    private final Duration locationFindInterval;
    private final float trustworthyAccuracyBound;
    private final Duration expirationTime;
    /**
     * The only non-final field; the intent constructor sets it, and it stays false in copies built
     * by the three-value constructor.
     */
    private boolean doStartForeground;

    ArlLocationProviderOptions(Intent initIntent){
        // A missing Duration extra comes back as null rather than a default, unlike the float and
        // boolean extras.
        locationFindInterval = (Duration) initIntent.getSerializableExtra(LOCATION_FIND_INTERVAL);
        // Falls back to 30 when the extra is absent.
        trustworthyAccuracyBound = initIntent.getFloatExtra(TRUSTWORTHY_ACCURACY_BOUND, Defaults.trustworthyAccuracyBound());
        expirationTime = (Duration) initIntent.getSerializableExtra(EXPIRATION_TIME);
        doStartForeground = initIntent.getBooleanExtra(START_FOREGROUND, Defaults.doStartForeground());
    }

    /**
     * Used by the copy setters; doStartForeground is left false here, so a copy does not keep the
     * original's flag.
     */
    ArlLocationProviderOptions(Duration locationFindInterval, float trustworthyAccuracyBound, Duration expirationTime) {
        this.locationFindInterval = locationFindInterval;
        this.trustworthyAccuracyBound = trustworthyAccuracyBound;
        this.expirationTime = expirationTime;
    }

    public synchronized Duration locationFindInterval() {
        return locationFindInterval;
    }

    /**
     * @return пороговое значение точности геолокации
     */
    public synchronized float getTrustworthyAccuracyBound() {
        return trustworthyAccuracyBound;
    }
    /**
     * @param trustworthyAccuracyBound пороговое значение точности геолокации
     * @return новый объект опций, c выставленным {@code trustworthyAccuracyBound}
     */
    public synchronized ArlLocationProviderOptions setTrustworthyAccuracyBound(float trustworthyAccuracyBound) {
        return new ArlLocationProviderOptions(locationFindInterval, trustworthyAccuracyBound, expirationTime);
    }

    /**
     * время устаревания геолокации
     * @return интервал времени устаревания геолокации
     */
    public synchronized Duration getExpirationTime() {
        return expirationTime;
    }

    /**
     * @param expirationTime интервал времени устаревания геолокации
     * @return новый объект опций, с выставленным {@code expirationTime}
     */
    public synchronized ArlLocationProviderOptions setExpirationTime(Duration expirationTime){
        return new ArlLocationProviderOptions(locationFindInterval, trustworthyAccuracyBound, expirationTime);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ArlLocationProviderOptions that = (ArlLocationProviderOptions) o;

        // Float.compare treats 0.0 and -0.0 as different and NaN as equal to itself, unlike ==.
        if (Float.compare(that.trustworthyAccuracyBound, trustworthyAccuracyBound) != 0) return false;
        // Null-safe comparison: two null intervals count as equal.
        if (locationFindInterval != null ? !locationFindInterval.equals(that.locationFindInterval) : that.locationFindInterval != null)
            return false;
        return expirationTime != null ? expirationTime.equals(that.expirationTime) : that.expirationTime == null;
    }

    @Override
    public int hashCode() {
        int result = locationFindInterval != null ? locationFindInterval.hashCode() : 0;
        // Both zeros hash to 0; for the default 30F this step adds Float.floatToIntBits(30F),
        // which is 0x41F00000.
        result = 31 * result + (trustworthyAccuracyBound != +0.0f ? Float.floatToIntBits(trustworthyAccuracyBound) : 0);
        result = 31 * result + (expirationTime != null ? expirationTime.hashCode() : 0);
        return result;
    }

    /**
     * Like the other setters, it returns a copy and leaves this instance unchanged.
     */
    public synchronized ArlLocationProviderOptions setLocationFindInterval(Duration locationFindInterval) {
        return new ArlLocationProviderOptions(locationFindInterval, trustworthyAccuracyBound, expirationTime);
    }

    /**
     * @return флаг необходимости старта foreground service
     */
    public boolean doStartForeground(){
        return doStartForeground;
    }

    /**
     * Values used when nothing else is configured: the fluent context starts from them, and the
     * intent constructor falls back to the float and boolean ones.
     */
    public static final class Defaults {
        public static Duration locationFindInterval(){
            return Duration.standardMinutes(10);
        }

        public static Duration expirationTime(){
            return Duration.standardHours(2);
        }

        public static boolean doStartForeground(){
            return false;
        }

        public static float trustworthyAccuracyBound(){
            // Compared with a location's accuracy; a location whose accuracy is above this bound
            // is untrusted.
            return 30F;
        }
    }
}
