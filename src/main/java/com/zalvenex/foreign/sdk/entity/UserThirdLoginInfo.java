package com.zalvenex.foreign.sdk.entity;

import java.util.List;

/**
 * Response of /userThirdPartyLogin.
 * The data object is written back to JSON (Gson) for LoginProcessCenter, so its fields keep
 * the server's key names.
 */
public class UserThirdLoginInfo {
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
        private String uid;
        private int type;
        private String user_name;
        private String nick_name;
        private String auth_token;
        private String access_token;
        private long serv_time;
        private String image_url;
        private List<NoticeBean> notice;

        public int getType() {
            return type;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getUser_name() {
            return user_name;
        }

        public static class NoticeBean {
            private String id;
        }
    }
}
