package com.zalvenex.foreign.sdk.entity;

import java.util.List;

/**
 * The account data of every login-type answer. It is written back to JSON (Gson) for
 * LoginProcessCenter, so its fields keep the server's key names.
 */
public class LoginData {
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

    public long getServ_time() {
        return serv_time;
    }

    public String getAuth_token() {
        return auth_token;
    }

    public static class NoticeBean {
        private String id;
    }
}
