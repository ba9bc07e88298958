/*
 * Holds state for the whole process: a static instance, the current port call, a lazily loaded
 * Setting cache and several flags. The current port call is stored in the "APPLICATION_STATE"
 * SharedPreferences as a Base64-serialized string and cached in memory. onCreate sets the instance
 * and then runs startup in a fixed order: database manager, device identity, milestone images,
 * global crash logging, then the time and location providers. The feature checks read the cached
 * settings. refreshSettings compares incoming settings with them to flag when the activity has to
 * refresh.
 */
package arl.terminal.marinelogger;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;

import arl.terminal.marinelogger.data.MilestoneImageHelper;
import arl.terminal.marinelogger.db.SettingsDBRepository;
import arl.terminal.marinelogger.db.source.DatabaseManager;
import arl.terminal.marinelogger.domain.entities.Milestone;
import arl.terminal.marinelogger.domain.entities.PortCall;
import arl.terminal.marinelogger.domain.entities.Setting;
import arl.terminal.marinelogger.domain.services.SettingsService;
import arl.terminal.marinelogger.infrastructure.DatabaseHelper;
import arl.terminal.marinelogger.tools.Base64Serializer;

import com.zaldalor.shipping.android.ArlApplication;
import com.zaldalor.shipping.android.ioc.ArlServiceModule;
import com.zaldalor.shipping.android.ioc.DaggerArlComponent;
import com.zaldalor.shipping.general.timeAndLocation.ArlTimeAndLocationLoggerProvider;
import com.zaldalor.shipping.general.timeAndLocation.location.ArlLocationProvider;
import com.zaldalor.shipping.general.timeAndLocation.time.ArlTimeProvider;
import com.zaldalor.shipping.general.tools.DeviceIdentity;

import java.io.File;
import java.util.List;
import java.util.Locale;

import org.joda.time.Duration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Android application class.
 */
public class MarineLoggerApplication extends ArlApplication {

    /**
     * Set only by refreshSettings when a compared feature flag changes. It is cleared by
     * resetIsNeedToRefreshActivity or by the next refreshSettings call.
     */
    private boolean isNeedToRefreshActivity;
    private boolean isNeedHistoryRefresh;
    private static final String currentPortCallKey = "currentPortCall";
    /**
     * Stays null until onCreate assigns it.
     */
    private static MarineLoggerApplication instance;
    private PortCall currentPortCall;
    private Milestone lastLoggedMilestone;
    /**
     * Held only in memory, so a new process starts with false.
     */
    private boolean isDemo = false;
    private Setting settings;
    private static final Logger logger = LoggerFactory.getLogger(MarineLoggerApplication.class);

    public static MarineLoggerApplication getInstance() {
        return instance;
    }

    public boolean getIsNeedHistoryRefresh() {
        return isNeedHistoryRefresh;
    }

    public void setIsNeedHistoryRefresh(boolean isNeedHistoryRefresh) {
        this.isNeedHistoryRefresh = isNeedHistoryRefresh;
    }

    /**
     * Reads preferences only while the cached field is null. After one successful load, later
     * calls return the cached object without reading storage. A missing key or a failure to
     * deserialize is logged, and null is returned.
     */
    public PortCall getCurrentPortCall() {
        if (currentPortCall == null) {
            try {
                SharedPreferences prefs = getApplicationContext()
                        .getSharedPreferences("APPLICATION_STATE", MODE_PRIVATE);
                String serializedPortCall = prefs.getString(currentPortCallKey, null);
                if (serializedPortCall != null) {
                    currentPortCall = (PortCall) Base64Serializer.fromString(serializedPortCall);
                } else {
                    logger.error("Cannot get current port call");
                }
            } catch (Exception ex) {
                logger.error("Cannot get current port call ", ex);
            }
        }
        return currentPortCall;
    }

