/*
 * Turns a list of milestone logs into CSV text for export and builds the matching export file name
 * from the port call and vessel name. Convert writes a "sep=," hint line, a header of eleven
 * columns and one row per log, looking up each log's cluster name through MilestoneService. Dates
 * get a fixed pattern plus the current time zone offset. Both public builders catch every
 * exception: the CSV becomes null and the file name becomes empty.
 */
package arl.terminal.marinelogger.tools;

import android.content.Context;

import arl.terminal.marinelogger.data.DateHelper;
import arl.terminal.marinelogger.db.MilestoneDBRepository;
import arl.terminal.marinelogger.db.PortCallDBRepository;
import arl.terminal.marinelogger.db.keyValue.VesselNameKeyValueRepository;
import arl.terminal.marinelogger.domain.entities.MilestoneLog;
import arl.terminal.marinelogger.domain.entities.PortCall;
import arl.terminal.marinelogger.domain.services.MilestoneService;
import arl.terminal.marinelogger.domain.services.PortCallService;
import arl.terminal.marinelogger.domain.services.about.VesselNameService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MilestoneLogListToCsvConverter{
    private static final Logger logger = LoggerFactory.getLogger(MilestoneLogListToCsvConverter.class);

    /**
     * Returns the header-only CSV for an empty list, or null when anything throws, such as a null
     * list or a log that fails to convert.
     */
    public static String Convert(Context context, List<MilestoneLog> logList, String portCallId){
        CsvBuilder builder;
        try {
            MilestoneService milestoneService = new MilestoneService(new MilestoneDBRepository());
            // A null separator keeps the comma, and true writes the "sep=," line first so
            // spreadsheets split on commas.
            builder = new CsvBuilder(generateHeaderRow(), null, true);

            final int milestoneLogsCount = logList.size();
            if(milestoneLogsCount <= 0) return builder.Build();

            for (MilestoneLog logItem : logList) {
                // Passing null for the port call columns gives exactly the eleven fields in the
                // header order.
                List<String> row = generateContentRow(null, context, logItem, milestoneService);
                builder.append(row);
            }
        } catch (Exception ex) {
            logger.error("Error converting milestone logs to CSV. Cause: {}", ex.getMessage());
            builder = null;
        }
        return builder == null ? null: builder.Build();
    }

    /**
     * Builds "title vessel voyageIn-voyageOut", so title P1, no vessel, VI and VO give "P1  VI-VO"
     * with two spaces; a missing vessel name becomes empty.
     */
    public static String generateFileName(Context context, String portCallId){
        String result = "";
        try{
            PortCallService portCallService = new PortCallService(new PortCallDBRepository());
            PortCall portCall = portCallService.getPortCall(portCallId);

            VesselNameService vesselService = new VesselNameService(new VesselNameKeyValueRepository(context));
            String vesselName = vesselService.getFirstOrDefault();
            vesselName = vesselName == null ? "" : vesselName;

            // The result is only assigned after the whole chain has been evaluated, so any
            // exception, such as a null port call, leaves the empty string.
            result = result
                    .concat(portCall.getTitle() + " ")
                    .concat(vesselName + " ")
                    .concat(portCall.getVoyageIn() + "-")
                    .concat(portCall.getVoyageOut());
        } catch (Exception ex) {
            logger.error("Error generating file name. Cause: {}", ex.getMessage());
        }
        return result;
    }

    private static List<String> generateHeaderRow(){
        return Arrays.asList(
                "Milestone",
                "Cluster",
                "Activity time",
                "Real-time logging",
                "Logged time",
                "Time trustworthiness",
                "Location latitude",
                "Location longitude",
                "Location trustworthiness",
                "Comment",
                "Photo existing"
        );
    }

    private static List<String> generatePortCallColumns(PortCall portCall, String portCallTrade){
        List<String> result = new ArrayList<>();
        result.add(portCall.getTitle()); //port call name
        result.add(portCallTrade); //trade
        result.add(portCall.getVoyageIn()); //vIn
        result.add(portCall.getVoyageOut()); //vOut
        result.add(convertDateToString(portCall.getEta())); //eta
        result.add(convertDateToString(portCall.getEtd())); //etd
        return result;
    }

    /**
     * Returns an empty row for a null log; otherwise the field order here must match
     * generateHeaderRow, because CsvBuilder writes them in list order.
     */
    private static List<String> generateContentRow(List<String> portCallColumns, Context context, MilestoneLog logItem, MilestoneService milestoneService){
        List<String> result = new ArrayList<>();
        if(logItem == null) return result;
        if(portCallColumns != null) result.addAll(portCallColumns);

        String milestoneClusterName = milestoneService.getFirstOrDefaultMilestoneClusterNameById(logItem.getMilestoneClusterId());
        // A cluster that can't be found gives an empty cell instead of null.
        milestoneClusterName = (milestoneClusterName == null) ? "" : milestoneClusterName;

        result.add(logItem.getMilestone().getName());
        result.add(milestoneClusterName);
        result.add(convertDateToString(logItem.getOccurred()));
        // A log with no post timestamp counts as logged in real time.
        result.add(logItem.getPostTimestamp() == null ? "Yes" : "No");
        result.add(convertDateToString(logItem.getTimeValue()));
        result.add(logItem.getTimeTrustworthiness() != null ? logItem.getTimeTrustworthiness().toString() : "");
        // Locale.US makes the decimal mark a point whatever the device locale, rounding to two
        // places, so 51.2345 becomes 51.23.
        result.add(logItem.getLocationLatitude() != null ? String.format(Locale.US,"%.2f", logItem.getLocationLatitude()) : "");
        result.add(logItem.getLocationLongitude() != null ? String.format(Locale.US,"%.2f", logItem.getLocationLongitude()) : "");
        result.add(logItem.getLocationTrustworthiness() != null ? logItem.getLocationTrustworthiness().toString() : "");
        // A null comment is safe here, because CsvBuilder writes null or empty values as empty
        // fields.
        result.add(logItem.getComment());
        result.add(logItem.getPhotos().size() > 0 ? "Yes" : "No");

        return result;
    }

    public static String convertDateToString(DateTime date){
        if(date == null) return "";
        // The offset comes from DateHelper at call time and is not taken from the date's own zone;
        // a null date gives an empty string.
        return DateHelper.dateToString(date.toDate(), "dd MMM yyyy HH:mm") + " " + DateHelper.getCurrentTimeZoneOffset();
    }
}
