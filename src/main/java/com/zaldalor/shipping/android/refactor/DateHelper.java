/*
 * Static helpers that convert between java.util.Date, Joda DateTime and server date strings, and
 * that give a compact text form of a Joda Period. Each method builds its own SimpleDateFormat or
 * formatter on every call, so no formatter is shared between threads. The UTC methods use
 * Locale.ENGLISH and the UTC zone. The conversion methods return null for null input.
 */
package com.zaldalor.shipping.android.refactor;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DateHelper {
    private static final Logger logger = LoggerFactory.getLogger(DateHelper.class);

    /**
     * Millisecond precision with no zone. The 'Z' variant adds an RFC 822 offset, which is +0000
     * here because its formatter is set to UTC.
     */
    private static final String dateISOFormat = "yyyy-MM-dd HH:mm:ss.SSS";
    private static final String dateOffsetISOFormat = "yyyy-MM-dd HH:mm:ss.SSSZ";

    public static String dateToUTCString(Date date) {
        if (date == null) {
            return null;
        }

        DateFormat df = new SimpleDateFormat(dateISOFormat, Locale.ENGLISH);
        df.setTimeZone(TimeZone.getTimeZone("UTC"));

        return df.format(date);
    }

    public static String formatServerString(String serverFormatString) {
        if (serverFormatString == null) {
            return null;
        }

        // Reformats an ISO string into the space-separated millisecond pattern, with no zone
        // suffix.
        DateTimeFormatter dtf = DateTimeFormat.forPattern(dateISOFormat);

        return dtf.print(DateTime.parse(serverFormatString));
    }

    public static Date serverStringToDate(String serverFormatString) {
        if (serverFormatString == null) {
            return null;
        }

        return DateTime.parse(serverFormatString).toDate();
    }

    public static String dateToUTCOffsetString(Date date) {
        if (date == null) {
            return null;
        }

        DateFormat df = new SimpleDateFormat(dateOffsetISOFormat, Locale.ENGLISH);
        df.setTimeZone(TimeZone.getTimeZone("UTC"));

        return df.format(date);
    }

    public static Date parseUTCDate(String date) {
        // TextUtils.isEmpty covers both null and "", so both return null without logging.
        if (TextUtils.isEmpty(date)) {
            return null;
        }

        DateFormat df = new SimpleDateFormat(dateISOFormat, Locale.ENGLISH);
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // A parse failure is logged and then null is returned instead of an exception, so
            // callers must handle null.
            return df.parse(date);
        } catch (ParseException e) {
            logger.error("Parse date error", e);
        }

        return null;
    }

    /**
     * Shows only the largest nonzero unit. For example, 2 days and 5 hours gives "2d" and 3 hours
     * gives "3h". Any years, months or weeks give "> 7d", and less than a minute gives "< 1m".
     * Fields are read as stored, without normalizing, so a Period of 30 days gives "30d".
     */
    public static String formatPeriodToShort(Period period) {
        DecimalFormat df = new DecimalFormat();

        if (period.getYears() > 0 || period.getMonths() > 0 || period.getWeeks() > 0) {
            return "> 7d";
        } else if (period.getDays() > 0) {
            return df.format(period.getDays()) + "d";
        } else if (period.getHours() > 0) {
            return df.format(period.getHours()) + "h";
        } else if (period.getMinutes() > 0) {
            return df.format(period.getMinutes()) + "m";
        }

        return "< 1m";
    }
}
