// Stand-in for Google Play services' com.google.android.gms.location.LocationSettingsStatusCodes.
package com.google.android.gms.location;

public class LocationSettingsStatusCodes {
    public static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;
}
