/*
 * IOException that carries an optional numeric code beside its message; the message-only
 * constructor leaves the code null.
 */
package com.zaldalor.shipping.android.network;

import java.io.IOException;

public class NetworkException extends IOException {
    private final Integer code;

    public NetworkException(Integer code, String message) {
        super(message);
        this.code = code;
    }

    public NetworkException(String message) {
        this(null, message);
    }

    public Integer getCode() {
        return code;
    }
}
