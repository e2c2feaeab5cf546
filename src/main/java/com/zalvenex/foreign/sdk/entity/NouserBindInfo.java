package com.zalvenex.foreign.sdk.entity;

/**
 * Response of /nouserBind (guest account bound to an email or a third-party account).
 */
public class NouserBindInfo {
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
