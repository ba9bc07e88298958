/*
 * Holds the pairing id, title and partner information from a challenge reply; Mapper fills the
 * partner information from the DTO's partner field. All three fields are set once in the
 * constructor and have only getters.
 */
package com.zaldalor.shipping.android.refactor.auth;

public class ChallengeResult {
    private String pairingId;
    private String title;
    private String partnerInfo;

    public ChallengeResult(String pairingId, String title, String partnerInfo){
        this.pairingId = pairingId;
        this.title = title;
        this.partnerInfo = partnerInfo;
    }

    public String getPairingId() {
        return pairingId;
    }

    public String getTitle() {
        return title;
    }

    public String getPartnerInfo() {
        return partnerInfo;
    }
}
