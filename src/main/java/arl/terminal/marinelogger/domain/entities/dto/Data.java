/*
 * Holds the export file name and the milestone-log flag for ManifestFileDto.
 */
package arl.terminal.marinelogger.domain.entities.dto;

class Data {

    Data(String fileName, boolean isMilestoneLog) {
        this.fileName = fileName;
        this.isMilestoneLog = isMilestoneLog;
    }

    private String fileName;

    private boolean isMilestoneLog;

}
