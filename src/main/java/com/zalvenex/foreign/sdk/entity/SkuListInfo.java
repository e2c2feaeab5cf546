/*
 * Holds the product list answer. Each DataBean is one face value: a product id, a money amount and
 * a display name.
 */
package com.zalvenex.foreign.sdk.entity;

import java.util.List;

/**
 * Response of /account/config/: the products (face values). money is in whole units.
 */
public class SkuListInfo {
    private int status;
    private String message;
    /**
     * May be null. RechargeAdapter then shows an empty grid.
     */
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String productId;
        /**
         * A double, which RechargeAdapter formats with at most two decimals.
         */
        private double money;
        private String payName;

        public String getProductId() {
            return productId;
        }

        public double getMoney() {
            return money;
        }

        public String getPayName() {
            return payName;
        }
    }
}
