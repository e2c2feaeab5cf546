package com.zalvenex.foreign.sdk.entity;

import java.util.List;

/**
 * Response of /nouserlogin (login with the saved auth_token).
 * The data object is written back to JSON (Gson) for LoginProcessCenter, so its fields keep
 * the server's key names.
 */
public class AuthTokenLoginInfo {
    private int status;
    private String message;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public static class DataBean {
        private String uid;
        private int type;
        private String user_name;
        private String nick_name;
        private String auth_token;
        private String access_token;
        private long serv_time;
        private String image_url;
        private List<NoticeBean> notice;

        public static class NoticeBean {
            private String id;
        }
    }
}
