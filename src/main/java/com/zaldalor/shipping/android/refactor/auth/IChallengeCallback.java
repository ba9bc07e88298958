/*
 * Receives the outcome of AuthenticationService.sendChallengeRequest: either a response or an
 * error message.
 */
package com.zaldalor.shipping.android.refactor.auth;

public interface IChallengeCallback {
    void onResponse(ChallengeResponse result);

    void onFailure(String errorMessage);
}
