/*
 * Holds the user-info answer: a nickname, a user name and a balance.
 */
package com.zalvenex.foreign.sdk.entity;

/**
 * Response of /userinfo. balance is in hundredths.
 */
public class UserEntity {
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
        private String nick_name;
        private String user_name;
        /**
         * The balance is in hundredths but stored as a double, so 999 means 9.99.
         */
        private double balance;

        public String getNick_name() {
            return nick_name;
        }

        public String getUser_name() {
            return user_name;
        }

        public double getBalance() {
            return balance;
        }
    }
}
