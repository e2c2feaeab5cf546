/*
 * Holds one page of the bill list. data.fundTradeDetail holds the rows, and each row carries its
 * type, name, time, total, icon and text. All fields are read only through getters.
 */
package com.zalvenex.foreign.sdk.entity;

import java.util.List;

/**
 * Response of /deal/list/: one page of the bill list. allconsumer is in hundredths; orderType 0
 * is a recharge.
 */
public class TradeHistoryInfo {
    private int status;
    private String message;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * May be null when the page has no rows or the data object is missing.
         */
        private List<FundTradeDetailBean> fundTradeDetail;

        public List<FundTradeDetailBean> getFundTradeDetail() {
            return fundTradeDetail;
        }

        public static class FundTradeDetailBean {
            private String orderTypeName;
            private long createTime;
            /**
             * Rows are told apart by this code; orderTypeName is the label text that comes with
             * it.
             */
            private int orderType;
            /**
             * An integer count of hundredths, so 1250 means 12.50. Divide by 100 before showing
             * it.
             */
            private long allconsumer;
            /**
             * The row icon's address, together with the item name c_name and the free text
             * content.
             */
            private String icon_url;
            private String c_name;
            private String content;

            public String getOrderTypeName() {
                return orderTypeName;
            }

            public long getCreateTime() {
                return createTime;
            }

            public int getOrderType() {
                return orderType;
            }

            public long getAllconsumer() {
                return allconsumer;
            }

            public String getIcon_url() {
                return icon_url;
            }

            public String getC_name() {
                return c_name;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
