/*
 * Static lookup of per-flavor strings: intent action names, the log file name, directory names and
 * paths built from them, and server links built from the base values inherited from
 * ServerFlavorSettings. Every value is a private static final field resolved when the class loads.
 * Each getter therefore returns the same string for the life of the process.
 */
package arl.terminal.marinelogger;

/**
 * Class contains some settings for all flavors.
 */
public class FlavorSettings extends ServerFlavorSettings {
    private static final String log_file_name = "containerinterchange.log";
    /**
     * Intent action strings. Senders and receivers match them exactly, so renaming one breaks any
     * component that still uses the old value.
     */
    private static final String intent_sync_error = "arl.terminal.containerinterchange.SYNC_ERROR";
    private static final String intent_sync_invalidate = "arl.terminal.containerinterchange.intents.sync.invalidate";
    private static final String intent_sync_success = "arl.terminal.containerinterchange.SYNC_SUCCESS";
    private static final String intent_sync_not_synced = "arl.terminal.containerinterchange.NOT_SYNCED";
    private static final String intent_sync_in_progress = "arl.terminal.containerinterchange.SYNC_IN_PROGRESS";
    private static final String intent_api_version_update = "arl.terminal.containerinterchange.API_VERSION_UPDATE";
    private static final String intent_unauthorized = "arl.terminal.containerinterchange.INTENT_UNAUTHORIZED";
    private static final String appName = "coin";
    private static final String companyDirectory = "ARL";
    private static final String systemDirectory = ".system";
    private static final String PRIVACY_POLICY_API_URL = "https://www.company.example/sites/default/files/file/Privacy.pdf";
    private static final String freeSignUpRegisterLink = "";
    /**
     * Appends appName after "app=" and keeps the %s placeholder from DEMO_API_URL_POSTFIX, so the
     * link is incomplete until that code is formatted in.
     */
    private static final String demoRegisterLink = "https://cloud.company.example/ml-plus/" + DEMO_API_URL_POSTFIX + appName;
    /**
     * Evaluates to "/ARL/.system". MarineLoggerApplication passes it to DeviceIdentity.initialize.
     */
    private static final String companySystemPath =
            "/" + companyDirectory + "/" + systemDirectory;

    /**
     * Captured once at class load from SERVER_API_BASE_URL, which reads the
     * marinelogger.server.url system property or falls back to its default. Setting the property
     * after this class has loaded has no effect.
     */
    private static final String targetServerPath = SERVER_API_BASE_URL;
    /**
     * For appName "coin" this gives "/ARL/COIN/.system". startServices uses it as the system path
     * on SDK levels up to Q.
     */
    private static final String applicationSystemPath = "/" + companyDirectory +
            "/" + appName.toUpperCase() + "/" + systemDirectory;

    public static String getServerApiPath() {
        return targetServerPath;
    }

    /**
     * Plain concatenation adds no separator, so the base URL must end with a slash, as the default
     * in ServerFlavorSettings does.
     */
    public static String getArlTimeServerUrl() {
        return SERVER_API_BASE_URL + "api/mobile/time/";
    }

    public static String getLogFileName() {
        return log_file_name;
    }

    public static String getApplicationSystemPath() {
        return applicationSystemPath;
    }

    /**
     * Recomputed on each call. It returns "COIN", the same segment that sits in the middle of
     * applicationSystemPath.
     */
    public static String getApplicationDirectory() {
        return appName.toUpperCase();
    }

    public static String getCompanyDirectory() {
        return companyDirectory;
    }

    public static String getSystemDirectory() {
        return systemDirectory;
    }

    public static String getAppName() {
        return appName;
    }

    public static String getCompanySystemPath() {
        return companySystemPath;
    }

    public static String getIntentSyncError() {
        return intent_sync_error;
    }

    public static String getIntentSyncInvalidate() {
        return intent_sync_invalidate;
    }

    public static String getIntentSyncSuccess() {
        return intent_sync_success;
    }

    public static String getIntentSyncNotSynced() {
        return intent_sync_not_synced;
    }

    public static String getIntentApiVersionUpdate() {
        return intent_api_version_update;
    }

    public static String getIntentSyncInProgress() {
        return intent_sync_in_progress;
    }

    public static String getIntentUnauthorized() {
        return intent_unauthorized;
    }

    public static String getPrivacyPolicyApiUrl() {
        return PRIVACY_POLICY_API_URL;
    }

    public static String getFreeSignUpRegisterLink() {
        return freeSignUpRegisterLink;
    }

    /**
     * The returned link still contains the %s placeholder (see the field above).
     */
    public static String getDemoRegisterLink() {
        return demoRegisterLink;
    }

}
