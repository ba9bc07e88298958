/*
 * Setting holds one set of configuration values as a mutable bean: Joda Period frequencies and
 * intervals, boolean feature switches, numeric limits and free-form strings. It is filled either
 * through the full constructor or through the no-argument constructor plus setters. Nearly every
 * accessor stores or returns its field unchanged. Only the data-expiration day count has logic:
 * its getter and setter replace null with a 90-day default. Several boolean flags have both an
 * "is" and a "get" accessor that read the same field, so either naming convention sees the same
 * value.
 */
package arl.terminal.marinelogger.domain.entities;

import org.joda.time.Period;

public class Setting {

    /**
     * Fallback of 90 days, used by both the getter and the setter of dataExpirationPeriodInDays
     * whenever that value is null.
     */
    private static final int DEFAULT_EXPERATION_OLD_DATA_PERIOD = 90;

    private Long id;
    private String version;
    private Period gpsSyncFrequency;
    private Period serverSyncFrequency;
    private boolean allowPostTimestamps;
    private Period gpsDataExpirationInterval;
    /**
     * Primitive, so it is 0 when the object comes from the no-argument constructor and no setter
     * is called.
     */
    private int logChunkSize;
    private boolean allowExportToPDFOnDevice;
    private boolean allowExportToCSVOnDevice;
    private boolean allowExportToZipOnDevice;
    private boolean allowSyncToCloud;
    private boolean allowMilestonesComments;
    private boolean allowContainerOCR;
    private boolean allowGeneralOCR;
    private boolean allowBarcode;
    private boolean allowPhotoLogging;
    private boolean enablePortCalls;
    /**
     * Boxed and nullable; nothing here supplies a default, so callers that unbox it must handle
     * null themselves.
     */
    private Integer logLimit;
    /**
     * Kept as one raw String; nothing in this class splits or checks its contents.
     */
    private String segmentValues;
    private String defaultCommentValues;
    private boolean allowEditOnMobile;
    private Period expirationPeriodForEditOnMobile;
    /**
     * The only field with a fallback; it can still hold null when the constructor receives null,
     * because only the setter normalizes it.
     */
    private Integer dataExpirationPeriodInDays;

    /**
     * Assigns every argument directly with no validation. Unlike setDataExpirationPeriodInDays, it
     * stores a null dataExpirationPeriodInDays as null, but getDataExpirationPeriodInDays still
     * reports 90 in that case.
     */
    public Setting(Long id, String version, Period gpsSyncFrequency, Period serverSyncFrequency, boolean allowPostTimestamps, Period gpsDataExpirationInterval,
                   int logChunkSize, boolean allowExportToPDFOnDevice, boolean allowExportToCSVOnDevice, boolean allowExportToZipOnDevice, boolean allowSyncToCloud,
                   boolean allowMilestonesComments, boolean allowContainerOCR, boolean allowGeneralOCR, boolean allowBarcode, boolean allowPhotoLogging,
                   boolean enablePortCalls, Integer logLimit, String segmentValues,String defaultCommentValues, boolean allowEditOnMobile, Period expirationPeriodForEditOnMobile,
                   Integer dataExpirationPeriodInDays) {

        this.id = id;
        this.version = version;
        this.gpsSyncFrequency = gpsSyncFrequency;
        this.serverSyncFrequency = serverSyncFrequency;
        this.allowPostTimestamps = allowPostTimestamps;
        this.gpsDataExpirationInterval = gpsDataExpirationInterval;
        this.logChunkSize = logChunkSize;
        this.allowExportToPDFOnDevice = allowExportToPDFOnDevice;
        this.allowExportToCSVOnDevice = allowExportToCSVOnDevice;
        this.allowExportToZipOnDevice = allowExportToZipOnDevice;
        this.allowSyncToCloud = allowSyncToCloud;
        this.allowMilestonesComments = allowMilestonesComments;
        this.allowContainerOCR = allowContainerOCR;
        this.allowGeneralOCR = allowGeneralOCR;
        this.allowBarcode = allowBarcode;
        this.allowPhotoLogging = allowPhotoLogging;
        this.enablePortCalls = enablePortCalls;
        this.logLimit = logLimit;
        this.segmentValues = segmentValues;
        this.defaultCommentValues = defaultCommentValues;
        this.allowEditOnMobile = allowEditOnMobile;
        this.expirationPeriodForEditOnMobile = expirationPeriodForEditOnMobile;
        this.dataExpirationPeriodInDays = dataExpirationPeriodInDays;
    }

