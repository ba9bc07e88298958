/*
 * An Android service that keeps a current time in TimeStorage and drives its trust elevation.
 * onCreate clears storage and publishes the instance. onStartCommand rebuilds the options from the
 * intent and optionally goes foreground. It seeds storage with phone time when nothing is stored
 * or the stored value is overdue, then posts an ArlTimeElevatingRunnableHandler to a fresh
 * HandlerThread. Clients reach the service through getInstance() or the binder and read the time
 * with get(). setOptions restarts elevation with the new options, and onDestroy quits the thread
 * and stops the runnable.
 */
package com.zaldalor.shipping.general.timeAndLocation.time;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.zaldalor.shipping.general.timeAndLocation.ArlTimeAndLocationLoggerProvider;
import com.zaldalor.shipping.general.timeAndLocation.NotificationBuilder;
import com.zaldalor.shipping.general.timeAndLocation.time.sources.PhoneTimeSource;
import com.zaldalor.shipping.timeAndLocation.R;

import org.slf4j.Logger;

public final class ArlTimeProvider extends Service {
    private static ArlTimeProvider instance;

    /**
     * Returns null, after logging, before onCreate has run or after onDestroy.
     */
    public static synchronized ArlTimeProvider getInstance() {
        if (instance == null) {
            logger.error("Time provider is not started.");
        }
        return instance;
    }

    public static final int FOREGROUND_SERVICE_ID = 101;

    public static final String CHANNEL_NAME = "Time provider service";
    public static final String CHANNEL_ID = "time_provider_id";

    /**
     * Assigned by create() or, if that was not called in this process, lazily in onCreate.
     */
    private static Logger logger;

    /**
     * Use this method to instantiate the time provider. But do not forget to call start()
     * method to configure it and make 'run'.
     */
    public static ArlTimeProviderConfigurationFluentContext create(Context context) {
        logger = ArlTimeAndLocationLoggerProvider.get(ArlTimeProvider.class);

        return new ArlTimeProviderConfigurationFluentContext(context);
    }

    private final IBinder binder = new ArlTimeProviderBinder();

    private ArlTimeElevatingRunnableHandler elevatingRunnable;

    private ArlTimeProviderOptions options;

    private Handler elevatingHandler;

    private HandlerThread elevatingHandlerThread;

    private TimeStorage getStorage() {
        return TimeStorage.getInstance(getApplicationContext());
    }

    @Override
    public synchronized void onCreate() {
        super.onCreate();

        if (logger == null) {
            logger = ArlTimeAndLocationLoggerProvider.get(ArlTimeProvider.class);
        }

        // Each new service instance starts from empty storage, so onStartCommand always seeds it
        // again from the phone clock.
        getStorage().clear();
        logger.info("onCreate: storage has been cleared");

        instance = this;

        logger.debug("Created");
    }

    @Override
    public synchronized int onStartCommand(Intent intent, int flags, int startId) {
        // The system can deliver a null intent when it restarts a sticky service. In that case no
        // options are built and no elevation is started.
        if (intent == null) {
            logger.error("Intent was null, flags=" + flags + " bits=" + Integer.toBinaryString(flags));
            return START_STICKY;
        }

        options = new ArlTimeProviderOptions(intent);

        if (options.doStartForeground()) {
            startForeground();
        }

        if (getStorage().hasTime()) {
            // isOverdue is true when elapsedRealtime is now below the value saved with the time.
            // Since that clock counts from boot, this means a reboot, and the stored offset can no
            // longer be applied.
            if (getStorage().get().isOverdue()) {
                firstTimeInitialization();
            } else {
                startTrustworthinessElevationHandler();
            }
        } else {
            firstTimeInitialization();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private void startForeground() {
        startForeground(FOREGROUND_SERVICE_ID,
                NotificationBuilder.build(this, CHANNEL_NAME, CHANNEL_ID, R.drawable.arl_tal_time_status_bar));
    }

    /**
     * Any exception from the phone source is swallowed, leaving storage empty and no elevation
     * running.
     */
    private void firstTimeInitialization() {
        try {
            ArlTime phoneTime = PhoneTimeSource.getInstance().call();

            logger.debug("Initialized by the following phone value: " + phoneTime.toString());

            getStorage().save(phoneTime);

            startTrustworthinessElevationHandler();
        } catch (Exception ignored) { }
    }

    /**
     * Each call builds a new thread and runnable from the current options. The previous looper is
     * quit first, so only the new handler takes posted work.
     */
    private void startTrustworthinessElevationHandler() {
        if (isHandlerInitialized()) {
            elevatingHandlerThread.quit();
        }

        elevatingHandlerThread = new HandlerThread(ArlTimeProvider.class.getName());
        elevatingHandlerThread.start();

        elevatingHandler = new Handler(elevatingHandlerThread.getLooper());

        elevatingRunnable = new ArlTimeElevatingRunnableHandler(getApplicationContext(), options);

        elevatingHandler.post(elevatingRunnable);
    }

    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
        instance = null;

        // Quitting the looper does not interrupt a runnable already executing, so stop() is also
        // called to break its blocking wait.
        if (isHandlerInitialized()) {
            elevatingHandlerThread.quit();
        }

        if (isRunnableInitialized()) {
            elevatingRunnable.stop();
        }
    }

    @Override
    public synchronized IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Retrieves the time from time provider.
     */
    public synchronized ArlTime get() {
        return getStorage().get();
    }

    private boolean isNotStarted() {
        return !isHandlerInitialized() || !isRunnableInitialized();
    }

    private boolean isHandlerInitialized() {
        return elevatingHandlerThread != null;
    }

    private boolean isRunnableInitialized() {
        return elevatingRunnable != null;
    }

    public ArlTimeProviderOptions getOptions() {
        return options;
    }

    /**
     * Options equal to the current ones are ignored. Before elevation has started, the new options
     * are only stored for the next start. Otherwise the running pass is interrupted and a new one
     * starts with the new options.
     */
    public synchronized void setOptions(ArlTimeProviderOptions options) {
        if (options.equals(this.options)) {
            return;
        }

        if (isNotStarted()) {
            this.options = options;
            return;
        }

        logger.info("Options has been changed. Stopping current time elevating procedure...");

        elevatingRunnable.stop();

        this.options = options;

        logger.info("Restart elevating handler with new options");

        startTrustworthinessElevationHandler();
    }

    /**
     * For local binding: the binder hands out the service object itself.
     */
    public class ArlTimeProviderBinder extends Binder {
        public ArlTimeProvider getService() {
            return ArlTimeProvider.this;
        }
    }
}
