/*
 * A process-wide singleton that persists a single ArlTime as JSON in the default shared
 * preferences and sends a local TimeChanged broadcast after each save. Gson with the Joda
 * converters writes all fields, including the saved elapsedRealtime. A restored ArlTime therefore
 * still adds the time elapsed since it was created. All public state access is synchronized on the
 * single instance.
 */
package com.zaldalor.shipping.general.timeAndLocation.time;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.fatboyindustrial.gsonjodatime.Converters;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class TimeStorage {
    private static TimeStorage instance;

    public static synchronized TimeStorage getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the singleton holds no activity, whichever context
            // the first caller passes.
            instance = new TimeStorage(context.getApplicationContext());
        }
        return instance;
    }

    private final Context context;
    private TimeStorage(Context context) {
        this.context = context;
    }

    private static final String TIME = ArlTime.class.getName() + ".time_value";

    private SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private final Gson gson = Converters.registerDateTime(new GsonBuilder()).create();

    synchronized boolean hasTime() {
        return getPreferences().getString(TIME, null) != null;
    }

    synchronized void save(ArlTime time) {
        SharedPreferences.Editor preferencesEditor = getPreferences().edit();
        final String serializedTime = gson.toJson(time);
        preferencesEditor.putString(TIME, serializedTime);
        // commit writes synchronously, so a hasTime() or get() right after the save sees the new
        // value.
        preferencesEditor.commit();

        broadcastStoredTimeChanged(time);
    }

    /**
     * Returns null when nothing is stored, because Gson maps null JSON input to null.
     */
    public synchronized ArlTime get() {
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString(TIME, null);
        return gson.fromJson(json, ArlTime.class);
    }

    private void broadcastStoredTimeChanged(ArlTime arlTime) {
        Intent intent = new Intent(TimeStorageEvents.TimeChanged.INTENT);
        // ArlTime is Serializable, which lets it ride as an Intent extra.
        intent.putExtra(TimeStorageEvents.TimeChanged.TIME, arlTime);

        // LocalBroadcastManager delivers only to receivers registered in this process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public synchronized void clear() {
        SharedPreferences.Editor preferencesEditor = getPreferences().edit();
        preferencesEditor.remove(TIME);
        preferencesEditor.commit();
    }
}
