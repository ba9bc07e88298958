/*
 * Formats Joda DateTime values with a caller-given pattern and locale, returning an empty string
 * for null; getFormat supplies the default day-month-year-time pattern.
 */
package com.zaldalor.shipping.general.tools;

import java.util.Locale;

import org.joda.time.DateTime;

public class ArlDateTimeToStringFormatter {
    private static final String defaultFormat = "dd MMM yyyy HH:mm";

    public static String format(DateTime value, String pattern, Locale locale) {
        return value == null ? "" : value.toString(pattern, locale);
    }

    public static String getFormat() {
        return defaultFormat;
    }
}
