/*
 * Receives the body of a successful pair request, or an error message when the call fails or
 * returns no body.
 */
package com.zaldalor.shipping.android.refactor.auth;

import com.zaldalor.shipping.android.refactor.auth.dto.PairResultDto;

public interface IPairCallback {
    void onResponse(PairResultDto result);

    void onFailure(String errorMessage);
}
