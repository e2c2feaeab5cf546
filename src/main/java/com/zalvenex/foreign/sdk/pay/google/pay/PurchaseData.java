/*
 * Fields are populated only by deserialisation, since the class has no setters and no constructor.
 * Callers can read four of the fields through getters, and toString is the only way the other
 * three leave the object.
 */
package com.zalvenex.foreign.sdk.pay.google.pay;

/**
 * Google Play's INAPP_PURCHASE_DATA JSON, read by Gson (field names as Google sends them).
 */
public class PurchaseData {
    private String orderId;
    private String packageName;
    private String productId;
    private long purchaseTime;
    private int purchaseState;
    private String developerPayload;
    private String purchaseToken;

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /**
     * Prints every field, including packageName, purchaseTime and purchaseState, which have no
     * getter.
     */
    @Override
    public String toString() {
        return "PurchaseData{" +
                "orderId='" + orderId + '\'' +
                ", packageName='" + packageName + '\'' +
                ", productId='" + productId + '\'' +
                ", purchaseTime=" + purchaseTime +
                ", purchaseState=" + purchaseState +
                ", developerPayload='" + developerPayload + '\'' +
                ", purchaseToken='" + purchaseToken + '\'' +
                '}';
    }
}
