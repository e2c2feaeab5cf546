/*
 * Holds the order-repair answer. It has only a status and a message, and toString prints both for
 * logging.
 */
package com.zalvenex.foreign.sdk.entity;

/**
 * Response of /repair/order/.
 */
public class RepairOrderInfo {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "RepairOrderInfo{status=" + status + ", message='" + message + "'}";
    }
}
