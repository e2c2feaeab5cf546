/*
 * Holds the OSS refresh answer: a status, a message and data telling when to refresh next. It has
 * getters only, so the fields are filled by reflection.
 */
package com.zalvenex.foreign.sdk.common.oss;

/**
 * Response of the OSS refresh. next_interval is in seconds.
 */
public class RefreshInfo {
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
         * If the key is missing, this stays at the int default of 0.
         */
        private int next_interval;

        public int getNext_interval() {
            return next_interval;
        }
    }
}
