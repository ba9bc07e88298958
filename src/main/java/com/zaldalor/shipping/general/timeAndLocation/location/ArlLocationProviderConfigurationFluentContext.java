package com.zaldalor.shipping.general.timeAndLocation.location;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import org.joda.time.Duration;

public class ArlLocationProviderConfigurationFluentContext {
    private float trustworthyAccuracyBound = ArlLocationProviderOptions.Defaults.trustworthyAccuracyBound();
    private Duration expirationTime = ArlLocationProviderOptions.Defaults.expirationTime();
    private Duration locationFindInterval = ArlLocationProviderOptions.Defaults.locationFindInterval();

    private final Context appContext;

    ArlLocationProviderConfigurationFluentContext(Context context) {
        // Application context, so the builder never retains an Activity.
        appContext = context.getApplicationContext();
    }

    /**
     * @param locationFindInterval интервал времени между обновлениями геолокации
     * @return контекст конфигурации
     */
    public ArlLocationProviderConfigurationFluentContext locationFindInterval(Duration locationFindInterval){
        this.locationFindInterval = locationFindInterval;
        return this;
    }
    /**
     * @param trustworthyAccuracyBound пороговое значение точности геолокации. геолокация с точностью ниже заданного порога не считается доверительной
     * @return контекст конфигурации
     */
    public ArlLocationProviderConfigurationFluentContext trustworthyAccuracyBound(float trustworthyAccuracyBound){
        this.trustworthyAccuracyBound = trustworthyAccuracyBound;
        return this;
    }

    /**
     * @param expirationTime интервал времени устаревания геолокации. устаревшая геолокация не считается доверительной
     * @return контекст конфигурации
     */
    public ArlLocationProviderConfigurationFluentContext expirationTime(Duration expirationTime){
        this.expirationTime = expirationTime;
        return this;
    }

    /**
     * Заправка конфигурации и старт {@link ArlLocationProvider}.
     */
    public void start(){
        // Every call sends a new start command; a running service restarts its cycle with these
        // values.
        Intent intent = new Intent(appContext, ArlLocationProvider.class);
        // Durations travel as Serializable extras and are cast back in ArlLocationProviderOptions.
        intent.putExtra(ArlLocationProviderOptions.LOCATION_FIND_INTERVAL, locationFindInterval);
        intent.putExtra(ArlLocationProviderOptions.TRUSTWORTHY_ACCURACY_BOUND, trustworthyAccuracyBound);
        intent.putExtra(ArlLocationProviderOptions.EXPIRATION_TIME, expirationTime);
        // Must agree with the start call below, since startForegroundService requires
        // startForeground.
        intent.putExtra(ArlLocationProviderOptions.START_FOREGROUND, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            appContext.startForegroundService(intent);
        } else {
            appContext.startService(intent);
        }
    }
}
