/*
 * Holds the default date-time pattern: time first, then day.month.year.
 */
package com.zaldalor.shipping.general.timeAndLocation;

public class Constants {
    public static final String DEFAULT_TIME_FORMAT = "HH:mm:ss dd.MM.yyyy";
}
