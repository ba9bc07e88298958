package arl.terminal.marinelogger.domain.entities.dto;

import arl.terminal.marinelogger.data.DateHelper;

import org.joda.time.DateTime;

public class ManifestFileDto {

    private String authToken;

    /**
     * The data object that contains the full export file name
     */
    private Data data;

    private String version;

    /**
     * Date of the manifest file creation on the local device
     */
    private String created;

    /**
     * All fields are private and set only here.
     */
    public ManifestFileDto(String authToken, String fileName, boolean isMilestoneLog,
                           String version, DateTime created) {
        this.authToken = authToken;
        this.data = new Data(fileName, isMilestoneLog);
        this.version = version;
        // The creation time is stored as a string from DateHelper.dateToFileString, not as a
        // DateTime.
        this.created = DateHelper.dateToFileString(created);
    }
}
