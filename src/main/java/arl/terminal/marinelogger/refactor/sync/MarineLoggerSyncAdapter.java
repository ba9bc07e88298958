/*
 * Runs a background sync between the app's local data and a remote web API, started by Android's
 * sync framework through onPerformSync. Each run first decides whether to go ahead: automatic runs
 * need a token, a positive chunk size, and either more than one chunk of pending logs or an
 * expired sync interval. Paid builds then upload unsent milestone logs and photos. Runs that are
 * not before logout pull settings, and, only while the app is in the foreground, milestones, port
 * calls and planned logs. Each step writes into shared error fields that reportSyncResult reads
 * afterwards. A 401 or 403 from any step wipes the token and local data.
 */
package arl.terminal.marinelogger.refactor.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Build;
import android.os.Bundle;

import arl.terminal.marinelogger.FlavorSettings;
import arl.terminal.marinelogger.MarineLoggerApplication;
import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.data.MilestoneImageHelper;
import arl.terminal.marinelogger.db.LogPhotoDBRepository;
import arl.terminal.marinelogger.db.MilestoneDBRepository;
import arl.terminal.marinelogger.db.MilestoneLogDBRepository;
import arl.terminal.marinelogger.db.PlannedMilestoneLogDBRepository;
import arl.terminal.marinelogger.db.PortCallDBRepository;
import arl.terminal.marinelogger.db.SettingsDBRepository;
import arl.terminal.marinelogger.domain.entities.LogPhoto;
import arl.terminal.marinelogger.domain.entities.MilestoneLog;
import arl.terminal.marinelogger.domain.entities.Setting;
import arl.terminal.marinelogger.domain.entities.dto.LogPhotoMetaDTO;
import arl.terminal.marinelogger.domain.entities.dto.LogPhotoResultDTO;
import arl.terminal.marinelogger.domain.entities.dto.MilestoneDTO;
import arl.terminal.marinelogger.domain.entities.dto.MilestoneIconDTO;
import arl.terminal.marinelogger.domain.entities.dto.MilestoneLogDTO;
import arl.terminal.marinelogger.domain.entities.dto.PlannedMilestoneLogDTO;
import arl.terminal.marinelogger.domain.entities.dto.PortCallSetDTO;
import arl.terminal.marinelogger.domain.entities.dto.SettingDTO;
import arl.terminal.marinelogger.domain.services.LogPhotoService;
import arl.terminal.marinelogger.domain.services.MilestoneLogService;
import arl.terminal.marinelogger.domain.services.MilestoneService;
import arl.terminal.marinelogger.domain.services.PlannedMilestoneLogService;
import arl.terminal.marinelogger.domain.services.PortCallService;
import arl.terminal.marinelogger.domain.services.SettingsService;

import com.zaldalor.shipping.android.network.NetworkException;
import com.zaldalor.shipping.android.network.RemoteApiFactory;
import com.zaldalor.shipping.android.refactor.DateHelper;
import com.zaldalor.shipping.android.refactor.auth.AuthenticationService;
import com.zaldalor.shipping.android.sync.LastSyncKeyValueRepository;
import com.zaldalor.shipping.android.sync.LastSyncService;
import com.zaldalor.shipping.android.sync.SyncType;
import com.zaldalor.shipping.general.tools.NetworkHelper;
import com.zaldalor.shipping.general.timeAndLocation.time.ArlTimeProvider;
import com.zaldalor.shipping.general.tools.settings.ArlLocaleManager;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.joda.time.Period;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

/**
 * One adapter instance is reused across runs, so the error fields and flags below are per-run
 * state that performSync must clear before any step writes to them.
 */
public class MarineLoggerSyncAdapter extends AbstractThreadedSyncAdapter {
    private static final Logger logger = LoggerFactory.getLogger(MarineLoggerSyncAdapter.class);
    /**
     * Receives the status reports for the sync: in progress, error, success, not synced and
     * unauthorized.
     */
    private final BaseSync baseSync;
    private SettingsService settingsService;
    private LastSyncService lastSyncService;
    private MilestoneService milestoneService;
    private MilestoneLogService milestoneLogService;
    private PlannedMilestoneLogService plannedMilestoneLogService;
    private LogPhotoService logPhotoService;
    private AuthenticationService authService;
    private PortCallService portCallService;


