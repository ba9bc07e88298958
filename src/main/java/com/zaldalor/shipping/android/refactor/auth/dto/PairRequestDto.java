package com.zaldalor.shipping.android.refactor.auth.dto;

/**
 * Plain public-field data holder for a device pairing request.
 */
public class PairRequestDto {
    public String pairingId;
    public String hardwareId;
    public String deviceName;
}
