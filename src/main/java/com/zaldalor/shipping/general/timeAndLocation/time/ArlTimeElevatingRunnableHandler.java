/*
 * Raises the stored time from untrusted to trusted in one pass. When run, it reads the current
 * time from TimeStorage and returns early if that time is already trusted or the options say
 * untrusted is enough. Otherwise it races a server-based source and a GPS source on a two-thread
 * pool and saves whichever result completes first. The lock held for the whole run and the
 * elevatingThread field are what let stop(), called from another thread, tell whether a run is in
 * progress and interrupt it.
 */
package com.zaldalor.shipping.general.timeAndLocation.time;

import android.content.Context;

import com.zaldalor.shipping.general.timeAndLocation.ArlTimeAndLocationLoggerProvider;
import com.zaldalor.shipping.general.timeAndLocation.Trustworthiness;
import com.zaldalor.shipping.general.timeAndLocation.time.sources.ArlTimeSource;
import com.zaldalor.shipping.general.timeAndLocation.time.sources.GpsTimeSource;
import com.zaldalor.shipping.general.tools.threading.ClosableLock;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;

class ArlTimeElevatingRunnableHandler implements Runnable {
    private final Context applicationContext;

    private final ArlTimeProviderOptions options;

    private final ClosableLock runAndStopLock = new ClosableLock();

    private final Logger logger;

    /**
     * Volatile so that stop() on another thread sees the thread recorded by run(); it is null
     * outside a run.
     */
    private volatile Thread elevatingThread;

    ArlTimeElevatingRunnableHandler(Context applicationContext,
                                    ArlTimeProviderOptions options) {
        this.applicationContext = applicationContext.getApplicationContext();

        this.options = options;

        this.logger = ArlTimeAndLocationLoggerProvider.get(ArlTimeElevatingRunnableHandler.class);
    }

    private Context getApplicationContext() {
        return applicationContext;
    }

    private TimeStorage getStorage() {
        return TimeStorage.getInstance(getApplicationContext());
    }

    @Override
    public void run() {
        // The lock is held until the finally block, so while elevation is in progress stop()
        // cannot acquire it and falls through to interrupting this thread.
        runAndStopLock.lock();

        elevatingThread = Thread.currentThread();

        ExecutorsTuple tuple = null;

        try {
            if (skipElevation()) {
                return;
            }

            logger.info("Start trustworthiness elevation...");

            tuple = obtainTimeFromAllSourcesInCompetitiveManner();

            ExecutorCompletionService<ArlTime> completionService = tuple.getCompletionService();

            // take() blocks until the first of the two sources finishes, and the other one is not
            // awaited. If that first task threw, get() raises ExecutionException and nothing is
            // saved.
            ArlTime arlTime = completionService.take().get();

            if (arlTime != null) {
                getStorage().save(arlTime);
            } else {
                logger.error("Unexpected error occurred from receiving time from all sources. Returned time is null.");
            }

        } catch (InterruptedException e) {
            // Restores the interrupt flag cleared by the blocking take(); stop() interrupts this
            // thread to end the wait.
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } finally {
            if (tuple != null) {
                logger.debug("Shutdown");
                // shutdownNow interrupts the source that is still running, so the losing task does
                // not keep a pool thread alive.
                tuple.getPool().shutdownNow();
            }

            runAndStopLock.unlock();

            elevatingThread = null;
        }
    }

    private class ExecutorsTuple {
        private ExecutorService pool;

        private ExecutorCompletionService<ArlTime> completionService;

        public ExecutorsTuple(ExecutorService pool, ExecutorCompletionService<ArlTime> completionService) {
            this.pool = pool;
            this.completionService = completionService;
        }

        public ExecutorService getPool() {
            return pool;
        }

        public ExecutorCompletionService<ArlTime> getCompletionService() {
            return completionService;
        }
    }

    /**
     * The pool has one thread per source, so both run at the same time. The caller owns the
     * returned pool and must shut it down.
     */
    private ExecutorsTuple obtainTimeFromAllSourcesInCompetitiveManner() {
        ExecutorService pool = Executors.newFixedThreadPool(2);

        ExecutorCompletionService<ArlTime> completionService =
                new ExecutorCompletionService<ArlTime>(pool);

        completionService.submit(new ArlTimeSource(
                options.getTimeServerUrl(),
                options.getWaitIntervalOnError(),
                getApplicationContext()));

        completionService.submit(new GpsTimeSource(getApplicationContext()));

        return new ExecutorsTuple(pool, completionService);
    }

    private boolean skipElevation() {
        // In the provider's normal flow a time is saved before this runnable is posted, so storage
        // has a value here.
        ArlTime arlTime = getStorage().get();
        if (arlTime.getTrustworthiness() == Trustworthiness.TRUSTED) {
            logger.info("Current time " + arlTime.toString() + " is already trusted. Trustworthiness elevation is not required");
            return true;
        }

        // With untrustedIsEnough set, whatever time is stored, such as the phone time, is kept as
        // final.
        if (options.getUntrustedIsEnough()) {
            logger.info("Untrusted is enough. Trustworthiness elevation is not required. Time is " + arlTime.toString());
            return true;
        }

        return false;
    }

    /**
     * Called from the service thread. If the lock can be taken, no run is in progress and there is
     * nothing to interrupt. Otherwise the running thread is interrupted, which unblocks take() in
     * run().
     */
    void stop() {
        if (runAndStopLock.tryLockOrClose()) {
            logger.info("The handler finished elevation, i.e. already stopped.");
            return;
        }

        elevatingThread.interrupt();

        logger.info("Time trustworthiness elevating handler has been stopped");
    }
}
