/*
 * Static conversion from the challenge DTO to the ChallengeResult model. The private constructor
 * and the abstract modifier together prevent instantiation.
 */
package com.zaldalor.shipping.android.refactor.auth;

import com.zaldalor.shipping.android.refactor.auth.dto.ChallengeResultDTO;

public abstract class Mapper {
    private Mapper() {
    }

    public static ChallengeResult toChallengeResultModel(ChallengeResultDTO dto) {
        return new ChallengeResult(dto.pairingId, dto.title, dto.partner);
    }
}
