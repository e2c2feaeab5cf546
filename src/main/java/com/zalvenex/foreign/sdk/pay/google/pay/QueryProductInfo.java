/*
 * Has no getters or setters, so after deserialisation its seven fields are reachable only through
 * toString.
 */
package com.zalvenex.foreign.sdk.pay.google.pay;

/**
 * One DETAILS_LIST entry of getSkuDetails, read by Gson (field names as Google sends them).
 */
public class QueryProductInfo {
    private String productId;
    private String type;
    private String price;
    /**
     * The price in millionths of the currency unit: 990000 with price_currency_code USD means 0.99
     * USD, while price holds the formatted text.
     */
    private long price_amount_micros;
    private String price_currency_code;
    private String title;
    private String description;

    @Override
    public String toString() {
        return "QueryProductInfo{" +
                "productId='" + productId + '\'' +
                ", type='" + type + '\'' +
                ", price='" + price + '\'' +
                ", price_amount_micros=" + price_amount_micros +
                ", price_currency_code='" + price_currency_code + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
