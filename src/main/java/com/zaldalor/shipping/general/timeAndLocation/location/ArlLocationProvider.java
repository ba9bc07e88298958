/*
 * Runs as an Android service that keeps a location update cycle going on its own background thread
 * and hands out the stored location. Callers configure it through create, which also sets the
 * shared logger, and then start it with an intent that onStartCommand turns into options. Each
 * start command or option change stops the running ScheduledUpdateRunnableHandler and posts a new
 * one to the handler thread. The service publishes itself as the static instance in onCreate and
 * clears it in onDestroy. StartupChecks chains a location settings check and a Play Services check
 * from an activity, and opens a latch when they pass.
 */
package com.zaldalor.shipping.general.timeAndLocation.location;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;

import com.zaldalor.shipping.general.timeAndLocation.ArlTimeAndLocationLoggerProvider;
import com.zaldalor.shipping.general.timeAndLocation.NotificationBuilder;
import com.zaldalor.shipping.timeAndLocation.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;

import org.slf4j.Logger;

public final class ArlLocationProvider extends Service {
    public static class Events {
        public static class OptionsChanged {
            /**
             * Uses the binary class name, so with the package prefix the action ends in
             * ArlLocationProvider$Events$OptionsChanged.INTENT; receivers must register for
             * exactly this string.
             */
            public static final String INTENT = OptionsChanged.class.getName() + ".INTENT";
        }
    }

    /**
     * Объект, отвечающий за предоставление различной экзистенциальной информации,
     * необходимой для старта ArlTimeAndLocationProvider.
     */
    public static class StartupChecks {
        /**
         * Notified each time a Play Services check passes, including every success after the
         * first.
         */
        public interface ICheckListener {
            void onSuccessCheck();
        }

        /**
         * Shows or otherwise handles a Play Services error that the user can fix; the silent
         * checks pass null instead.
         */
        private interface IOnUserResolvableErrorHandler {
            void on(GoogleApiAvailability instance, int resultCode);
        }

        /**
         * Called by handleActivityResult when the Play Services resolution returns, whatever its
         * result code.
         */
        public interface IOnGooglePlayServicesStateChanged {
            void onEnabled();
        }

        /**
         * Request code for the location settings resolution; it differs from
         * PLAY_SERVICES_RESOLUTION_REQUEST so that handleActivityResult can tell the two results
         * apart.
         */
        private static final int REQUEST_CHECK_SETTINGS = 1;
        /**
         * Static state shared by every check: each checkAll call replaces the listener and
         * activity from the previous call.
         */
        private static ICheckListener listener;
        /**
         * Held weakly so a finished activity can be collected; handleActivityResult skips the
         * re-check if the activity is gone.
         */
        private static WeakReference<Activity> checkActivity;
        /**
         * Starts at one and is counted down by the first passing Play Services check; it is never
         * re-created, so once open it stays open for the life of the process.
         */
        private static CountDownLatch checksCompletedLatch = new CountDownLatch(1);
        static LocationRequest locationRequest = LocationRequest.create();
        static LocationSettingsRequest locationSettingsRequest;

        /**
         * Builds the settings request once, when the class loads: high accuracy with zero
         * intervals, so the check asks for the strictest location settings.
         */
        static
        {
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(0);
            locationRequest.setFastestInterval(0);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            builder.setAlwaysShow(true);
            locationSettingsRequest = builder.build();
        }

        /**
         * Lets code in this package wait until the startup checks pass.
         */
        static CountDownLatch getChecksCompletedLatch(){
            return StartupChecks.checksCompletedLatch;
        }

        /**
         * Checks the location settings first and goes on to the Play Services check only if they
         * pass. The listeners are bound to the activity, so they are dropped once it stops. The
         * host activity must forward onActivityResult to handleActivityResult, or the resolution
         * paths never finish.
         */
        public static void checkAll(final Activity activity, ICheckListener listener){
            StartupChecks.listener = listener;
            StartupChecks.checkActivity = new WeakReference<>(activity);
            SettingsClient settingsClient = LocationServices.getSettingsClient(activity);
            Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(locationSettingsRequest);
            task.addOnSuccessListener(activity, new OnSuccessListener<LocationSettingsResponse>() {
                @Override
                public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                    StartupChecks.isGooglePlayServicesAreAvailable(activity);
                }
            });

