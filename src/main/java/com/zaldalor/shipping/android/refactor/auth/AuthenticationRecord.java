/*
 * Mutable holder of an authentication token, created either empty or with a token, and changeable
 * through its setter.
 */
package com.zaldalor.shipping.android.refactor.auth;

public class AuthenticationRecord {
    private String token;

    public AuthenticationRecord() {
    }

    public AuthenticationRecord(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
