package com.zalvenex.foreign.sdk.entity;

/**
 * Response of /email (the forgotten-password mail was sent).
 */
public class ForgetPsw2Info {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
