// Stand-in for Google Play services' com.google.android.gms.location.SettingsClient: the settings check completes at once.
package com.google.android.gms.location;

import com.google.android.gms.tasks.Task;

public class SettingsClient {
    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        return new Task<>(new LocationSettingsResponse(), null);
    }
}