    /**
     * Each message keeps only the first failure of its area in a run, because every writer checks
     * isNullOrEmpty before assigning; resetSyncErrorStatus clears them all.
     */
    private String logsSyncErrorMessage = "";
    private String settingsSyncErrorMessage = "";
    private String milestoneSyncErrorMessage = "";
    private String plannedMilestoneLogSyncErrorMessage = "";
    private String milestoneLogDownloadErrorMessage = "";
    private String portCallSyncErrorMessage = "";
    private String photoSyncErrorMessage = "";
    /**
     * Fixed text reported for milestone icon failures in place of the exception message; it is
     * stored in logsSyncErrorMessage and is not cleared by the reset.
     */
    private String invalid_download_milestones_images = "Cannot download milestones images";
    /**
     * Decides both which report reportSyncResult sends and whether the last-sync timestamp is
     * stored; some steps set it without writing any message.
     */
    private boolean hasSyncFinishedWithError = false;
    private boolean hasSyncFinishedWithAuthError = false;
    /**
     * Set from the extras at the start of each run; it is used for logging and passed to
     * sendSuccess.
     */
    private SyncType syncType = SyncType.auto;

    /**
     * One LogPhotoDBRepository is shared by the milestone log and photo services. The auth service
     * comes from the application's component, so the application instance must already exist.
     */
    public MarineLoggerSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        baseSync = new BaseSync(context);
        LogPhotoDBRepository logPhotoDBRepository = new LogPhotoDBRepository();
        settingsService = new SettingsService(new SettingsDBRepository());
        lastSyncService = new LastSyncService(new LastSyncKeyValueRepository(context));
        milestoneService = new MilestoneService(new MilestoneDBRepository());
        milestoneLogService = new MilestoneLogService(new MilestoneLogDBRepository(), logPhotoDBRepository);
        plannedMilestoneLogService = new PlannedMilestoneLogService(new PlannedMilestoneLogDBRepository());
        logPhotoService = new LogPhotoService(logPhotoDBRepository);
        portCallService = new PortCallService(new PortCallDBRepository());
        MarineLoggerApplication application = MarineLoggerApplication.getInstance();
        authService = application.getArlComponent().provideAuthenticationService();

    }

    /**
     * Returns true when no date is given or the current time is null, and false on any exception.
     * Example: date 10:00, now 10:30, period 15 minutes gives a 30 minute interval, which is
     * longer, so the result is true. Equal lengths give false. A date after now makes Interval
     * throw, and a period with months or years makes toStandardDuration throw; both end in false.
     */
    public static boolean isPeriodExpired(Date date, Period period) {
        if (date == null)
            return true;

        try {
            DateTime now = ArlTimeProvider.getInstance().get().getTime();
            if (now == null)
                return true;
            long nowMillis = now.getMillis();

            Interval interval = new Interval(date.getTime(), nowMillis);
            return period.toStandardDuration().isShorterThan(interval.toDuration());

        } catch (Exception ex) {
            logger.error("Check for period expiration error", ex);
            return false;
        }
    }

    /**
     * A new factory is built for every API call and reads the token at that moment, so the token
     * is never cached between calls.
     */
    private RemoteApiFactory getApiFactory() {
        return new RemoteApiFactory(FlavorSettings.getServerApiPath(), authService.getToken());
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        logger.info("Request SYNC");
        syncType = getSyncTypeFromBundle(extras);

        if (syncType == SyncType.auto && !isSyncAllowed()) {
            logger.info("Auto sync is not allowed");
            return;
        }

        // Applies to every sync type; an offline run reports the error and returns before cleanup.
        if (!NetworkHelper.isNetworkAvailable(super.getContext())) {
            baseSync.sendError(super.getContext().getString(R.string.network_offline));
            return;
        }

        baseSync.sendInProgress();
        logSyncInfo();
        boolean isFree = MarineLoggerApplication.getInstance().isFreeVersion();
        // A before-logout run uploads pending data only and skips all downloads.
        performSync(syncType == SyncType.before_logOut, isFree);
        startCleanupProcedure();

    }

    private void logSyncInfo() {
        if (syncType == SyncType.auto) {
            logger.info("Perform AUTO SYNC");
        } else if (syncType == SyncType.manual) {
            logger.info("Perform MANUAL SYNC");
        } else if (syncType == SyncType.before_logOut) {
            logger.info("Perform BEFORE LOGOUT SYNC");
        }
    }

    /**
     * The manual flag is checked first, so it wins if both extras are set. A missing key reads as
     * false, which gives auto.
     */
    private SyncType getSyncTypeFromBundle(Bundle extras) {
        if (extras.getBoolean(getContext().getResources().getString(R.string.manual_sync_flag_extra))) {
            return SyncType.manual;
        } else if (extras.getBoolean(getContext().getResources().getString(R.string.before_logout_sync_flag_extra))) {
            return SyncType.before_logOut;
        }

        return SyncType.auto;
    }

    /**
     * Example: with chunk size 50, 120 pending logs make 3 chunks, so the sync is allowed at once.
     * With 30 pending logs there is 1 chunk, and the decision falls to the interval check. If
     * reading pending logs fails, the list stays empty, giving 0 chunks.
     */
    private boolean isSyncAllowed() {

        if (!isAuthorized())
            return false;

        Setting settings = settingsService.getSettings();
        if (settings == null || settings.getLogChunkSize() <= 0) {
            return false;
        }


        List<MilestoneLog> notSyncedLogs = new ArrayList<>();
        try {
            notSyncedLogs = milestoneLogService.getNotSyncedMilestoneLogs();
        } catch (Exception e) {
            logger.error("Error getting not synced milestone logs. Cause: {}", e.getMessage());
        }

        // Lists.partition needs a positive size, which the settings check above guarantees.
        int chunks = Lists.partition(notSyncedLogs, settings.getLogChunkSize()).size();
        if (chunks > 1)
            return true;


        String lastSync = lastSyncService.getFirstOrDefault();
        // A missing last-sync value allows the sync. If parsing yields null, isPeriodExpired also
        // treats the interval as expired.
        return lastSync == null || isPeriodExpired(DateHelper.parseUTCDate(lastSync), settings.getServerSyncFrequency());

    }

    /**
     * A failure to read the time is only logged, so the stored timestamp stays older and the next
     * automatic run finds the interval expired sooner.
     */
    private void updateLastSuccessfulSyncTimestamp() {
        try {
            Date date = ArlTimeProvider.getInstance().get().getTime().toDate();
            String dateString = DateHelper.dateToUTCString(date);
            lastSyncService.add(dateString);
        } catch (Exception e) {
            logger.info("Can not receive arl time");
        }
    }

    private void resetSyncErrorStatus() {
        logsSyncErrorMessage = "";
        settingsSyncErrorMessage = "";
        portCallSyncErrorMessage = "";
        photoSyncErrorMessage = "";
        milestoneSyncErrorMessage = "";
        milestoneLogDownloadErrorMessage = "";
        plannedMilestoneLogSyncErrorMessage = "";
        hasSyncFinishedWithError = false;
        hasSyncFinishedWithAuthError = false;
    }

    private IMarineLoggerWebApi getApi() {
        return getApiFactory().create(IMarineLoggerWebApi.class);
    }


    /**
     * Uploads run before the before-logout exit so pending logs leave the device first. Settings
     * sync before milestones because icon chunking reads the chunk size from the freshly stored
     * settings.
     */
    private void performSync(boolean syncBeforeLogout, boolean isFree) {
        resetSyncErrorStatus();

        if (isFree == false) {
            syncMilestoneLogs();
            syncLogPhotos();
        }
        if (syncBeforeLogout == false) {
            syncSettings();
            if (MarineLoggerApplication.getInstance().isAppInForeground(getContext())) {
                syncMilestones();
                syncPortCalls();
                syncPlannedMilestoneLogs();
            }
        }

        reportSyncResult();
        // Any failed step leaves the old timestamp in place, so an automatic run stays due.
        if (hasSyncFinishedWithError == false)
            updateLastSuccessfulSyncTimestamp();
    }

    private void downloadMilestoneLogs() {
        try {

            Response<List<MilestoneLog>> response = getApi().downloadMilestoneLogs().execute();
            if (response.isSuccessful()) {
                List<MilestoneLog> logs = response.body();
            }
        } catch (NetworkException nex) {
            hasSyncFinishedWithError = true;
            if (Strings.isNullOrEmpty(milestoneLogDownloadErrorMessage))
                milestoneLogDownloadErrorMessage = nex.getMessage();

            if (isAuthTokenRejected(nex)) {
                hasSyncFinishedWithAuthError = true;
                removeAuthInfo();
            }
        } catch (Exception ex) {
            hasSyncFinishedWithError = true;
            if (Strings.isNullOrEmpty(milestoneLogDownloadErrorMessage))
                milestoneLogDownloadErrorMessage = ex.getMessage();
        }
    }

    /**
     * A non-successful response leaves local port calls unchanged and does not count as an error.
     */
    private void syncPortCalls() {
        try {
            Response<PortCallSetDTO> response = getApi().getPortCalls().execute();
            if (response.isSuccessful()) {
                PortCallSetDTO portCalls = response.body();
                portCallService.refreshWith(portCalls);
            }
        } catch (NetworkException nex) {
            hasSyncFinishedWithError = true;
            if (Strings.isNullOrEmpty(portCallSyncErrorMessage))
                portCallSyncErrorMessage = nex.getMessage();

            if (isAuthTokenRejected(nex)) {
                hasSyncFinishedWithAuthError = true;
                removeAuthInfo();
            }
        } catch (Exception ex) {
            hasSyncFinishedWithError = true;
            if (Strings.isNullOrEmpty(portCallSyncErrorMessage))
                portCallSyncErrorMessage = ex.getMessage();
        }
    }


    private void syncSettings() {
        try {

            // A missing stored version is sent as an empty string.
            String version = settingsService.getVersion();
            if (version == null) {
                version = "";
            }

            Response<SettingDTO> response = getApi().getSettings(version).execute();

            if (response.isSuccessful()) {
                SettingDTO settingDTO = response.body();
                // An empty body ends the step without an error, keeping the current settings.
                if (settingDTO == null)
                    return;

                Setting settings = settingDTO.getSettingsFromDTO();

                settingsService.add(settings);
            }

        } catch (NetworkException nex) {
            hasSyncFinishedWithError = true;
            if (Strings.isNullOrEmpty(settingsSyncErrorMessage))
                settingsSyncErrorMessage = nex.getMessage();

            if (isAuthTokenRejected(nex)) {
                hasSyncFinishedWithAuthError = true;
                removeAuthInfo();
            }
        } catch (Exception ex) {
            hasSyncFinishedWithError = true;
            if (Strings.isNullOrEmpty(settingsSyncErrorMessage))
                settingsSyncErrorMessage = ex.getMessage();
        }
    }

    /**
     * With a current port call, milestones are requested for that port. Without one, they are
     * requested by app name and language.
     */
    private void syncMilestones() {

        try {
            final String app = FlavorSettings.getAppName();
            String port;
            if (MarineLoggerApplication.getInstance().getCurrentPortCall() != null)
                port = MarineLoggerApplication.getInstance().getCurrentPortCall().getId();
            else
                port = "";

            // getLang can throw; the general catch below records that as a milestone error.
            String lang = getLang();
            Response<List<MilestoneDTO>> response;
            if (port.equals("")) {
                response = getApi().getMilestonesByAppNameLang(app, lang).execute();
            } else {
                response = getApi().getMilestonesLang(port, app, lang).execute();
            }
            if (!response.isSuccessful())
                return;


            List<MilestoneDTO> milestones = response.body();
            if (milestones == null)
                return;

            // Taken before syncWith so the comparison is made against the local milestones as they
            // stood before this run.
            List<String> newImageIds = milestoneService.getNewImageIdentifiers(milestones);

            // A false result flags the run as failed but sets no message, so no error text is
            // reported for it.
            if (!milestoneService.syncWith(milestones))
                hasSyncFinishedWithError = true;

            getMilestonesIcons(newImageIds);

            List<String> allImageIds = milestoneService.getAllImageIdentifiers();
            // A second pass fetches icons for any stored identifiers whose images
            // MilestoneImageHelper reports as skipped.
            List<String> skippedIds = MilestoneImageHelper.getSkippedMilestoneImages(allImageIds);
            getMilestonesIcons(skippedIds);

        } catch (NetworkException nex) {
            hasSyncFinishedWithError = true;
            if (Strings.isNullOrEmpty(milestoneSyncErrorMessage))
                milestoneSyncErrorMessage = nex.getMessage();

            if (isAuthTokenRejected(nex)) {
                hasSyncFinishedWithAuthError = true;
                removeAuthInfo();
            }
        } catch (Exception ex) {
            hasSyncFinishedWithError = true;
            if (Strings.isNullOrEmpty(milestoneSyncErrorMessage))
                milestoneSyncErrorMessage = ex.getMessage();
        }
    }

    /**
     * Needs a current port call and returns quietly without one. Unlike the other download steps,
     * a non-successful response here counts as an error with a fixed message.
     */
    private void syncPlannedMilestoneLogs() {
        try {
            String app = FlavorSettings.getAppName();
            String lastSyncVersion = plannedMilestoneLogService.getVersion();
            String port = "";
            if (MarineLoggerApplication.getInstance().getCurrentPortCall() != null)
                port = MarineLoggerApplication.getInstance().getCurrentPortCall().getId();
            if (port.isEmpty())
                return;
            Response<List<PlannedMilestoneLogDTO>> response = getApi().getPlannedMilestoneLogsByAppName(app, port, lastSyncVersion).execute();
            if (response.isSuccessful()) {
                List<PlannedMilestoneLogDTO> plannedLogs = response.body();
                // An empty list returns before syncWith, so local planned logs stay as they are.
                if (plannedLogs == null || plannedLogs == null || plannedLogs.isEmpty())
                    return;
                plannedMilestoneLogService.syncWith(plannedLogs);
            } else {
                hasSyncFinishedWithError = true;
                if (Strings.isNullOrEmpty(plannedMilestoneLogSyncErrorMessage)) {
                    plannedMilestoneLogSyncErrorMessage = "Response is not successful";
                }
            }
        } catch (NetworkException nex) {
            hasSyncFinishedWithError = true;
            if (Strings.isNullOrEmpty(plannedMilestoneLogSyncErrorMessage))
                plannedMilestoneLogSyncErrorMessage = nex.getMessage();

            if (isAuthTokenRejected(nex)) {
                hasSyncFinishedWithAuthError = true;
                removeAuthInfo();
            }
        } catch (Exception ex) {
            hasSyncFinishedWithError = true;
            if (Strings.isNullOrEmpty(plannedMilestoneLogSyncErrorMessage))
                plannedMilestoneLogSyncErrorMessage = ex.getMessage();
        }
    }

    /**
     * The stored value "default" means following the device locale. Other errors are logged and
     * rethrown to the caller.
     */
    private String getLang() throws Exception {
        try {
            String selectedLang = ArlLocaleManager.getLanguage(getContext());

            if (selectedLang.equals("default")) {
                Locale locale = getCurrentLocale(getContext());
                selectedLang = locale.getLanguage();
            }
            return selectedLang;
        } catch (Exception e) {
            logger.error("getLang error", e);
            throw e;
        }
    }

    /**
     * On API 24 and above it takes the first entry of the locale list, below that the deprecated
     * single locale field; any failure falls back to the JVM default locale.
     */
    Locale getCurrentLocale(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return context.getResources().getConfiguration().getLocales().get(0);
            } else {
                //noinspection deprecation
                return context.getResources().getConfiguration().locale;
            }
        } catch (Exception e) {
            logger.error("getCurrentLocale error", e);
            return Locale.getDefault();
        }
    }


    /**
     * Example: 7 identifiers with chunk size 3 give chunks of 3, 3 and 1, so three requests are
     * made. An empty list or a non-positive chunk size makes no request.
     */
    private void getMilestonesIcons(List<String> imgNames) {
        List<List<String>> chunks = getChunksMilestoneIcon(imgNames);
        if (chunks == null)
            return;
        for (List<String> chunk : chunks) {
            sendChunkMilestoneIcon(chunk);
        }
    }

    private List<List<String>> getChunksMilestoneIcon(List<String> imgNames) {
        int chunkSize = settingsService.getLogChunkSize();
        if (chunkSize <= 0)
            return null;

        return Lists.partition(imgNames, chunkSize);
    }

    /**
     * A failure is recorded but does not stop the remaining chunks from being requested.
     */
    private void sendChunkMilestoneIcon(List<String> imgNames) {
        try {
            Response<List<MilestoneIconDTO>> response = getApi().getMilestoneIcons(imgNames).execute();

            if (response.isSuccessful()) {

                List<MilestoneIconDTO> newMilestonesImages = response.body();
                saveNewMilestoneImages(newMilestonesImages);
            }
        } catch (NetworkException nex) {
            hasSyncFinishedWithError = true;
            if (Strings.isNullOrEmpty(logsSyncErrorMessage))
                logsSyncErrorMessage = invalid_download_milestones_images;

            if (isAuthTokenRejected(nex)) {
                hasSyncFinishedWithAuthError = true;
                removeAuthInfo();
            }
        } catch (Exception ex) {
            hasSyncFinishedWithError = true;
            if (Strings.isNullOrEmpty(logsSyncErrorMessage))
                logsSyncErrorMessage = invalid_download_milestones_images;
        }
    }

    /**
     * A null body makes the for-each throw, and an exception while saving stops the loop; either
     * way the caller records an error. Icons already saved in the chunk keep their new version.
     */
    private void saveNewMilestoneImages(List<MilestoneIconDTO> newMilestonesImages) throws Exception {
        for (MilestoneIconDTO icon : newMilestonesImages) {
            MilestoneImageHelper.saveNewMilestoneImage(icon);
            milestoneService.setMilestoneImageVersion(icon);
        }
    }


    /**
     * A failure to read pending logs is only printed and leaves the list empty, so the step ends
     * with nothing sent.
     */
    private void syncMilestoneLogs() {
        List<MilestoneLog> milestoneLogs = new ArrayList<>();
        try {
            milestoneLogs = milestoneLogService.getNotSyncedMilestoneLogs();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (milestoneLogs.isEmpty())
            return;

        List<List<MilestoneLog>> chunks = getChunks(milestoneLogs);
        if (chunks == null)
            return;
        for (List<MilestoneLog> chunk : chunks) {
            sendChunk(chunk);
        }
    }

    /**
     * The ids in the response body are passed to setAsSent; logs not marked as sent stay pending
     * and are picked up again on the next run.
     */
    private void sendChunk(List<MilestoneLog> milestoneLogs) {
        try {

            List<MilestoneLogDTO> logsDTOs = MilestoneLogDTO.Convert(milestoneLogs);

            Response<String[]> response = getApi().sendMilestoneLogs(logsDTOs).execute();
            String[] ids = response.body();
            milestoneLogService.setAsSent(ids);

        } catch (NetworkException nex) {
            hasSyncFinishedWithError = true;
            if (Strings.isNullOrEmpty(logsSyncErrorMessage))
                logsSyncErrorMessage = nex.getMessage();

            if (isAuthTokenRejected(nex)) {
                hasSyncFinishedWithAuthError = true;
                removeAuthInfo();
            }
        } catch (Exception ex) {
            hasSyncFinishedWithError = true;
            if (Strings.isNullOrEmpty(logsSyncErrorMessage))
                logsSyncErrorMessage = ex.getMessage();
        }
    }

    /**
     * Partition yields consecutive sublists, with the last one shorter when the count does not
     * divide evenly.
     */
    private List<List<MilestoneLog>> getChunks(List<MilestoneLog> milestoneLogs) {
        int chunkSize = settingsService.getLogChunkSize();
        if (chunkSize <= 0)
            return null;

        return Lists.partition(milestoneLogs, chunkSize);
    }


    /**
     * Each photo is uploaded in its own request, and a failure does not stop the rest. A photo
     * whose file cannot be resolved has its record removed instead.
     */
    private void syncLogPhotos() {
        List<LogPhoto> photos = logPhotoService.getPendingForSync();
        if (photos == null || photos.size() == 0)
            return;

        for (LogPhoto photo : photos) {

            File file = LogPhotoService.getPhotoFile(photo);
            if (file == null) {
                logPhotoService.remove(photo);
                continue;
            }
            LogPhotoMetaDTO meta = LogPhotoService.getMovePhotoDTO(photo);
            sendMovePhotos(meta, file);
        }
    }

    /**
     * Sends a multipart request with two parts: "photo" carries the file bytes under its own name,
     * and "meta" carries the metadata serialized as JSON by Gson.
     */
    private void sendMovePhotos(LogPhotoMetaDTO meta, File file) {
        try {
            RequestBody fileRequestBody = RequestBody.create(MediaType.parse("octet/stream"), file);
            String movePhotoDTOJson = new Gson().toJson(meta);
            RequestBody movePhotoDTORequestBody = RequestBody.create(MediaType.parse("application/json"), movePhotoDTOJson);

            MultipartBody.Part fullPart = MultipartBody.Part.createFormData("photo", file.getName(), fileRequestBody);
            MultipartBody.Part metaPart = MultipartBody.Part.createFormData("meta", "meta", movePhotoDTORequestBody);

            Response<LogPhotoResultDTO> response = getApi().sendMovePhotos(metaPart, fullPart).execute();
            // Only a non-null result is stored, so an empty reply leaves the photo pending.
            if (response.body() != null)
                logPhotoService.setAsSent(response.body());

        } catch (NetworkException nex) {
            hasSyncFinishedWithError = true;
            if (Strings.isNullOrEmpty(photoSyncErrorMessage))
                photoSyncErrorMessage = nex.getMessage();

            if (isAuthTokenRejected(nex)) {
                hasSyncFinishedWithAuthError = true;
                removeAuthInfo();
            }
        } catch (Exception ex) {
            hasSyncFinishedWithError = true;
            if (Strings.isNullOrEmpty(photoSyncErrorMessage))
                photoSyncErrorMessage = ex.getMessage();
        }
    }

    /**
     * On error, each non-empty message is sent as its own report in a fixed order; a run flagged
     * only by milestone syncWith sends none. On success, a paid build that still has unsent logs
     * reports not synced, and any other build reports success. A failure while counting pending
     * logs is printed, and no report is sent.
     */
    private void reportSyncResult() {
        if (hasSyncFinishedWithError) {
            if (!Strings.isNullOrEmpty(logsSyncErrorMessage))
                baseSync.sendError(logsSyncErrorMessage);
            if (!Strings.isNullOrEmpty(photoSyncErrorMessage))
                baseSync.sendError(photoSyncErrorMessage);
            if (!Strings.isNullOrEmpty(settingsSyncErrorMessage))
                baseSync.sendError(settingsSyncErrorMessage);
            if (!Strings.isNullOrEmpty(milestoneSyncErrorMessage))
                baseSync.sendError(milestoneSyncErrorMessage);
            if (!Strings.isNullOrEmpty(milestoneLogDownloadErrorMessage))
                baseSync.sendError(milestoneLogDownloadErrorMessage);
            if (!Strings.isNullOrEmpty(portCallSyncErrorMessage))
                baseSync.sendError(portCallSyncErrorMessage);
            if (!Strings.isNullOrEmpty(plannedMilestoneLogSyncErrorMessage))
                baseSync.sendError(plannedMilestoneLogSyncErrorMessage);
        } else {
            try {
                boolean isFree = MarineLoggerApplication.getInstance().isFreeVersion();
                if (!isFree && milestoneLogService.getNotSyncedMilestoneLogs().size() > 0) {
                    baseSync.sendNotSynced();
                } else {
                    baseSync.sendSuccess(syncType);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only checks that a token is present; it does not check whether it is valid.
     */
    private Boolean isAuthorized() {
        return authService.getToken() != null;
    }

    /**
     * A NetworkException without a status code never counts as rejected.
     */
    private boolean isAuthTokenRejected(NetworkException nex) {
        Integer code = nex.getCode();
        return code != null && (code.equals(401) || code.equals(403));
    }

    /**
     * Reports unauthorized first, then deletes the token and local photos, port calls, settings
     * and milestone logs. Later steps of the same run still execute and may call this again.
     */
    private void removeAuthInfo() {
        baseSync.sendUnauthorized();
        authService.deleteToken();
        logPhotoService.removeAllPhotos();
        portCallService.removeAll();
        settingsService.truncate();
        milestoneLogService.truncate();
        MarineLoggerApplication.getInstance().resetSettings();
    }

    /**
     * Milestone logs use the service's own rule for what is old; planned logs use the cutoff
     * computed below.
     */
    private void startCleanupProcedure() {
        DateTime dataExpirationDate = getOldDataExpirationDate();
        milestoneLogService.deleteOldMilestoneLogs();
        plannedMilestoneLogService.deleteOldPlannedMilestoneLogs(dataExpirationDate);
    }

    /**
     * Example: a 30 day period gives now minus 30 days. With no period set, the cutoff is the
     * minimum DateTime, the earliest instant representable.
     */
    private DateTime getOldDataExpirationDate() {
        DateTime dateTime = ArlTimeProvider.getInstance().get().getTime();
        Integer period = settingsService.getDataExpirationPeriodInDays();
        if (period == null) {
            return new DateTime(Long.MIN_VALUE);
        }

        return dateTime.minusDays(period);
    }
}
