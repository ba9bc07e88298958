/*
 * A fluent builder that starts from ArlTimeProviderOptions.Defaults and collects provider
 * settings. It writes them as Intent extras under the keys that ArlTimeProviderOptions reads back
 * inside the service. start() launches ArlTimeProvider. On Android O and later it asks for a
 * foreground service and sets the foreground flag, so the service calls startForeground.
 */
package com.zaldalor.shipping.general.timeAndLocation.time;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import org.joda.time.Duration;

public final class ArlTimeProviderConfigurationFluentContext {
    private Context applicationContext;

    private boolean untrustedIsEnough = ArlTimeProviderOptions.Defaults.untrustedIsEnough();
    private String timeServerUrl = ArlTimeProviderOptions.Defaults.timeServerUrl();
    private Duration waitIntervalOnError = ArlTimeProviderOptions.Defaults.waitIntervalOnError();

    public ArlTimeProviderConfigurationFluentContext(Context applicationContext) {
        this.applicationContext = applicationContext.getApplicationContext();
    }

    /**
     * Can only switch the flag on; it stays false unless this is called.
     */
    public ArlTimeProviderConfigurationFluentContext untrustedIsEnough() {
        untrustedIsEnough = true;
        return this;
    }

    public ArlTimeProviderConfigurationFluentContext timeServerUrl(String timeServerUrl) {
        this.timeServerUrl = timeServerUrl;
        return this;
    }

    /**
     * Setups the time interval before reloading elevating data from the time server in case
     * of an error.
     */
    public ArlTimeProviderConfigurationFluentContext waitIntervalOnError(Duration waitIntervalOnError) {
        this.waitIntervalOnError = waitIntervalOnError;
        return this;
    }

    public void start() {
        // The same SDK check picks both the flag and the start call, so a foreground start always
        // comes with the flag that makes the service post its notification.
        Intent timeProviderIntent = getIntent(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            applicationContext.startForegroundService(timeProviderIntent);
        } else {
            applicationContext.startService(timeProviderIntent);
        }
    }

    public Intent getIntent(boolean startForeground) {
        Intent intent = new Intent(applicationContext, ArlTimeProvider.class);

        intent.putExtra(ArlTimeProviderOptions.UNTRUSTED_IS_ENOUGH, untrustedIsEnough);
        intent.putExtra(ArlTimeProviderOptions.TIME_SERVER_URL, timeServerUrl);
        // The Joda Duration travels as a Serializable extra and is cast back by
        // ArlTimeProviderOptions.
        intent.putExtra(ArlTimeProviderOptions.WAIT_INTERVAL_ON_ERROR, waitIntervalOnError);
        intent.putExtra(ArlTimeProviderOptions.START_FOREGROUND, startForeground);

        return intent;
    }
}
