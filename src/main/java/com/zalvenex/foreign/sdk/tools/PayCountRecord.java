package com.zalvenex.foreign.sdk.tools;

import android.text.TextUtils;

import com.zalvenex.foreign.sdk.data.GlobalData;

/**
 * Counts a guest account's confirmed Google purchases in the key-value preferences, recharges and
 * pays apart. needPerform / needPerformPay stay false up to the first purchase, so the screens
 * offer the bind prompt; after that they are true and the screens close without it. Logging in
 * with a real account or binding removes the counts.
 */
public class PayCountRecord {
    public static final String COUNT_KEY = "anonymousbuycount_key";
    public static final String COUNT_KEY_PAY = "anonymousbuycount_key_pay";
    private static PayCountRecord instance;

    private PayCountRecord() {

    }

    public static PayCountRecord getInstance() {
        if (instance == null) {
            instance = new PayCountRecord();
        }
        return instance;
    }

    public void addCount() {
        add(COUNT_KEY);
    }

    public void addCountPay() {
        add(COUNT_KEY_PAY);
    }

    public boolean needPerform() {
        return getCount(COUNT_KEY) > 1;
    }

    public boolean needPerformPay() {
        return getCount(COUNT_KEY_PAY) > 1;
    }

    public void remove(String key) {
        GlobalData.getInstance().getKvPreference().remove(key);
    }

    private void add(String key) {
        GlobalData.getInstance().getKvPreference().set(key, "" + (getCount(key) + 1));
    }

    private int getCount(String key) {
        String count = GlobalData.getInstance().getKvPreference().get(key);
        if (TextUtils.isEmpty(count)) {
            return 0;
        }
        try {
            return Integer.parseInt(count);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
