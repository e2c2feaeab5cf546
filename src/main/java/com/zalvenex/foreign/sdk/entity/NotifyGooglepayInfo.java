package com.zalvenex.foreign.sdk.entity;

/**
 * Response of /notify/googlepay/ (a Google Play purchase reported to the pay server).
 */
public class NotifyGooglepayInfo {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