    /**
     * Writes the serialized value synchronously with commit before caching it. The in-memory field
     * is updated even when the write fails, so memory and storage can differ until the process
     * restarts.
     */
    public void setCurrentPortCall(PortCall currentPortCall) {
        try {
            SharedPreferences prefs = getApplicationContext()
                    .getSharedPreferences("APPLICATION_STATE", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(currentPortCallKey, Base64Serializer
                    .toString(currentPortCall));
            if (!editor.commit()) {
                logger.error("Cannot set current port call");
            }
        } catch (Exception ex) {
            logger.error("Cannot set current port call", ex);
        }
        this.currentPortCall = currentPortCall;
    }

    public Milestone getLastLoggedMilestone() {
        return this.lastLoggedMilestone;
    }

    public void setLastLoggedMilestone(Milestone milestone) {
        this.lastLoggedMilestone = milestone;
    }

    public boolean getIsDemo() {
        return isDemo;
    }

    public void setIsDemo(boolean isDemo) {
        this.isDemo = isDemo;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned right after super.onCreate, so getInstance is non-null during the startup steps
        // that follow.
        MarineLoggerApplication.instance = this;
        // Runs before startServices, whose getSettings call reads through SettingsDBRepository.
        DatabaseManager.initializeInstance(new DatabaseHelper(getApplicationContext()));
        initializeDevice();
        MilestoneImageHelper.initMilestoneImageHelper(this, getResources());

        // The previous handler is captured before it is replaced. The new handler logs the
        // throwable and then passes it to that handler, so the default crash behaviour is kept. If
        // there was no previous handler, it only logs.
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            LoggerFactory.getLogger(MarineLoggerApplication.class).error("Global handler", throwable);
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, throwable);
            }
        });
        // Called only to create the broadcast manager singleton early; the result is discarded.
        LocalBroadcastManager.getInstance(this);
        startServices();
    }

    private static void initializeDevice() {
        // Uses the company path "/ARL/.system", not the per-app path used by startServices.
        DeviceIdentity.initialize(FlavorSettings.getCompanySystemPath());
    }

    public void startServices() {
        String systemPath;
        // Above Q the path sits under the app-specific external files directory, giving
        // "<externalFilesDir>/.system". Otherwise it is the fixed "/ARL/COIN/.system".
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            File externalAppDir = getApplicationContext().getExternalFilesDir("");
            systemPath = String.format(Locale.ROOT, "%1$s%2$s%3$s", externalAppDir,
                    File.separator, FlavorSettings.getSystemDirectory());
        } else {
            systemPath = FlavorSettings.getApplicationSystemPath();
        }
        // The time-and-location logger gets its path before either provider is started.
        ArlTimeAndLocationLoggerProvider.initialize(systemPath);
        ArlTimeProvider.create(this)
                .timeServerUrl(FlavorSettings.getArlTimeServerUrl())
                .start();

        Setting settings = getSettings();
        // With no stored settings, GPS data expires after 2 hours. Otherwise the settings
        // interval, a Joda period, is converted with toStandardDuration, which assumes standard
        // unit lengths.
        Duration gpsLifetime = settings == null
                ? Duration.standardHours(2)
                : settings.getGpsDataExpirationInterval().toStandardDuration();
        // The location provider searches every 5 minutes and keeps fixes for gpsLifetime.
        ArlLocationProvider.create(this)
                .trustworthyAccuracyBound(25)
                .locationFindInterval(Duration.standardMinutes(5))
                .expirationTime(gpsLifetime)
                .start();
    }

    @Override
    protected void initialize() {
        // Builds the Dagger component with the server API path captured by FlavorSettings and
        // stores it in the inherited arlComponent field.
        this.arlComponent = DaggerArlComponent
                .builder()
                .arlServiceModule(new ArlServiceModule(FlavorSettings.getServerApiPath(), this))
                .build();
    }

    public void reset() {
        // After this the in-memory port call is null, so the next getCurrentPortCall reads
        // preferences again.
        setCurrentPortCall(null);
    }

    /**
     * If the service returns null, the field stays null and every later call queries the
     * repository again.
     */
    public Setting getSettings() {
        if (this.settings == null) {
            this.settings = new SettingsService(new SettingsDBRepository()).getSettings();
        }
        return this.settings;
    }

    public void resetSettings() {
        // The next getSettings call reloads from the repository.
        this.settings = null;
    }

    public void refreshSettings(Setting settings) {
        isNeedToRefreshActivity = false;
        // getSettings may load stored settings first, so an empty cache is compared against what
        // is stored. If nothing exists, the refresh flag is set. When settings do exist, the
        // argument must be non-null or dereferencing it throws. Example: cached photo logging true
        // and incoming false sets the flag.
        if (getSettings() == null || this.settings.isAllowSyncToCloud() != settings.isAllowSyncToCloud()
                || this.settings.isAllowExportToPDFOnDevice() != settings.isAllowExportToPDFOnDevice()
                || this.settings.isAllowMilestonesComments() != settings.isAllowMilestonesComments()
                || this.settings.isAllowPhotoLogging() != settings.isAllowPhotoLogging()
                || this.settings.getEnablePortCalls() != settings.isEnablePortCalls()
                || this.settings.isAllowExportToCSVOnDevice() != settings.isAllowExportToCSVOnDevice()
                || this.settings.isAllowExportToZipOnDevice() != settings.isAllowExportToZipOnDevice()) {
            isNeedToRefreshActivity = true;
        }
        this.settings = settings;
    }

    public boolean isFreeVersion() {
        Setting settings = getSettings();
        // With no settings, the app counts as the free version. Port calls default to enabled and
        // every export check defaults to false.
        return settings == null || !settings.isAllowSyncToCloud();
    }

    public boolean isEnablePortCalls() {
        Setting settings = getSettings();
        return settings == null || settings.isEnablePortCalls();
    }

    public boolean isAllowExportToPDF() {
        Setting settings = getSettings();
        return settings != null && settings.isAllowExportToPDFOnDevice();
    }

    public boolean isAllowExportToCSV() {
        Setting settings = getSettings();
        return settings != null && settings.isAllowExportToCSVOnDevice();
    }

    public boolean isAllowExportToZip() {
        Setting settings = getSettings();
        return settings != null && settings.isAllowExportToZipOnDevice();
    }

    public boolean isNeedToRefreshActivity() {
        return isNeedToRefreshActivity;
    }

    public void resetIsNeedToRefreshActivity() {
        isNeedToRefreshActivity = false;
    }

    /**
     * Checks if an app is in foreground
     */
    public boolean isAppInForeground(Context context) {
        ActivityManager.RunningAppProcessInfo myProcess;
        ActivityManager myActivityManager = (ActivityManager)
                context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses;

        runningProcesses = myActivityManager.getRunningAppProcesses();

        // getRunningAppProcesses can return null; that case is treated as not in the foreground.
        if (runningProcesses == null) {
            return false;
        }

        // A process matches only when its name equals this package name and its importance is
        // exactly IMPORTANCE_FOREGROUND. Visible but lower-importance states count as not in the
        // foreground.
        myProcess = runningProcesses.stream()
                .filter(p -> p.processName.equals(context.getPackageName()) && p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                .findFirst()
                .orElse(null);

        return myProcess != null;
    }

}
