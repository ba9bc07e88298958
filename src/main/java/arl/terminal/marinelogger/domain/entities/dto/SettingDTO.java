/*
 * Carries device settings in transfer form and builds a Setting entity from them. Interval values
 * arrive as text and are parsed by PeriodFormatter.parse. Flags, limits and text values are copied
 * across as they are.
 */
package arl.terminal.marinelogger.domain.entities.dto;

import arl.terminal.marinelogger.domain.entities.Setting;

import com.zaldalor.shipping.general.tools.PeriodFormatter;

public class SettingDTO {

    public String gpsDataExpirationInterval;

    public String gpsSyncFrequency;

    public String dataSyncFrequency;

    public int logChunkSize;

    public String version;

    public boolean allowPostTimestamps;

    public boolean allowExportToPDFOnDevice;

    public boolean allowExportToCSVOnDevice;

    public boolean allowExportToZipOnDevice;

    public boolean allowSyncToCloud;

    public boolean allowMilestonesComments;

    public boolean allowPhotoLogging;

    public boolean enablePortCalls;

    public boolean allowContainerOCR;

    public boolean allowGeneralOCR;

    public boolean allowBarcode;
    /**
     * Boxed, so it may be null here; getSettingsFromDTO hands it to setLogLimit as is.
     */
    public Integer logLimit;
    public String segmentValues;
    public String defaultCommentValues;
    public String expirationPeriodForEditOnMobile;

    public boolean allowEditOnMobile;

    public Integer dataExpirationPeriodInDays;

    /**
     * Builds a new Setting on each call. Null or malformed period text behaves as
     * PeriodFormatter.parse does, and an exception thrown there means no Setting is returned.
     */
    public Setting getSettingsFromDTO() {
        Setting setting = new Setting();
        setting.setGpsDataExpirationInterval(PeriodFormatter.parse(this.gpsDataExpirationInterval));
        setting.setGpsSyncFrequency(PeriodFormatter.parse(this.gpsSyncFrequency));
        // dataSyncFrequency feeds the entity's server sync frequency; this is the only field whose
        // name changes in this mapping.
        setting.setServerSyncFrequency(PeriodFormatter.parse(this.dataSyncFrequency));
        setting.setLogChunkSize(this.logChunkSize);
        setting.setVersion(this.version);
        setting.setAllowPostTimestamps(this.allowPostTimestamps);
        setting.setAllowExportToPDFOnDevice(this.allowExportToPDFOnDevice);
        setting.setAllowExportToCSVOnDevice(this.allowExportToCSVOnDevice);
        setting.setAllowExportToZipOnDevice(this.allowExportToZipOnDevice);
        setting.setAllowSyncToCloud(this.allowSyncToCloud);
        setting.setAllowMilestonesComments(this.allowMilestonesComments);
        setting.setAllowPhotoLogging(this.allowPhotoLogging);
        setting.setEnablePortCalls(this.enablePortCalls);
        setting.setAllowContainerOCR(this.allowContainerOCR);
        setting.setAllowGeneralOCR(this.allowGeneralOCR);
        setting.setAllowBarcode(this.allowBarcode);
        setting.setLogLimit(this.logLimit);
        setting.setSegmentValues(this.segmentValues);
        setting.setDefaultCommentValues(this.defaultCommentValues);
        // Like the three sync and expiration intervals above, this edit expiration window is
        // parsed from period text rather than copied.
        setting.setExpirationPeriodForEditOnMobile(PeriodFormatter.parse(this.expirationPeriodForEditOnMobile));
        setting.setDataExpirationPeriodInDays(this.dataExpirationPeriodInDays);
        setting.setAllowEditOnMobile(this.allowEditOnMobile);
        return setting;
    }


}
