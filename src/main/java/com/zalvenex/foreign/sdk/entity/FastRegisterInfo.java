package com.zalvenex.foreign.sdk.entity;

/**
 * Response of /fastregister (guest account). password is the generated guest password.
 */
public class FastRegisterInfo {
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

    public static class DataBean extends LoginData {
        private String password;

        public String getPassword() {
            return password;
        }
    }
}