    /**
     * Leaves the booleans false, logChunkSize 0 and every object field null;
     * getDataExpirationPeriodInDays still returns 90 until a value is set.
     */
    public Setting() {
    }

    /**
     * Reads the same field as getAllowPostTimestamps, so the two accessors never disagree.
     */
    public boolean isAllowPostTimestamps() {
        return allowPostTimestamps;
    }

    public void setAllowPostTimestamps(boolean allowPostTimestamps) {
        this.allowPostTimestamps = allowPostTimestamps;
    }

    /**
     * Joda Period is immutable, so handing out this reference lets no caller change the stored
     * interval; it may be null if never set.
     */
    public Period getGpsDataExpirationInterval() {
        return gpsDataExpirationInterval;
    }

    public void setGpsDataExpirationInterval(Period gpsDataExpirationInterval) {
        this.gpsDataExpirationInterval = gpsDataExpirationInterval;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Period getServerSyncFrequency() {
        return serverSyncFrequency;
    }

    public void setServerSyncFrequency(Period serverSyncFrequency) {
        this.serverSyncFrequency = serverSyncFrequency;
    }

    public int getLogChunkSize() {
        return logChunkSize;
    }

    public void setLogChunkSize(int logChunkSize) {
        this.logChunkSize = logChunkSize;
    }

    public Period getGpsSyncFrequency() {
        return gpsSyncFrequency;
    }

    public void setGpsSyncFrequency(Period gpsSyncFrequency) {
        this.gpsSyncFrequency = gpsSyncFrequency;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Duplicate "get" form of isAllowPostTimestamps, reading the same field.
     */
    public boolean getAllowPostTimestamps() {
        return allowPostTimestamps;
    }

    /**
     * This "is" accessor and getAllowExportToPDFOnDevice below return the same field; the same
     * pairing repeats for the CSV, Zip, cloud-sync, milestone-comment, photo and port-call flags.
     */
    public boolean isAllowExportToPDFOnDevice() {
        return allowExportToPDFOnDevice;
    }

    public boolean getAllowExportToPDFOnDevice() {
        return allowExportToPDFOnDevice;
    }

    public void setAllowExportToPDFOnDevice(boolean allowExportToPDFOnDevice) {
        this.allowExportToPDFOnDevice = allowExportToPDFOnDevice;
    }

    public boolean isAllowExportToCSVOnDevice() {
        return allowExportToCSVOnDevice;
    }

    public boolean getAllowExportToCSVOnDevice() {
        return allowExportToCSVOnDevice;
    }

    public void setAllowExportToCSVOnDevice(boolean allowExportToCSVOnDevice) {
        this.allowExportToCSVOnDevice = allowExportToCSVOnDevice;
    }

    public boolean isAllowExportToZipOnDevice() {
        return allowExportToZipOnDevice;
    }

    public boolean getAllowExportToZipOnDevice() {
        return allowExportToZipOnDevice;
    }

    public void setAllowExportToZipOnDevice(boolean allowExportToZipOnDevice) {
        this.allowExportToZipOnDevice = allowExportToZipOnDevice;
    }

    public boolean isAllowSyncToCloud() {
        return allowSyncToCloud;
    }

    public boolean getAllowSyncToCloud() {
        return allowSyncToCloud;
    }

    public void setAllowSyncToCloud(boolean allowSyncToCloud) {
        this.allowSyncToCloud = allowSyncToCloud;
    }

    public boolean isAllowMilestonesComments() {
        return allowMilestonesComments;
    }

    public boolean getAllowMilestonesComments() {
        return allowMilestonesComments;
    }

    public void setAllowMilestonesComments(boolean allowMilestonesComments) {
        this.allowMilestonesComments = allowMilestonesComments;
    }

    /**
     * This flag has only the "get" form, with no "is" accessor, as do general OCR, barcode and
     * edit-on-mobile.
     */
    public boolean getAllowContainerOCR() {
        return allowContainerOCR;
    }

    public void setAllowContainerOCR(boolean allowContainerOCR) {
        this.allowContainerOCR = allowContainerOCR;
    }

    public boolean getAllowGeneralOCR() {
        return allowGeneralOCR;
    }

    public void setAllowGeneralOCR(boolean allowGeneralOCR) {
        this.allowGeneralOCR = allowGeneralOCR;
    }

    public boolean getAllowBarcode() {
        return allowBarcode;
    }

    public void setAllowBarcode(boolean allowBarcode) {
        this.allowBarcode = allowBarcode;
    }

    public boolean isAllowPhotoLogging() {
        return allowPhotoLogging;
    }

    public boolean getAllowPhotoLogging() {
        return allowPhotoLogging;
    }

    public void setAllowPhotoLogging(boolean allowPhotoLogging) {
        this.allowPhotoLogging = allowPhotoLogging;
    }

    public boolean isEnablePortCalls() {
        return enablePortCalls;
    }

    public boolean getEnablePortCalls() {
        return enablePortCalls;
    }

    public void setEnablePortCalls(boolean enablePortCalls) {
        this.enablePortCalls = enablePortCalls;
    }

    /**
     * May return null, both after the no-argument constructor and when null was passed in.
     */
    public Integer getLogLimit() {
        return logLimit;
    }

    public void setLogLimit(Integer logLimit) {
        this.logLimit = logLimit;
    }

    public String getSegmentValues() {
        return segmentValues;
    }

    public void setSegmentValues(String segmentValues) {
        this.segmentValues = segmentValues;
    }

    public String getDefaultCommentValues() {
        return defaultCommentValues;
    }

    public void setDefaultCommentValues(String defaultCommentValues) {
        this.defaultCommentValues = defaultCommentValues;
    }

    public boolean getAllowEditOnMobile() {
        return allowEditOnMobile;
    }

    public void setAllowEditOnMobile(boolean allowEditOnMobile) {
        this.allowEditOnMobile = allowEditOnMobile;
    }

    /**
     * May be null; nothing here ties it to allowEditOnMobile, so a true flag does not guarantee a
     * period is present.
     */
    public Period getExpirationPeriodForEditOnMobile() {
        return expirationPeriodForEditOnMobile;
    }

    public void setExpirationPeriodForEditOnMobile(Period expirationPeriodForEditOnMobile) {
        this.expirationPeriodForEditOnMobile = expirationPeriodForEditOnMobile;
    }

    /**
     * Unboxes to a primitive int and never throws on null. A null field gives 90, a stored 30
     * gives 30, and 0 or negative values pass through unchanged because only null is replaced.
     */
    public int getDataExpirationPeriodInDays() {
        return dataExpirationPeriodInDays != null ?
                dataExpirationPeriodInDays : DEFAULT_EXPERATION_OLD_DATA_PERIOD;
    }

    /**
     * Normalizes null to 90 before storing, so after this call the field is never null. For
     * example, setDataExpirationPeriodInDays(null) followed by the getter yields 90, the same
     * result as leaving a null from the constructor.
     */
    public void setDataExpirationPeriodInDays(Integer dataExpirationPeriodInDays) {
        this.dataExpirationPeriodInDays = dataExpirationPeriodInDays != null ?
                dataExpirationPeriodInDays : DEFAULT_EXPERATION_OLD_DATA_PERIOD;
    }
}
