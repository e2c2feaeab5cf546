/*
 * Holds the pay server's answer when creating an order. mchntOrderNo in data identifies the new
 * order.
 */
package com.zalvenex.foreign.sdk.entity;

/**
 * Response of /burse/pay/: the order created on the pay server.
 */
public class BursePayInfo {
    private int status;
    private String message;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * data is null when the answer has no data object, so check getData() before calling
         * getMchntOrderNo.
         */
        private String mchntOrderNo;

        public String getMchntOrderNo() {
            return mchntOrderNo;
        }
    }
}
