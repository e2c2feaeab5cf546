/*
 * Holds the answer to an email-and-password login, with the account data in the shared LoginData
 * layout.
 */
package com.zalvenex.foreign.sdk.entity;

/**
 * Response of /login (email and password).
 */
public class UNameLoginInfo {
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