            task.addOnFailureListener(activity, new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // Assumes the settings task fails with an ApiException, which carries the
                    // status code.
                    int statusCode = ((ApiException) e).getStatusCode();
                    switch (statusCode) {
                        // Shows the system dialog for changing the settings; its result comes back
                        // to the activity under REQUEST_CHECK_SETTINGS.
                        case CommonStatusCodes.RESOLUTION_REQUIRED:
                            logger.info("Location settings are not satisfied. Attempting to upgrade location settings ");
                            try {
                                ResolvableApiException rae = (ResolvableApiException) e;
                                rae.startResolutionForResult(activity, REQUEST_CHECK_SETTINGS);
                            } catch (IntentSender.SendIntentException sie) {
                                logger.info("PendingIntent unable to execute request.");
                            }
                            break;
                        // The settings cannot be fixed from a dialog, so this path only logs and
                        // the latch stays closed; other status codes do nothing.
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            logger.error("Location settings are inadequate, and cannot be fixed here. Fix in Settings.");
                    }
                }
            });
        }

        /**
         * Request code for the Play Services error dialog, matched in handleActivityResult.
         */
        private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

        /**
         * Предоставляет интерфейс для проверки доступности Google Play Services.
         * При недоступности Play Services предоставляет интерфейс слушателя на обработку определенных состояний выключения сервиасов.
         * Интерфейс слушателя позволяет разрешить проблему выключения сервисов и в последствии, в случае разрешения ошибки,
         * автоматически выставляет победный флаг в CountDownLatch для продолжения стартапа ArlTimeServicer.
         * @param activity Активити построения
         * @return флаг доступности Google Play Services
         */
        public static boolean isGooglePlayServicesAreAvailable(final Activity activity) {
            // Returns the check result at once. When a fixable error is found it returns false and
            // shows the dialog, and a later success arrives through handleActivityResult.
            return isGooglePlayServicesAreAvailableImpl(activity, new IOnUserResolvableErrorHandler() {
                @Override
                public void on(GoogleApiAvailability instance, int resultCode) {
                    Dialog dialog = instance.getErrorDialog(activity, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Cancelling the dialog finishes the activity, which ends startup
                            // without Play Services.
                            activity.finish();
                        }
                    });

                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                            // Returning false leaves key events unhandled, so the dialog keeps its
                            // usual key behaviour, such as cancelling on back.
                            return false;
                        }
                    });

                    dialog.show();
                }
            });
        }

        /**
         * Routes the results of both resolution flows. Example: requestCode 9000 with
         * RESULT_CANCELED still calls onEnabled but leaves the latch closed, while requestCode 1
         * with RESULT_OK re-runs the Play Services check on the stored activity.
         */
        public static void handleActivityResult(int requestCode, int resultCode, Intent data, IOnGooglePlayServicesStateChanged callback){
            if (requestCode == PLAY_SERVICES_RESOLUTION_REQUEST){
                callback.onEnabled();
                if (resultCode == Activity.RESULT_OK) setCheckCompleted();
            }
            if (requestCode == REQUEST_CHECK_SETTINGS && resultCode == Activity.RESULT_OK){
                Activity activity = checkActivity != null ? checkActivity.get() : null;
                if (activity != null) isGooglePlayServicesAreAvailable(activity);
            }
        }

        /**
         * Counting down a latch that is already open has no effect, but the listener is still
         * notified.
         */
        private static void setCheckCompleted(){
            StartupChecks.checksCompletedLatch.countDown();
            if (StartupChecks.listener != null) StartupChecks.listener.onSuccessCheck();
        }

        /**
         * Returns true only for ConnectionResult.SUCCESS, and opens the latch as a side effect
         * even when called from the silent variants.
         */
        private static boolean isGooglePlayServicesAreAvailableImpl(Context context, @Nullable IOnUserResolvableErrorHandler onUserResolvableErrorHandler){
            GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
            int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(context);
            if (resultCode == ConnectionResult.SUCCESS){
                setCheckCompleted();
                return true;
            }

            // If the error cannot be fixed by the user, or no handler is given, the caller learns
            // of the failure only from the false result.
            if (googleApiAvailability.isUserResolvableError(resultCode) && onUserResolvableErrorHandler != null)
                onUserResolvableErrorHandler.on(googleApiAvailability, resultCode);

            return false;
        }

        /**
         * Проверка доступности сервисов GMS для внутреннего использования в ArlTimeAndLocationProvider.
         * Не осуществляет никаких обратных вызовов на случай проблемы с сервисами.
         * @param context контекст приложения
         * @return флаг доступности сервисов GMS
         */
        public static boolean isGooglePlayServicesAreAvailableInternal(Context context) {
            // Passes no handler, so a fixable error is not shown to the user.
            return isGooglePlayServicesAreAvailableImpl(context, null);
        }

        /**
         * Проверка доступности сервисов GMS без обратных вызовов на случай проблемы с сервисами.
         * @param context контекст приложения
         * @return флаг доступности сервисов GMS
         */
        public static boolean isGooglePlayServicesAreAvailableWorkaround(Context context) {
            // Behaves exactly like isGooglePlayServicesAreAvailableInternal.
            return isGooglePlayServicesAreAvailableImpl(context, null);
        }
    }

    /**
     * Set in onCreate, cleared in onDestroy, and read through getInstance.
     */
    private static ArlLocationProvider instance;
    public static final String CHANNEL_NAME = "Location provider service";
    public static final String CHANNEL_ID = "location_provider_id";
    /**
     * Notification id passed to startForeground, where Android requires a non-zero value.
     */
    public static final int FOREGROUND_SERVICE_ID = 100;
    /**
     * Assigned only in create, so create has to run before the service is created and before
     * getInstance is called.
     */
    private static Logger logger;

    /**
     * Rebuilt on each non-null start command and replaced by setOptions.
     */
    private ArlLocationProviderOptions options;
    private Handler updateHandler;
    /**
     * Started in onCreate; its looper runs every update runnable, which keeps them off the main
     * thread.
     */
    private HandlerThread updateHandlerThread = new HandlerThread(ArlLocationProvider.class.getName());

    /**
     * The running update cycle; null means no cycle has started yet.
     */
    private ScheduledUpdateRunnableHandler updateRunnable;

    /**
     * Logs an error but still returns null while the service is not running, so callers must check
     * the result.
     */
    public static synchronized ArlLocationProvider getInstance(){
        if (instance == null){
            logger.error("Location provider is not started.");
        }

        return instance;
    }

    private LocationStorage getStorage(){
        return LocationStorage.getInstance(getApplicationContext());
    }

    public static ArlLocationProviderConfigurationFluentContext create(Context appContext){
        // Sets the static logger used by both the service and StartupChecks.
        logger = ArlTimeAndLocationLoggerProvider.get(ArlLocationProvider.class);
        return new ArlLocationProviderConfigurationFluentContext(appContext);
    }

    @Override
    public synchronized void onCreate() {
        super.onCreate();

        ArlLocationProvider.instance = this;
        // The thread must be started before getLooper is called, because a HandlerThread hands out
        // its looper only after it starts.
        updateHandlerThread.start();
        updateHandler = new Handler(updateHandlerThread.getLooper());

        logger.debug("Created");
    }

    @Override
    public synchronized int onStartCommand(Intent intent, int flags, int startId) {
        // Android passes a null intent when it restarts a START_STICKY service after killing it;
        // the current options and cycle are then left as they are.
        if (intent == null) {
            logger.error("Intent was null, flags=" + flags + " bits=" + Integer.toBinaryString(flags));
            return START_STICKY;
        }

        // Each start command rebuilds the options from the intent extras, replacing any set
        // earlier through setOptions.
        options = new ArlLocationProviderOptions(intent);

        // The fluent context sets this flag on Android O and later, where a service started with
        // startForegroundService has to call startForeground soon after starting.
        if (options.doStartForeground())
            startForeground();

        // Stops the previous cycle so that only one runnable is ever posted to the handler.
        if (!isNotStarted()) updateRunnable.stop();
        runLocationUpdateRunnable();
        return START_STICKY;
    }

    private void startForeground(){
        startForeground(FOREGROUND_SERVICE_ID, NotificationBuilder.build(this, CHANNEL_NAME, CHANNEL_ID, R.drawable.arl_tal_location_status_bar));
    }

    private void runLocationUpdateRunnable(){
        // Binds the new cycle to the current options, so options must be assigned before this
        // call.
        updateRunnable = new ScheduledUpdateRunnableHandler(getApplicationContext(), options, updateHandler);
        updateHandler.post(updateRunnable);
    }

    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
        instance = null;
        // quit stops the looper, and runnables still queued on it are dropped.
        updateHandlerThread.quit();
        if (!isNotStarted()) updateRunnable.stop();
    }

    @Override
    public synchronized IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it can only be started.
        return null;
    }

    /**
     * @return актуальная или неактуальная геолокация.
     */
    public synchronized ArlLocation get(){
        // Delegates to the LocationStorage of the application context, under the same lock as the
        // other service entry points.
        return getStorage().getOrDefault();
    }

    /**
     * Not synchronized, so a concurrent reader can see the options as they were before a
     * setOptions call.
     */
    public ArlLocationProviderOptions getOptions() {
        return options;
    }

    public synchronized void setOptions(ArlLocationProviderOptions options) {
        // equals ignores the foreground flag, so options that differ only in that flag count as
        // unchanged.
        if (options.equals(this.options)) return;

        // Before the first cycle runs the options are only stored, and the next start command
        // replaces them with the intent's values.
        if (isNotStarted()) {
            this.options = options;
            return;
        }

        logger.info("Options has been changed. Stopping current location update cycle...");
        // The old cycle is stopped first; a new one is then built from the new options.
        updateRunnable.stop();
        this.options = options;
        logger.info("Restart update handler with new options");
        runLocationUpdateRunnable();
        broadcastOptionsChanged(this.options);
    }

    private void broadcastOptionsChanged(ArlLocationProviderOptions options){
        // The broadcast carries no extras, so receivers read the new options through getOptions.
        Intent intent = new Intent(Events.OptionsChanged.INTENT);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /* проверка того, был ли запущен цикл обновления геолокации */
    private boolean isNotStarted(){
        return updateRunnable == null;
    }
}
