package com.zalvenex.foreign.sdk.entity;

/**
 * Response of /nouserlogin (login with the saved auth_token).
 */
public class AuthTokenLoginInfo {
    private int status;
    private String message;
    private LoginData data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public LoginData getData() {
        return data;
    }
}
