/*
 * A lazily created singleton that holds one PayInfo. getInfo returns null until setInfo is called,
 * and each setInfo replaces the previous order.
 */
package com.zalvenex.foreign.sdk.data;

/**
 * In-memory holder of the order being paid.
 */
public class PayinfoData {
    private static PayinfoData instance;
    private PayInfo info;

    private PayinfoData() {

    }

    /**
     * The instance is created on the first call and the same one is returned after that.
     */
    public static PayinfoData getInstance() {
        if (instance == null) {
            instance = new PayinfoData();
        }
        return instance;
    }

    public PayInfo getInfo() {
        return info;
    }

    public void setInfo(PayInfo info) {
        this.info = info;
    }
}
