/*
 * Local broadcast action and extra key for location changes, prefixed with the class name so they
 * stay unique across the app.
 */
package com.zaldalor.shipping.general.timeAndLocation.location;

public class LocationStorageEvents {
    public static class LocationChanged {
        public static final String INTENT = LocationChanged.class.getName() + ".INTENT";
        public static final String LOCATION = LocationChanged.class.getName() + ".LOCATION";
    }
}
