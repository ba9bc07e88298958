/*
 * Immutable result handed to IChallengeCallback. It holds whether the HTTP call succeeded and the
 * mapped ChallengeResult, which AuthenticationService leaves null when the call did not succeed.
 */
package com.zaldalor.shipping.android.refactor.auth;

public class ChallengeResponse {
    private final boolean isSuccessful;
    private final ChallengeResult result;

    public ChallengeResponse(boolean isSuccessful, ChallengeResult result){
        this.isSuccessful = isSuccessful;
        this.result = result;
    }

    public boolean isSuccessful() {
        return isSuccessful;
    }

    public ChallengeResult getResult() {
        return result;
    }
}
