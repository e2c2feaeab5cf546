/*
 * Holds the support-contact answer: a status, a message, and data carrying the support mail
 * address.
 */
package com.zalvenex.foreign.sdk.entity;

/**
 * Response of /customService: the support mail address.
 */
public class ContactServerInfo {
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
         * data may be null if the server sends no data object.
         */
        private String mail;

        public String getMail() {
            return mail;
        }
    }
}
