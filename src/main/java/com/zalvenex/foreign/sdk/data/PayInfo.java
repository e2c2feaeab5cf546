package com.zalvenex.foreign.sdk.data;

/**
 * The game's order, read by Gson from the startPay bundle (as JSON). The field names are the
 * bundle keys; amount is in cents.
 */
public class PayInfo {
    private String user_id;
    private String amount;
    private String product_id;
    private String out_trade_no;
    private String subject;
    private String extra;

    public String getAmount() {
        return amount;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getExtra() {
        return extra;
    }
}
