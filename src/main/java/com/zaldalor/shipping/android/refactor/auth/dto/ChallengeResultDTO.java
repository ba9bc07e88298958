/*
 * Plain public-field data holder for the result of a pairing challenge.
 */
package com.zaldalor.shipping.android.refactor.auth.dto;

public class ChallengeResultDTO {
    public String pairingId;
    public String title;
    public String partner;
}
