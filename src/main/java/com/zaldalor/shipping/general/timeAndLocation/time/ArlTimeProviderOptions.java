/*
 * Settings for how time elevation proceeds. They are built inside the service from the Intent
 * extras written by the fluent context, and each missing extra falls back to its value in
 * Defaults. The set methods return a deep copy with one field changed and leave the receiver
 * untouched. A caller therefore passes the returned copy to ArlTimeProvider.setOptions, which
 * compares it with the current options and restarts elevation if they differ.
 */
package com.zaldalor.shipping.general.timeAndLocation.time;

import android.content.Intent;

import com.zaldalor.shipping.general.timeAndLocation.ArlTimeAndLocationLoggerProvider;
import com.zaldalor.shipping.general.tools.ObjectHelper;

import java.io.Serializable;

import org.joda.time.Duration;
import org.slf4j.Logger;

/**
 * These options describe how the time trustworthiness should be progressed.
 */
public final class ArlTimeProviderOptions implements Serializable {
    /**
     * The keys are prefixed with the canonical class name so they cannot clash with other extras
     * on the same Intent.
     */
    final static String UNTRUSTED_IS_ENOUGH = ArlTimeProviderOptions.class.getCanonicalName() + ".OPTIONS.UNTRUSTED_IS_ENOUGH";
    final static String TIME_SERVER_URL = ArlTimeProviderOptions.class.getCanonicalName() + ".OPTIONS.TIME_SERVER_URL";
    final static String WAIT_INTERVAL_ON_ERROR = ArlTimeProviderOptions.class.getCanonicalName() + ".OPTIONS.WAIT_INTERVAL_ON_ERROR";
    final static String START_FOREGROUND = ArlTimeProviderOptions.class.getCanonicalName() + ".OPTIONS.START_FOREGROUND";

    private final Logger logger;

    /**
     * These fallbacks serve both the fluent context's initial values and the extraction below.
     */
    public static final class Defaults {
        /**
         * If true, the elevating step is skipped even if current time trustworthiness is untrusted.
         * If false, the elevating step runs until trusted time has been received.
         */
        public static boolean untrustedIsEnough() {
            return false;
        }

        /**
         * Contains an URL of the time server.
         */
        public static String timeServerUrl() {
            return "http://timeserver.example/ge/api/mobile/time/";
        }

        /**
         * The time interval of period repetitively trying to load the time from time server if an error occurred.
         */
        public static Duration waitIntervalOnError() {
            return Duration.standardSeconds(60);
        }

        /**
         * The flag showing whether time provider should run foreground service on startup.
         */
        public static boolean doStartForeground() {
            return false;
        }
    }

    //
    // Fields __________________________________________________________________________________________
    //

    private boolean untrustedIsEnough;

    private String timeServerUrl;

    private Duration waitIntervalOnError;

    private boolean doStartForeground;

    //
    // Ctor ____________________________________________________________________________________________
    //
    ArlTimeProviderOptions(Intent intent) {
        this.logger = ArlTimeAndLocationLoggerProvider.get(ArlTimeProviderOptions.class);

        untrustedIsEnough = extractUntrustedIsEnough(intent);
        timeServerUrl = extractTimeServerUrl(intent);
        waitIntervalOnError = extractWaitIntervalOnError(intent);
        doStartForeground = extractDoStartForeground(intent);
    }

    /**
     * A missing extra yields the 60-second default. An extra of another type under this key fails
     * the cast with ClassCastException.
     */
    private Duration extractWaitIntervalOnError(Intent intent) {
        Duration duration = (Duration) intent.getSerializableExtra(WAIT_INTERVAL_ON_ERROR);

        if (duration == null)
            duration = Defaults.waitIntervalOnError();

        return duration;
    }

    private boolean extractUntrustedIsEnough(Intent intent) {
        // An absent extra gives false, so elevation continues until a trusted time arrives.
        return intent.getBooleanExtra(UNTRUSTED_IS_ENOUGH, Defaults.untrustedIsEnough());
    }

    /**
     * Both a null and an empty value fall back to the default and log a warning. Any other value
     * is taken as given, without checking that it is a URL.
     */
    private String extractTimeServerUrl(Intent intent) {
        String value = intent.getStringExtra(TIME_SERVER_URL);
        if (value == null || value.isEmpty()) {
            String defaultUrl = Defaults.timeServerUrl();
            logger.warn("Northwind time server URL is not correct. Default one (" + defaultUrl + ") is used.");
            return defaultUrl;
        }

        return value;
    }

    private boolean extractDoStartForeground(Intent intent) {
        // Defaults to false. The fluent context always sets this extra explicitly, true on Android
        // O and later.
        return intent.getBooleanExtra(START_FOREGROUND, Defaults.doStartForeground());
    }

    //
    // Methods ____________________________________________________________________________________
    //
    public boolean getUntrustedIsEnough() {
        return untrustedIsEnough;
    }

    /**
     * The copy carries every other field over, so chained calls such as
     * setUntrustedIsEnough(true).setWaitIntervalOnError(d) build up changes without touching the
     * original.
     */
    public ArlTimeProviderOptions setUntrustedIsEnough(boolean untrustedIsEnough) {
        ArlTimeProviderOptions copy = ObjectHelper.deepCopy(this);
        copy.untrustedIsEnough = untrustedIsEnough;
        return copy;
    }

    public String getTimeServerUrl() {
        return timeServerUrl;
    }

    public ArlTimeProviderOptions setTimeServerUrl(String timeServerUrl) {
        ArlTimeProviderOptions copy = ObjectHelper.deepCopy(this);
        copy.timeServerUrl = timeServerUrl;
        return copy;
    }

    public Duration getWaitIntervalOnError() {
        return waitIntervalOnError;
    }

    public ArlTimeProviderOptions setWaitIntervalOnError(Duration waitIntervalOnError) {
        ArlTimeProviderOptions copy = ObjectHelper.deepCopy(this);
        copy.waitIntervalOnError = waitIntervalOnError;
        return copy;
    }

    public boolean doStartForeground() {
        return doStartForeground;
    }
}
