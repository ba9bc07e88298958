/*
 * Declares one GET on the base URL itself, returning the body as text.
 */
package com.zaldalor.shipping.general.timeAndLocation.time.sources;

import retrofit2.Call;
import retrofit2.http.GET;

interface ArlTimeSourceRemoteApi {
    @GET("./")
    Call<String> getTime();
}
