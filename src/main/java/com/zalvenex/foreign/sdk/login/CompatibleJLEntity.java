/*
 * Holds the OnLogin JSON, whose field names match its keys. Getters exist for only four of the
 * seven fields: user_id, account_type, nick_name and avatar_url.
 */
package com.zalvenex.foreign.sdk.login;

/**
 * The OnLogin JSON, read by Gson:
 * {"code","platform","user_id","token","account_type","nick_name","avatar_url"}.
 */
public class CompatibleJLEntity {
    /**
     * code, platform and token have no getters, so code outside this class cannot read them.
     */
    private int code;
    private String platform;
    private String user_id;
    private String token;
    private String account_type;
    private String nick_name;
    private String avatar_url;

    public String getUser_id() {
        return user_id;
    }

    public String getAccount_type() {
        return account_type;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }
}
