/*
 * A plain mutable bean for a third-party account. Each field stays null until its setter is
 * called.
 */
package com.zalvenex.foreign.sdk.login;

/**
 * A third-party account (Google, Facebook, Twitter) as handed to the login screens.
 */
public class User {
    private String user_name;
    private String user_id;
    private String avatar;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
