/*
 * Retrofit interface for the pairing endpoints, resolved against the base URL given to
 * RemoteApiFactory. Both endpoints are POST requests with the code in the path. challenge sends no
 * body, while pair sends a PairRequestDto serialized by the Gson converter.
 */
package com.zaldalor.shipping.android.refactor.auth;

import com.zaldalor.shipping.android.refactor.auth.dto.ChallengeResultDTO;
import com.zaldalor.shipping.android.refactor.auth.dto.PairRequestDto;
import com.zaldalor.shipping.android.refactor.auth.dto.PairResultDto;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface IPairingWebApi {
    @POST("api/auth/challenge/{code}")
    Call<ChallengeResultDTO> challenge(@Path("code") String code);

    @POST("api/auth/pair/{code}")
    Call<PairResultDto> pair(@Path("code") String code, @Body PairRequestDto body);
}
