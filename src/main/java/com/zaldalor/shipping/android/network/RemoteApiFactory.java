/*
 * Builds Retrofit implementations of web API interfaces against one base URL, each backed by a new
 * OkHttp client. create assembles the client through createHttpClient, adds a Gson converter from
 * JsonBuilder, and passes both to Retrofit. A request first passes an optional interceptor that
 * adds a bearer Authorization header. It then passes one that turns any HTTP status of 400 or
 * higher, and any I/O failure, into a NetworkException. Connect and read timeouts are fixed at 30
 * seconds.
 */
package com.zaldalor.shipping.android.network;

import com.zaldalor.shipping.android.tools.Json.JsonBuilder;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RemoteApiFactory {
    /**
     * Counted in seconds, because createHttpClient applies both with TimeUnit.SECONDS.
     */
    private static final int connectTimeout = 30;
    private static final int readTimeout = 30;

    private String baseUrl;
    /**
     * May be null, and then no Authorization header is added to requests.
     */
    private String authToken;

    public RemoteApiFactory(String baseUrl) {
        this(baseUrl, null);
    }

    public RemoteApiFactory(String baseUrl, String authToken) {
        this.baseUrl = baseUrl;
        this.authToken = authToken;
    }

    /**
     * Each call builds a new client and a new Retrofit instance, so interfaces made by separate
     * calls share no connection pool or interceptor.
     */
    public <TApiInterface> TApiInterface create(Class<TApiInterface> tClass) {
        final OkHttpClient httpClient = createHttpClient(this.authToken);
        final GsonConverterFactory gsonFactory = getGsonConverterFactory();

        final Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(gsonFactory).client(httpClient).build();

        return retrofit.create(tClass);
    }

    private static OkHttpClient createHttpClient(String authToken) {
        final OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();

        // Interceptors run in the order they are added, so the header is set before the status
        // check runs.
        if (authToken != null) {
            httpClientBuilder.addInterceptor(getSecurityInterceptor(authToken));
        }

        return httpClientBuilder.addInterceptor(getCommonResponseInterceptor())
                .readTimeout(readTimeout, TimeUnit.SECONDS).connectTimeout(connectTimeout, TimeUnit.SECONDS).build();
    }

    private static Interceptor getSecurityInterceptor(final String authToken) {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                final Request original = chain.request();
                final Request.Builder builder = original.newBuilder();

                // A token "abc" gives the header value "Bearer abc". Locale.ROOT keeps this
                // formatting independent of the device locale.
                Request request = (authToken != null ? builder.addHeader("Authorization", String.format(Locale.ROOT, "Bearer %s", authToken)) : builder).build();

                return chain.proceed(request);
            }
        };
    }

    private static Interceptor getCommonResponseInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws NetworkException {
                final Request request = chain.request();

                try {
                    Response response = chain.proceed(request);

                    // A 404, for example, closes the response to release its body and then
                    // surfaces as a NetworkException with the code and reason phrase. Retrofit
                    // callers therefore receive it through onFailure, not onResponse.
                    if (response.code() >= 400) {
                        response.close();
                        throw new NetworkException(response.code(), response.message());
                    } else {
                        return response;
                    }
                } catch (IOException ex) {
                    // A NetworkException thrown inside the try is rebuilt with its status code
                    // kept. Any other I/O error becomes a NetworkException that carries only the
                    // message.
                    if (ex instanceof NetworkException) {
                        NetworkException networkException = (NetworkException) ex;

                        throw new NetworkException(networkException.getCode(), ex.getMessage());
                    } else {
                        throw new NetworkException(ex.getMessage());
                    }
                }
            }
        };
    }

    private static GsonConverterFactory getGsonConverterFactory() {
        return GsonConverterFactory.create(JsonBuilder.create());
    }
}
