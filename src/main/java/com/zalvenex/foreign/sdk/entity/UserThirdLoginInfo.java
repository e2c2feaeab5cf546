/*
 * Holds the answer to a third-party account login, with account data in the shared LoginData
 * layout.
 */
package com.zalvenex.foreign.sdk.entity;

/**
 * Response of /userThirdPartyLogin.
 */
public class UserThirdLoginInfo {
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
