/*
 * Coordinates device pairing and token storage. Token reads and writes go through
 * AuthenticationRepository and turn its exceptions into log entries, so callers see null or no
 * effect rather than errors. Pairing takes two steps: a code is posted to the challenge endpoint,
 * then pairing details with the same code are posted to the pair endpoint. Both requests are sent
 * asynchronously with Retrofit's enqueue and report through callbacks.
 */
package com.zaldalor.shipping.android.refactor.auth;

import com.zaldalor.shipping.android.network.NetworkException;
import com.zaldalor.shipping.android.network.RemoteApiFactory;
import com.zaldalor.shipping.android.refactor.auth.dto.ChallengeResultDTO;
import com.zaldalor.shipping.android.refactor.auth.dto.PairRequestDto;
import com.zaldalor.shipping.android.refactor.auth.dto.PairResultDto;

import java.util.List;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthenticationService {
    private static final Logger logger = LoggerFactory.getLogger(AuthenticationService.class);

    private AuthenticationRepository repository;
    private final RemoteApiFactory factory;

    @Inject
    public AuthenticationService(String baseApiUrl, AuthenticationRepository repository){
        // Only the base URL is passed, so RemoteApiFactory adds no Authorization header to pairing
        // requests.
        this.factory = new RemoteApiFactory(baseApiUrl);
        this.repository = repository;
    }

    public String getToken() {
        String token = null;

        List<AuthenticationRecord>  authenticationRecords = null;
        try {
            // The repository ignores the specification, so null is passed.
            authenticationRecords = repository.get(null);
        } catch (Exception e) {
            logger.error("Error getting authentication token", e);
        }

        // A stored record can itself hold a null token, so null is returned both when no token is
        // stored and when the read fails.
        if (authenticationRecords != null && !authenticationRecords.isEmpty()) {
            AuthenticationRecord authenticationRecord = authenticationRecords.get(0);

            token = authenticationRecord.getToken();
        }

        return token;
    }

    public void setToken(String token) {
        AuthenticationRecord authenticationRecord = new AuthenticationRecord();
        authenticationRecord.setToken(token);

        try {
            // The repository's add overwrites any earlier token.
            repository.add(authenticationRecord);
        } catch (Exception e) {
            logger.error("Error setting authentication token", e);
        }
    }

    public List<AuthenticationRecord> get() {
        List<AuthenticationRecord> authenticationRecords = null;

        try {
            authenticationRecords = repository.get(null);
        } catch (Exception e) {
            logger.error("Error getting authentication token", e);
        }

        // Returns null when reading fails, not an empty list.
        return authenticationRecords;
    }

    public void deleteToken() {
        try {
            repository.delete(null);
        } catch (Exception e) {
            logger.error("Error setting authentication token", e);
        }
    }

    /**
     * Each call builds a new API client. The client's interceptor turns HTTP error statuses into
     * NetworkException, so those arrive in onFailure. The result passed on is null whenever the
     * response is not successful.
     */
    public void sendChallengeRequest(String code, final IChallengeCallback callback) {
        Call<ChallengeResultDTO> challengeCall = factory.create(IPairingWebApi.class).challenge(code);
        challengeCall.enqueue(new Callback<ChallengeResultDTO>() {
            @Override
            public void onResponse(Call<ChallengeResultDTO> call, Response<ChallengeResultDTO> response) {
                logger.debug(String.format("Challenge response received, code=%s, message=\"%s\"", response.code(), response.message()));

                if (callback != null) {
                    try {
                        ChallengeResult result = response.isSuccessful() ? Mapper.toChallengeResultModel(response.body()) : null;
                        callback.onResponse(new ChallengeResponse(response.isSuccessful(), result));
                    } catch (Exception e) {
                        logger.error("Error while executing challenge response callback.", e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ChallengeResultDTO> call, Throwable t) {
                logger.debug(t.getMessage());

                if (callback != null) {
                    callback.onFailure(getMessage(t));
                }
            }
        });
    }

    /**
     * A NetworkException with status 404 becomes the fixed message "Code is not found". Any other
     * throwable, including those with other statuses, passes on its own message.
     */
    private String getMessage(Throwable t) {
        if (t instanceof NetworkException) {
            NetworkException ne = (NetworkException)t;

            Integer code = ne.getCode();
            if (code != null && code.equals(404)){
                return "Code is not found";
            }
        }

        return t.getMessage();
    }

    public void sendPairRequest(String code, String pairingId, String hardwareId, String deviceName, final IPairCallback callback) {
        PairRequestDto request = new PairRequestDto();
        request.pairingId = pairingId;
        request.hardwareId = hardwareId;
        request.deviceName = deviceName;

        Call<PairResultDto> pairCall = factory.create(IPairingWebApi.class).pair(code, request);

        pairCall.enqueue(new Callback<PairResultDto>() {
            @Override
            public void onResponse(Call<PairResultDto> call, Response<PairResultDto> response) {
                logger.debug("Challenge response received.");

                // A response without a body is reported to onFailure with the HTTP reason phrase.
                if (callback != null && response.body() != null) {
                    callback.onResponse(response.body());
                } else if (callback != null) {
                    callback.onFailure(response.message());
                }
            }

            @Override
            public void onFailure(Call<PairResultDto> call, Throwable t) {
                logger.debug(t.getMessage());

                if (callback != null) {
                    // Unlike the challenge flow, status codes are not mapped here, so a 404
                    // reports the raw message.
                    callback.onFailure(t.getMessage());
                }
            }
        });
    }

    /**
     * True whenever any token string is stored, even an empty one, because the token is never
     * checked against the server.
     */
    public Boolean isAuthenticated(){
        return getToken() != null;
    }
}
