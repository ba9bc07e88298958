/*
 * Holds the default date-time display pattern, with the day first and a 24-hour time.
 */
package com.zaldalor.shipping.android;

public class DateTimeFormats {
    public static final String DEFAULT = "dd MMM yyyy HH:mm";
}
