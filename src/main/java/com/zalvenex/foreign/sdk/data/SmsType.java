/*
 * Lists SMS verification purposes, each carrying the lowercase name that getName returns.
 */
package com.zalvenex.foreign.sdk.data;

public enum  SmsType {
    FORGET("forget"), //忘记密码
   BOUND("bound"),  //关联手机号
    REGISTER("register"), // 注册时
    MOBILELOGIN("mobilelogin"); //手机登录

    private String mName;
    SmsType(String name) {
        this.mName = name;
    }

    public String getName() {
        return mName;
    }
}
