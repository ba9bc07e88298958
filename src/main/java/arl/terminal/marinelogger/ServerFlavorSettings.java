package arl.terminal.marinelogger;

/**
 * Class contains settings for all flavors specified for server environment
 */
public class ServerFlavorSettings {
    /**
     * The system property overrides the default, and its value should end with "/" because paths
     * are appended to it.
     */
    protected static final String SERVER_API_BASE_URL = System.getProperty("marinelogger.server.url", "https://ml.company.example/");
    protected static final String DEMO_API_URL_POSTFIX = "demo?code=%s&bo=prod&app=";
}
