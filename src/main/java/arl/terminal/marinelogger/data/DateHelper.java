/*
 * Converts dates between strings and java.util.Date or Joda DateTime values, formats them for
 * display and file names, and builds DateTime values from parts in the default or UTC zone. Stored
 * dates use one UTC pattern with milliseconds, which parseUTCDate reads and dateToUTCString
 * writes, and parse tries ISO before falling back to it. Display helpers take captions and
 * locale-aware formats from Android resources or context. FormatDuration renders the gap between
 * two instants as colon-separated fields.
 */
package arl.terminal.marinelogger.data;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.common.enums.DurationOutputEnum;

import com.zaldalor.shipping.general.tools.settings.ArlLocaleManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DateHelper {
    /**
     * UTC constant date format
     */
    private static final String dateDBFormat = "yyyy-MM-dd HH:mm:ss.SSS";
    /**
     * File-name pattern with minute precision, applied in UTC by dateToFileString.
     */
    private static final String dateFileFormat = "yyyyMMdd-HHmm";

    private static final Logger logger = LoggerFactory.getLogger(DateHelper.class);

    public static DateTime parse(String dateValue) {
        try {
            // A null input returns null before parsing. If Joda's ISO parser throws, the UTC
            // database pattern is tried, and if that also fails the result is null.
            return (dateValue == null) ? null : DateTime.parse(dateValue);
        } catch (Exception ex) {
            Date date = parseUTCDate(dateValue);
            return (date == null) ? null : new DateTime(date);
        }
    }

    public static Date parseUTCDate(String dateValue) {
        if (TextUtils.isEmpty(dateValue))
            return null;

        DateFormat dateFormat = new SimpleDateFormat(dateDBFormat, Locale.ENGLISH);
        // The text carries no zone, so it is read as UTC. A parse error is logged and null is
        // returned.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            return dateFormat.parse(dateValue);
        } catch (ParseException e) {
            logger.error("Parse date error", e);
        }

        return null;
    }

    public static String dateToUTCString(Date date) {
        if (date == null)
            return null;

        // Writes the same UTC pattern parseUTCDate reads, so the two round-trip to the
        // millisecond.
        DateFormat dateFormat = new SimpleDateFormat(dateDBFormat, Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        return dateFormat.format(date);
    }

    public static String getCurrentTimeZoneOffset() {
        TimeZone timeZone = TimeZone.getDefault();
        Calendar cal = GregorianCalendar.getInstance(timeZone);
        // Offset at the current instant, so any daylight saving in effect now is included.
        int offset = timeZone.getOffset(cal.getTimeInMillis());

        // A whole-hour offset prints only the hours, otherwise hours:minutes. Example: 19800000 ms
        // is not whole hours, giving 5 and 30, so the result is "(+5:30)". For -12600000,
        // offset/3600000 is -3 and (-210 % 60) is -30, so abs gives "(-3:30)".
        String hours = (offset % (60 * 60 * 1000) == 0) ? String.format("%d", Math.abs(offset / (60 * 60 * 1000))) :
                String.format("%d:%02d", Math.abs(offset / (60 * 60 * 1000)),
                        Math.abs((offset / (60 * 1000)) % 60));

        return "(" + ((offset >= 0) ? "+" : "-") + hours + ")";
    }

    public static String dateToCompactString(Date date, Date currentDate, Resources res) {
        if (date == null)
            return null;

        String datePrefix = "";
        GregorianCalendar nowDate = new GregorianCalendar();
        nowDate.setTime(currentDate);

        GregorianCalendar convertedDate = new GregorianCalendar();
        convertedDate.setTime(date);

        if (isSameDay(nowDate, convertedDate)) {
            datePrefix = String.format("%s ", res.getString(R.string.today_caption));
        } else {
            // The clone keeps convertedDate unmoved. Adding a day rolls into the next year, so the
            // last day of a year counts as yesterday on the first day of the next.
            GregorianCalendar dayAfterDate = (GregorianCalendar) convertedDate.clone();
            dayAfterDate.add(Calendar.DAY_OF_YEAR, 1);

            if (isSameDay(nowDate, dayAfterDate)) {
                datePrefix = String.format("%s ", res.getString(R.string.yesterday_caption));
            }
        }

        String format = "";
        // With a caption only the time follows. Otherwise the day and abbreviated English month
        // come before the time.
        if (datePrefix.length() == 0) {
            format = "dd MMM HH:mm";
        } else {
            format = "HH:mm";
        }

        return datePrefix + new SimpleDateFormat(format, Locale.ENGLISH).format(date);
    }

    public static String dateToString(Date date, String format) {
        if (date == null)
            return null;

        return new SimpleDateFormat(format, Locale.ENGLISH).format(date);
    }

    public static String dateToFileString(DateTime date) {
        if (date == null)
            return null;

        // Converted to UTC so file names do not depend on the device zone.
        DateTime dateTime = date.withZone(DateTimeZone.UTC);

        return dateTime.toString(DateTimeFormat.forPattern(dateFileFormat));
    }

    /**
     * Compares only year and day of year, each read in its own calendar's time zone.
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {

        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);

    }

    public static String FormatDuration(DateTime start, DateTime end, DurationOutputEnum daysOption, DurationOutputEnum hoursOption, DurationOutputEnum minutesOption, DurationOutputEnum secondsOption) {
        // Each unit is the remainder within the next larger unit, and days is the whole count.
        // Example: 90061000 ms gives 1 day, 1 h, 1 min and 1 s. A negative diff gives negative
        // fields, because Java division truncates toward zero.
        long diff = end.getMillis() - start.getMillis();

        long seconds = (diff / 1000) % 60;
        long minutes = (diff / 60000) % 60;
        long hours = (diff / 3600000) % 24;
        int days = (int) (diff / 86400000);

        String result = "";

        // Always prints the field and OnlyIfPositive prints it only when non-zero. AddToPrevious
        // on days folds them into hours instead, so 1 day 1 hour shows as 25 hours. Any other
        // option omits the field.
        if (daysOption == DurationOutputEnum.Always || (daysOption == DurationOutputEnum.OnlyIfPositive && days > 0)) {
            result += String.format("%02d", days);
        } else if (daysOption == DurationOutputEnum.AddToPrevious) {
            hours += days * 24;
        }

        if (hoursOption == DurationOutputEnum.Always || (hoursOption == DurationOutputEnum.OnlyIfPositive && hours > 0)) {
            // A colon goes before a field only when something is already printed, so skipped
            // leading fields leave no stray separator. %02d pads to two digits but allows more, so
            // 100 days prints as "100".
            if (result.length() > 0) {
                result += ":";
            }

            result += String.format("%02d", hours);
        }

        if (minutesOption == DurationOutputEnum.Always || (minutesOption == DurationOutputEnum.OnlyIfPositive && minutes > 0)) {
            if (result.length() > 0) {
                result += ":";
            }

            result += String.format("%02d", minutes);
        }

        if (secondsOption == DurationOutputEnum.Always || (secondsOption == DurationOutputEnum.OnlyIfPositive && seconds > 0)) {
            if (result.length() > 0) {
                result += ":";
            }

            result += String.format("%02d", seconds);
        }

        return result;
    }


    public static String convertDateTimeToStringDateFormat(DateTime dateTime, Context context) {
        if (dateTime == null) {
            return null;
        }
        String settingLanguage = ArlLocaleManager.getLanguage(context);
        // The calendar uses the locale chosen in app settings, while the pattern is Android's
        // short date format for the context.
        Calendar calendar = dateTime.toCalendar(ArlLocaleManager.getLocale(settingLanguage));
        java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
        return dateFormat.format(calendar.getTime());
    }

    public static String convertDateTimeToStringTimeFormat(DateTime dateTime, Context context) {
        if (dateTime == null) {
            return null;
        }
        String settingLanguage = ArlLocaleManager.getLanguage(context);
        Calendar calendar = dateTime.toCalendar(ArlLocaleManager.getLocale(settingLanguage));
        java.text.DateFormat dateFormat = android.text.format.DateFormat.getTimeFormat(context);
        return dateFormat.format(calendar.getTime());
    }

    public static DateTime createDateTimeWithLocalTimeZone(DateTime date, int hour, int minute) {

        // Keeps the calendar date of date as seen in its own zone, then sets the given hour and
        // minute in the device's default zone with seconds and millis zeroed. Joda throws if that
        // local time falls in a daylight-saving gap.
        return new DateTime(date.getYear(),
                date.getMonthOfYear(),
                date.getDayOfMonth(),
                hour,
                minute,
                0,
                0,
                DateTimeZone.getDefault());
    }

    public static DateTime createDateTimeWithLocalTimeZone(DateTime datetime, DateTime date) {

        // Date fields come from date and time-of-day fields from datetime, each read in its own
        // zone, and the result is placed in the default zone.
        return new DateTime(date.getYear(),
                date.getMonthOfYear(),
                date.getDayOfMonth(),
                datetime.getHourOfDay(),
                datetime.getMinuteOfHour(),
                datetime.getSecondOfMinute(),
                datetime.getMillisOfSecond(),
                DateTimeZone.getDefault());
    }

    public static DateTime createDateTimeWithUtcTimeZone(DateTime datetime) {

        // Relabels the wall-clock fields as UTC rather than converting the instant, and drops
        // seconds and millis. Example: 10:30 at +02:00 becomes 10:30 UTC, two hours later as an
        // instant.
        return new DateTime(datetime.getYear(),
                datetime.getMonthOfYear(),
                datetime.getDayOfMonth(),
                datetime.getHourOfDay(),
                datetime.getMinuteOfHour(),
                0,
                0,
                DateTimeZone.UTC);
    }

    public static DateTime createUtcYearOnlyDateTime(int year) {
        // Partial dates are padded with the first month or day and midnight, in UTC.
        return new DateTime(year, 1,1,0,0,0,0, DateTimeZone.UTC);
    }

    public static DateTime createUtcYearMonthDateTime(int year,int monthOfYear) {
        return new DateTime(year,monthOfYear,1,0,0,0,0, DateTimeZone.UTC);
    }

    public static DateTime createUtcYearMonthDayDateTime(int year,int monthOfYear,int dayOfMonth) {
        return new DateTime(year,monthOfYear,dayOfMonth,0,0,0,0, DateTimeZone.UTC);
    }

    public static DateTime createUtcTimeOnlyDateTime(int hourOfDay,int minuteOfHour) {
        // Time-only values sit on year 1, January 1, in UTC.
        return new DateTime(1,1,1,hourOfDay,minuteOfHour,0,0, DateTimeZone.UTC);
    }

    public static DateTime createUtcHourOnlyDateTime(int hourOfDay) {
        return new DateTime(1,1,1,hourOfDay,0,0,0, DateTimeZone.UTC);
    }

    public static DateTime parseDateTimeFromString(String dateTime, String pattern, DateTimeZone dateTimeZone)
    {
        // The string is read as wall-clock time in the given zone. Text that does not match the
        // pattern throws IllegalArgumentException from Joda.
        DateTimeFormatter formatter =  DateTimeFormat.forPattern(pattern).withZone(dateTimeZone);
        return formatter.parseDateTime(dateTime);
    }

}
