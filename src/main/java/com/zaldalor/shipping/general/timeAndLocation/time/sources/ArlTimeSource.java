/*
 * Fetches the current time from a remote time server as a Callable, retrying until a reply parses
 * or the thread is interrupted. call loops over tryGetTimeSynchronously, which checks network
 * availability, sends a GET through a Retrofit client built by getApi, and parses the plain-text
 * body first as ISO 8601 and then with a fallback pattern. A parsed value is wrapped as trusted
 * time, and an interrupt makes call return null instead.
 */
package com.zaldalor.shipping.general.timeAndLocation.time.sources;

import android.content.Context;

import com.zaldalor.shipping.general.timeAndLocation.ArlTimeAndLocationLoggerProvider;
import com.zaldalor.shipping.general.timeAndLocation.time.ArlTime;
import com.zaldalor.shipping.general.tools.NetworkHelper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.ISODateTimeFormat;
import org.slf4j.Logger;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class ArlTimeSource implements Callable<ArlTime> {

    /**
     * Fallback pattern, used only when ISO parsing fails; withOffsetParsed keeps the numeric
     * offset read by Z on the result.
     */
    private static final String EXPECTED_FORMAT = "MM/dd/yyyy HH:mm:ss Z";
    /**
     * Both timeouts are seconds, applied through TimeUnit.SECONDS in getApi.
     */
    private static final int readTimeout = 30;
    private static final int connectTimeout = 30;
    private final Logger logger = ArlTimeAndLocationLoggerProvider.get(ArlTimeSource.class);
    private String timeServerUrl;
    private Duration waitIntervalOnError;
    private Context context;

    public ArlTimeSource(final String timeServerUrl, final Duration waitIntervalOnError, final Context context) {
        this.timeServerUrl = timeServerUrl;
        this.waitIntervalOnError = waitIntervalOnError;
        // Keeps the application context, so this long-running task holds no short-lived context
        // such as an activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public ArlTime call() throws Exception {

        boolean isReceivedSuccessful = false;
        ArlTime time = null;

        try {
            // Any failure, whether no network, a non-success status, an I/O error or a parse
            // error, is logged and followed by a pause of waitIntervalOnError; there is no attempt
            // limit.
            do {
                try {
                    logger.debug("Start to receiving time from ARL time server...");
                    time = tryGetTimeSynchronously();
                    isReceivedSuccessful = true;
                    logger.debug("Updated by the following value from ARL time server: " + time.toString());
                } catch (Exception e) {
                    logger.debug("Unsuccessfully. Reason: " + e.getMessage());
                    // An InterruptedException thrown here, inside the catch block, is not caught
                    // by the inner try and reaches the outer handler, ending the loop.
                    Thread.sleep(waitIntervalOnError.getMillis());
                }
            }while (!isReceivedSuccessful);


        } catch (InterruptedException e) {
            // Restores the interrupt flag cleared by the exception so the caller can still see it;
            // null means no time was obtained.
            Thread.currentThread().interrupt();
            logger.debug("Stopping the source. Another one win the competition");
            return null;
        }

        return time;
    }

    private ArlTime tryGetTimeSynchronously() throws Exception {

        if (!NetworkHelper.isNetworkAvailable(context)){
            throw new Exception("Network is not available");
        }


        // execute blocks the calling thread, and a fresh client and API proxy are built on every
        // attempt.
        Response<String> response = getApi().getTime().execute();

        if (!response.isSuccessful())
            throw new Exception(response.message());

        String timeString = response.body();
        logger.debug("Received response from ARL time server: " + timeString);

        DateTime time;

        try {
            // If ISO parsing throws, the same string is reparsed with EXPECTED_FORMAT; a failure
            // there propagates to call and counts as a failed attempt.
            time = ISODateTimeFormat.dateTimeParser().parseDateTime(timeString);
        } catch(Exception e) {
            time = DateTimeFormat.forPattern(EXPECTED_FORMAT).withOffsetParsed().parseDateTime(timeString);
        }

        return ArlTime.trusted(time);
    }

    private ArlTimeSourceRemoteApi getApi() {

        // Turns off OkHttp's own retry on connection failure, so retries come only from call's
        // loop with its wait interval.
        final OkHttpClient okHttpClient = new OkHttpClient.Builder().
                readTimeout(readTimeout, TimeUnit.SECONDS).
                retryOnConnectionFailure(false).
                connectTimeout(connectTimeout, TimeUnit.SECONDS).
                build();

        // The scalars converter returns the body as a raw String; Retrofit rejects a base URL that
        // does not end with a slash.
        final Retrofit retrofit = new Retrofit.Builder().
                baseUrl(timeServerUrl).
                addConverterFactory(ScalarsConverterFactory.create()).
                client(okHttpClient).
                build();

        return retrofit.create(ArlTimeSourceRemoteApi.class);
    }
}
