/*
 * The action name and extra key of the local broadcast that TimeStorage sends carrying the newly
 * saved ArlTime.
 */
package com.zaldalor.shipping.general.timeAndLocation.time;

public class TimeStorageEvents {
    public static class TimeChanged {
        public static final String INTENT = TimeChanged.class.getName() + ".INTENT";
        public static final String TIME = TimeChanged.class.getName() + ".TIME";
    }
}
