/*
 * Holds constant result states, one array per flow: registration, guest login, third-party logins,
 * email binding and payments. All arrays share the same four-slot layout, so the same index choice
 * picks the outcome for any flow.
 */
package com.zalvenex.foreign.sdk.common.analytics;

/**
 * Result states: {success id, success description, failure id, failure description}.
 * Entries 0 and 1 are sent on success, 2 and 3 on failure.
 */
public class StatusArrays {
    /**
     * Result of creating an account with registration.
     */
    public static final String[] REGIST_STATUS = new String[]{"regist_success", "注册成功", "regist_fail", "注册失败"};
    /**
     * Result of the guest (anonymous) login.
     */
    public static final String[] ANONYMOUS_LOGIN_STATUS = new String[]{"anonymous_login_success", "匿名登录成功", "anonymous_login_fail", "匿名登录失败"};
    /**
     * Result of entering through email login.
     */
    public static final String[] THIRD_LOGIN_ENTER_EMAIL_STATUS = new String[]{"third_login_enter_email_success", "邮箱登录成功", "third_login_enter_email_fail", "邮箱登录失败"};
    public static final String[] THIRD_LOGIN_ENTER_GOOGLE_STATUS = new String[]{"third_login_enter_google_success", "google登录成功", "third_login_enter_google_fail", "google登录失败"};
    /**
     * The Google and Facebook entries follow the same layout as the email entry above.
     */
    public static final String[] THIRD_LOGIN_ENTER_FACEBOOK_STATUS = new String[]{"third_login_enter_facebook_success", "facebook登录成功", "third_login_enter_facebook_fail", "facebook登录失败"};
    /*绑定*/
    public static final String[] BIND_EMAIL_STATUS = new String[]{"bind_email_success", "绑定邮箱成功", "bind_email_fail", "绑定邮箱失败"};
    /*支付*/
    public static final String[] RECHARGE_AND_PAY_STATUS = new String[]{"recharge_and_pay_success", "充值并支付成功", "recharge_and_pay_fail", "充值并支付失败"};
    /**
     * Paying from the account balance, as opposed to recharging and paying in one step.
     */
    public static final String[] BALANCE_PAY_STATUS = new String[]{"balance_pay_success", "余额支付成功", "balance_pay_fail", "余额支付失败"};
    /**
     * A recharge on its own, with no purchase attached.
     */
    public static final String[] USER_RECHARGE_STATUS = new String[]{"user_recharge_success", "充值成功", "user_recharge_fail", "充值失败"};
}
