package com.zaldalor.shipping.general.timeAndLocation.location;

import android.location.Location;
import android.os.SystemClock;
import android.support.annotation.Nullable;

import com.zaldalor.shipping.general.timeAndLocation.Trustworthiness;

import java.io.Serializable;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Duration;
import org.joda.time.format.PeriodFormat;

public final class ArlLocation implements Serializable {
    /**
     * Age is measured on the monotonic uptime clock from object creation, not from the fix time,
     * so wall-clock changes do not affect expiry.
     */
    private long createdUptimeClock = SystemClock.elapsedRealtime();
    private final Double latitude;
    private final Double longitude;
    private final Float accuracy;
    private final DateTime timestamp;
    private final LocationSource source;
    /**
     * принадлежность к этому свойству определяет доверительность геопозиции на основе точности (ниже пороговой точности данная геолокация считается недоверительной)
     */
    private final Float trustworthyAccuracyBound;
    private final Duration expirationInterval;

    /**
     * Кэшированное значение неопределенной гелокации
     */
    private static final ArlLocation undefined = new ArlLocation();

    public static ArlLocation undefined(){
        return undefined;
    }

    private ArlLocation(){
        this.latitude = null;
        this.longitude = null;
        this.accuracy = null;
        this.source = null;
        this.trustworthyAccuracyBound = null;
        this.expirationInterval = null;
        this.timestamp = null;
    }

    public ArlLocation(Double latitude, Double longitude, float accuracy, long timestamp, LocationSource source, float trustworthyAccuracyBound, Duration expirationInterval) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.source = source;
        this.trustworthyAccuracyBound = trustworthyAccuracyBound;
        this.expirationInterval = expirationInterval;
        // Location times are epoch milliseconds, kept here in UTC.
        this.timestamp = new DateTime(timestamp, DateTimeZone.UTC);
    }

    public static ArlLocation create(Location location, LocationSource source, float trustworthyAccuracyBound, Duration expirationInterval){
        return new ArlLocation(location.getLatitude(), location.getLongitude(), location.getAccuracy(), location.getTime(), source, trustworthyAccuracyBound, expirationInterval);
    }

    /**
     * @return время определения геолокации в UTC timezone
     */
    public DateTime getTimestamp() {
        return timestamp == null ? null : timestamp.withZone(DateTimeZone.UTC);
    }

    /**
     * @return флаг неопределенности геолокации. возвращает TRUE если не удалось определить местоположение.
     */
    public boolean isUndefined(){ return this == undefined || accuracy == null; }

    /**
     * @return точность измерения в метрах. null если гелокация неопределена
     */
    @Nullable
    public Float getAccuracy() {
        return accuracy;
    }

    @Override
    public String toString() {
        if (isUndefined()){
            return "UNDEFINED";
        }

        return latitude + " ; " + longitude + " | " + getTrustworthiness().toString() + " | " + getAccuracy()
                + " m | " + source + " | TAB: " + trustworthyAccuracyBound
                + " m | EI: " + PeriodFormat.getDefault().print(expirationInterval.toPeriod());
    }

    /**
     * @return объект {@link Trustworthiness}, показывающий доверительность данной геолокации только на основе точности геолокации
     */
    Trustworthiness getTrustworthinessByAccuracy(){
        // Example with bound 30: accuracy 30.0 is TRUSTED and 30.1 is UNTRUSTED.
        if (isUndefined()) return Trustworthiness.UNDEFINED;
        // Fused fixes are never trusted, whatever their accuracy.
        if (source == LocationSource.Fused) return Trustworthiness.UNTRUSTED;

        /* принадлежность порогу считается доверительной */
        return (accuracy > trustworthyAccuracyBound) ? Trustworthiness.UNTRUSTED : Trustworthiness.TRUSTED;
    }

    /**
     * @return объект {@link Trustworthiness}, показывающий доверительность данной геолокации с учетом точности геолокации и времени ее устаревания
     */
    public Trustworthiness getTrustworthiness(){
        Trustworthiness trustworthinessByAccuracy = getTrustworthinessByAccuracy();
        if (trustworthinessByAccuracy != Trustworthiness.TRUSTED) return trustworthinessByAccuracy;
        // Only a location trusted by accuracy is checked for age, against the interval it was
        // created with.
        if (isExpired(expirationInterval)) return Trustworthiness.UNTRUSTED;

        return Trustworthiness.TRUSTED;
    }

    @Nullable
    public Double getLongitude() {
        return longitude;
    }

    @Nullable
    public Double getLatitude() {
        return latitude;
    }

    /**
     * @return {@code true} если геолокация устарела, иначе {@code false}
     */
    public boolean isExpired(Duration expirationInterval){
        if (isUndefined()) return true;

        long deltaUptimeClock = getDeltaBetweenCreatedAndCurrentUptimeClock();
        // A negative delta means the uptime clock restarted, e.g. an instance deserialized after a
        // reboot, and counts as expired. A delta equal to the interval is still fresh.
        return !((deltaUptimeClock >= 0) && deltaUptimeClock <= expirationInterval.getMillis());
    }

    /**
     * Возвращает количество миллисекунд до устаревания {@link ArlLocation}.
     * Если геолокация устарела, то возвращаемое количество миллисекунд будет отрицательным
     * @return количество миллисекунд до устаревания {@link ArlLocation}
     */
    public long getExpireMillis(Duration expirationInterval){
        long deltaUptimeClock = getDeltaBetweenCreatedAndCurrentUptimeClock();
        // Example: interval 2 h = 7,200,000 ms, created 7,500,000 ms ago, gives -300,000, expired
        // five minutes ago. There is no undefined check here.
        return expirationInterval.getMillis() - deltaUptimeClock;
    }

    /**
     * @return порог точности геолокации через призму которого считается ее доверительность
     */
    public Float getTrustworthyAccuracyBound() {
        return trustworthyAccuracyBound;
    }

    public Duration getExpirationInterval() {
        return expirationInterval;
    }

    public LocationSource getSource() {
        // Undefined locations report LocationSource.Undefined rather than null.
        return isUndefined() ? LocationSource.Undefined : source;
    }

    private long getDeltaBetweenCreatedAndCurrentUptimeClock(){
        return SystemClock.elapsedRealtime() - createdUptimeClock;
    }
}
