/*
 * Holds fixed analytics event descriptors. Each array has an event key at index 0 and a readable
 * label at index 1. The arrays are grouped by sign-in, user-center and recharge, account binding,
 * and payment actions. They are shared static array objects, so writing to an element changes it
 * for every reader.
 */
package com.zalvenex.foreign.sdk.common.analytics;

/**
 * Code that needs the event identifier should read index 0, because index 1 is only display text.
 */
public class AnalyticsArrays {
    public static final String[] DEVICE_INIT = new String[]{"device_sdk_init", "打开sdk"};
    public static final String[] ANONYMOUS_LOGIN = new String[]{"anonymous_login", "点击匿名登录"};
    public static final String[] LOGIN_ENTER = new String[]{"user_login_enter", "点击登录"};
    public static final String[] FORGET_WORD_ENTER = new String[]{"forget_word_enter", "点击忘记密码"};
    /**
     * This key is upper case, unlike the others, so anything matching on keys must use this exact
     * text.
     */
    public static final String[] REGINERED_ENTER = new String[]{"REGINERED_ENTER", "点击注册"};
    public static final String[] THIRD_LOGIN_ENTER_GOOGLE = new String[]{"third_login_enter_google", "点击google登录"};
    public static final String[] THIRD_LOGIN_ENTER_FACEBOOK = new String[]{"third_login_enter_facebook", "点击facebook登录"};
    public static final String[] THIRD_LOGIN_ENTER_TWITTER = new String[]{"third_login_enter_twitter", "点击twitter登录"};
    public static final String[] USER_AUTO_LOGIN_OTHER_LOGIN = new String[]{"user_auto_login_other_login", "点击其他登录方式"};
    //充值
    public static final String[] USER_FLOAT_USER_CENTER = new String[]{"user_float_user_center", "点击用户中心浮窗图标"};
    /**
     * The recharge and user-center keys share the prefix "user_center_", except
     * USER_FLOAT_USER_CENTER and USER_RECHARGE.
     */
    public static final String[] USER_CENTER_RECHARGE = new String[]{"user_center_recharge", "点击充值按钮"};
    public static final String[] USER_CENTER_MYBILL = new String[]{"user_center_mybill", "点击我的账单条目"};
    public static final String[] USER_CENTER_SET = new String[]{"user_center_set", "点击设置条目"};
    public static final String[] USER_CENTER_UNIT = new String[]{"user_center_unit", "点击HXC"};
    /*绑定*/
    public static final String[] USER_SET_BIND = new String[]{"user_set_bind", "点击绑定帐号条目"};
    public static final String[] USER_SET_PHONE = new String[]{"user_set_phone", "点击客服电话"};
    /*绑定执行*/
    public static final String[] BIND_PERFORM_OK = new String[]{"bind_perform_ok", "点击提示框确定"};
    public static final String[] BIND_PERFORM_IGNORE = new String[]{"bind_perform_ignore", "点击提示框忽略"};
    public static final String[] BIND_EMAIL = new String[]{"bind_email", "点击绑定邮箱"};
    public static final String[] BIND_EMAIL_FINISH = new String[]{"bind_email_finish", "点击完成邮箱绑定"};
    public static final String[] BIND_FACEBOOK = new String[]{"bind_facebook", "点击绑定facebook"};
    public static final String[] BIND_GOOGLE = new String[]{"bind_google", "点击绑定google"};
    public static final String[] BIND_TWITTER = new String[]{"bind_twitter", "点击绑定twitter"};

    /**
     * The payment keys tell recharge-then-pay apart from paying out of the existing balance.
     */
    public static final String[] RECHARGE_AND_PAY = new String[]{"recharge_and_pay", "点击充值并支付按钮"};
    public static final String[] BALANCE_PAY = new String[]{"balance_pay", "点击余额支付按钮"};
    public static final String[] USER_RECHARGE = new String[]{"user_recharge", "点击充值列表金额按钮"};

    public static final String[] USER_FORGETPASSWORD = new String[]{"user_forgetpassword", "点击忘记密码页发送按钮"};

}
