package com.zaldalor.shipping.android.refactor.auth.dto;

/**
 * Plain public-field data holder for the result of a device pairing.
 */
public class PairResultDto {
    public String token;
    public String deviceName;
}
