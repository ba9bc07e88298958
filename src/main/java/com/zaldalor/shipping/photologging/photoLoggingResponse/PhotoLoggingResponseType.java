/*
 * Names the two kinds of photo logging action that a response can report.
 */
package com.zaldalor.shipping.photologging.photoLoggingResponse;

public enum PhotoLoggingResponseType {
    add_photo,
    add_photo_description
}
