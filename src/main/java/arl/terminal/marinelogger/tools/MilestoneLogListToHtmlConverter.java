/*
 * Builds an HTML report of milestone logs by filling placeholder tokens in HTML templates read
 * from the app's assets. Convert loads the page template and fills in the app name, the launcher
 * icon, the vessel name and the generation time. It gets the milestone item block from
 * convertMilestoneLogs, which repeats a second, per-item template once for each log. Every
 * substitution goes through replaceAll, which edits the StringBuilder in place. A missing template
 * or any exception makes Convert return null rather than a partly filled page.
 */
package arl.terminal.marinelogger.tools;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.text.TextUtils;

import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.data.DateHelper;
import arl.terminal.marinelogger.db.MilestoneDBRepository;
import arl.terminal.marinelogger.db.keyValue.VesselNameKeyValueRepository;
import arl.terminal.marinelogger.domain.entities.Milestone;
import arl.terminal.marinelogger.domain.entities.MilestoneLog;
import arl.terminal.marinelogger.domain.services.MilestoneService;
import arl.terminal.marinelogger.domain.services.about.VesselNameService;

import com.zaldalor.shipping.general.timeAndLocation.time.ArlTimeProvider;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MilestoneLogListToHtmlConverter {
    private final static Logger logger = LoggerFactory.getLogger(MilestoneLogListToHtmlConverter.class);
    /**
     * Tokens written into the templates and swapped out in place by replaceAll. None of them is a
     * prefix of another, so replacing one token cannot damage a longer token that is filled in
     * later.
     */
    private final static String PH_PHOTO_DISPLAY_VALUE = "PH_PhotoDisplayValue";
    private final static String PH_POST_LOGGING_DISPLAY_VALUE = "PH_PostLoggingDisplayValue";
    private final static String PH_MILESTONE_COLOR = "PH_MilestoneColor";
    private final static String PH_MILESTONE_IMAGE_STRING = "PH_MilestoneImageString";
    private final static String PH_MILESTONENAME = "PH_MilestoneName";
    private final static String PH_MILESTONE_OCCURED = "PH_MilestoneOccured";
    private final static String PH_MILESTONE_COMMENT = "PH_MilestoneComment";
    private final static String PH_MILESTONE_ITEMS = "PH_MilestoneItems";
    private final static String PH_GENERATED_DATE = "PH_GeneratedDate";
    private final static String PH_APP_NAME = "PH_AppName";
    private final static String PH_APP_ICON_STRING = "PH_AppIconString";
    private final static String PH_VESSEL_NAME = "PH_VesselName";

    /**
     * Returns the filled page, or null when either template cannot be read or any step throws. The
     * milestoneLogs list must not be null, because its size is read without a check.
     */
    public static StringBuilder Convert(final Context context, List<MilestoneLog> milestoneLogs, String subcontractorName) {
        try {
            // The outer page template comes from the assets folder, and LoadTemplate gives null
            // when the asset cannot be opened or read.
            StringBuilder template = LoadTemplate(context, "MilestoneLogsTemplateForPDF.html");
            if (template == null)
                return null;

            replaceAll(template, PH_APP_NAME, context.getString(R.string.app_name));

            // The launcher icon is decoded from resources and turned into a string by
            // ImageHelper.convert, which is placed where the template expects the icon.
            String appIconString = ImageHelper.convert(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
            replaceAll(template, PH_APP_ICON_STRING, appIconString);

            VesselNameService vesselNameService = new VesselNameService(new VesselNameKeyValueRepository(context));
            String vesselName = vesselNameService.getFirstOrDefault();
            // A missing vessel name becomes an empty string. A present one is HTML-encoded so that
            // characters such as < or & do not break the markup.
            replaceAll(template, PH_VESSEL_NAME, vesselName == null ? "" : htmlEncode(vesselName));

            // With no logs the item template is never loaded, so a missing item template only
            // makes Convert fail when there is at least one log.
            if (milestoneLogs.size() > 0) {
                StringBuilder milestoneItemsHtml = convertMilestoneLogs(context, milestoneLogs);
                if (milestoneItemsHtml == null)
                    return null;
                replaceAll(template, PH_MILESTONE_ITEMS, milestoneItemsHtml.toString());
            } else {
                replaceAll(template, PH_MILESTONE_ITEMS, "");
            }
            // The provider's time is moved to the device's default zone before formatting, so the
            // printed clock time is local.
            DateTime currentDate = ArlTimeProvider.getInstance().get().getTime();
            String currentDateString = convertDateToString(currentDate.withZone(DateTimeZone.getDefault()));
            replaceAll(template, PH_GENERATED_DATE, currentDateString);
            // The filled template is copied into a fresh builder, and that copy is returned.
            StringBuilder htmlBuilder = new StringBuilder();
            htmlBuilder.append(template);
            return htmlBuilder;

        } catch (Exception ex) {
            // Only the exception message is logged, with no stack trace, and the caller sees just
            // the null result.
            logger.error("Error converting milestone logs to HTML. Cause: {}", ex.getMessage());
            return null;
        }
    }

    /**
     * Each log gets its own copy of the item template, so the loaded template stays unfilled and
     * can be reused for the next log. The filled copies are joined in list order with nothing
     * between them.
     */
    private static StringBuilder convertMilestoneLogs(final Context applicationContext, List<MilestoneLog> milestoneLogs) {
        StringBuilder milestoneLogsStringBuilder = new StringBuilder();
        StringBuilder milestoneLogTemplate = LoadTemplate(applicationContext, "MilestoneLogItemTemplateForPDF.html");
        if (milestoneLogTemplate == null)
            return null;
        MilestoneService service = new MilestoneService(new MilestoneDBRepository());
        for (MilestoneLog milestoneLog : milestoneLogs) {
            StringBuilder milestoneLogHtml = new StringBuilder();
            milestoneLogHtml.append(milestoneLogTemplate);
            // When no cluster name is found, an empty string is used, so a milestone named "Berth"
            // gets the title "Berth, ".
            String clusterName = service.getFirstOrDefaultMilestoneClusterNameById(milestoneLog.getMilestoneClusterId());
            if (clusterName == null)
                clusterName = "";
            // getPhotos() must return a list, because its size is read directly. An empty list
            // hides the photo marker.
            boolean havePhoto = milestoneLog.getPhotos().size() > 0;
            boolean hasPost = milestoneLog.getPostTimestamp() != null;
            Milestone milestone = milestoneLog.getMilestone();
            replaceAll(milestoneLogHtml, PH_MILESTONE_COLOR, htmlEncode(milestone.getColour()));
            String milestoneImageString = ImageHelper.convert(milestone.getBitmap(applicationContext.getResources()));
            replaceAll(milestoneLogHtml, PH_MILESTONE_IMAGE_STRING, milestoneImageString);
            replaceAll(milestoneLogHtml, PH_MILESTONENAME, htmlEncode(getMilestoneTitle(milestone.getName(),clusterName, havePhoto)));
            // The strings "inline" and "none" are CSS display values, so each flag shows or hides
            // its part of the item template.
            replaceAll(milestoneLogHtml, PH_PHOTO_DISPLAY_VALUE, havePhoto ? "inline" : "none");
            replaceAll(milestoneLogHtml, PH_POST_LOGGING_DISPLAY_VALUE, hasPost ? "inline" : "none");
            // A null occurred time formats to an empty string through convertDateToString.
            replaceAll(milestoneLogHtml, PH_MILESTONE_OCCURED, convertDateToString(milestoneLog.getOccurred()));


            // A null comment stays null after htmlEncode, and replaceAll then substitutes an empty
            // string.
            replaceAll(milestoneLogHtml, PH_MILESTONE_COMMENT, htmlEncode(milestoneLog.getComment()));
            milestoneLogsStringBuilder.append(milestoneLogHtml);
        }
        return milestoneLogsStringBuilder;
    }

    /**
     * Formats as "dd MMM yyyy HH:mm" followed by a space and the offset from
     * DateHelper.getCurrentTimeZoneOffset(). The offset comes from that call, not from the
     * DateTime's own zone. A null input gives "".
     */
    public static  String  convertDateToString(DateTime dateTime){
        if (dateTime == null)
            return "";
        return DateHelper.dateToString(dateTime.toDate(), "dd MMM yyyy HH:mm") + " " + DateHelper.getCurrentTimeZoneOffset();

    }

    /**
     * Reads the asset as UTF-8, one line at a time. readLine drops the line breaks, so every line
     * of the template is joined into one. A read failure logs and returns null, while a failure on
     * close is only logged.
     */
    private static StringBuilder LoadTemplate(final Context context, String templateName) {
        StringBuilder returnString = new StringBuilder();
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(context.getAssets().open(templateName), "UTF-8"));

            String str;
            while ((str = in.readLine()) != null) {
                returnString.append(str);
            }
        } catch (IOException e) {
            logger.error(e.getMessage());
            return null;
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (IOException e) {
                logger.error(e.getMessage());
            }
        }
        return returnString;
    }

    /**
     * Replaces every occurrence of oldString, treating a null or empty replacement as "". For
     * example, with "aXa", "a" becomes "aa": the first pass gives "aaXa", the search resumes at
     * index 2 and finds index 3, giving "aaXaa", and the next search from index 5 finds nothing.
     */
    private static void replaceAll(StringBuilder in, String oldString, String newString) {
        if (TextUtils.isEmpty(newString))
            newString = "";
        int index = in.indexOf(oldString);
        int newStringLen = newString.length();
        // continue searching after the inserted text so it is never replaced again
        while (index != -1) {
            in.replace(index, index + oldString.length(), newString);
            index = in.indexOf(oldString, index + newStringLen);
        }
    }

    /**
     * Null or empty text returns "". Otherwise the width limit drops by 20 when an icon is
     * present. Each pass cuts the text to length characters plus "..." if it is longer than that,
     * measures it with a default Paint, and lowers length by one until the measured width fits.
     */
    private static String cutString(String value, int length, boolean haveIcon, int screenWidth) {
        if (value == null || value.equals(""))
            return "";
        Paint paint = new Paint();
        if (haveIcon)
            screenWidth = screenWidth - 20;
        float measuredWidth = 0;
        String result;
        // shorten the text one character at a time until it fits the available width
        do {
            if (value.length() > length)
                result = value.substring(0, length) + "...";
            else
                result = value;

            measuredWidth = paint.measureText(result);
            length--;
        } while (measuredWidth > screenWidth);
        return result;
    }

    /**
     * Null passes through unchanged, so callers that feed replaceAll end up with an empty string.
     */
    private static String htmlEncode(String value) {
        if (value == null)
            return null;
        return TextUtils.htmlEncode(value);
    }

    /**
     * Joins the name and group with a comma, so "Berth" and "Arrival" give "Berth, Arrival".
     */
    private static String getMilestoneTitle(String milestoneName, String milestoneGroup, boolean hasAttachment) {
        return milestoneName + ", " + milestoneGroup ;
    }
}
