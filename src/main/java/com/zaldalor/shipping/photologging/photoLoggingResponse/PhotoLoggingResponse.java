/*
 * Immutable record of the outcome of a photo logging action: which kind of action it was, whether
 * it succeeded, an untyped payload, an error text and an image limit. All of these are fixed in
 * the constructor and exposed only through getters.
 */
package com.zaldalor.shipping.photologging.photoLoggingResponse;

public class PhotoLoggingResponse {

    private PhotoLoggingResponseType responseType;
    private boolean isSuccess;
    private Object metaInfo;
    private String errorMessage;
    private int imageLimit;

    public PhotoLoggingResponse(PhotoLoggingResponseType responseType,
                                boolean isSuccess,
                                Object metaInfo,
                                String errorMessage,
                                int imageLimit) {
        this.responseType = responseType;
        this.isSuccess = isSuccess;
        this.metaInfo = metaInfo;
        // A null message is stored as the empty string, so getErrorMessage never returns null.
        this.errorMessage = errorMessage != null ? errorMessage : "";
        this.imageLimit = imageLimit;
    }

    public PhotoLoggingResponseType getResponseType() {
        return this.responseType;
    }

    public boolean isSuccess() {
        return this.isSuccess;
    }

    public Object getMetaInfo() {
        return this.metaInfo;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public int getImageLimitResult() {
        return imageLimit;
    }
}
