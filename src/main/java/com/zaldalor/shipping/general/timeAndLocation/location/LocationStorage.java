/*
 * Persists the latest location as Gson JSON in default shared preferences through a process-wide
 * singleton, and announces each save with a local broadcast. Save and read are synchronized on the
 * single instance. The broadcast is sent only after commit returns, so a receiver that calls
 * getOrDefault reads the new value.
 */
package com.zaldalor.shipping.general.timeAndLocation.location;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.fatboyindustrial.gsonjodatime.Converters;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class LocationStorage {
    private static LocationStorage instance;

    public static synchronized LocationStorage getInstance(Context context) {
        if (instance == null) {
            // Holds the application context, so the singleton does not keep an activity alive.
            instance = new LocationStorage(context.getApplicationContext());
        }
        return instance;
    }

    private final Context context;
    private LocationStorage(Context context) {
        this.context = context;
    }

    private static final String LOCATION = ArlLocation.class.getName() + ".location_value";

    private SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Registers Joda-Time DateTime converters on the one Gson instance used for both writing and
     * reading.
     */
    private final Gson gson = Converters.registerDateTime(new GsonBuilder()).create();

    synchronized void save(ArlLocation location) {
        SharedPreferences.Editor preferencesEditor = getPreferences().edit();
        preferencesEditor.putString(LOCATION, gson.toJson(location));
        preferencesEditor.commit();

        broadcastStoredLocationChanged(location);
    }

    public synchronized ArlLocation getOrDefault() {
        // With nothing stored yet, returns ArlLocation.undefined() instead of null.
        String json = getPreferences().getString(LOCATION, null);
        return json == null ? ArlLocation.undefined() : gson.fromJson(json, ArlLocation.class);
    }

    private void broadcastStoredLocationChanged(ArlLocation location) {
        Intent intent = new Intent(LocationStorageEvents.LocationChanged.INTENT);
        intent.putExtra(LocationStorageEvents.LocationChanged.LOCATION, location);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
