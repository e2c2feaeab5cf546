/*
 * Declares the bill list's three roles. The presenter asks for a page by pageNum and row. The
 * model fetches that page of trade history with an access token into a PModelBridge. The view
 * receives the resulting TradeHistoryInfo through onUpdateData.
 */
package com.zalvenex.foreign.sdk.mvp.contract;

import com.zalvenex.foreign.sdk.entity.TradeHistoryInfo;
import com.zalvenex.foreign.sdk.mvp.base.IBaseModel;
import com.zalvenex.foreign.sdk.mvp.base.IBaseView;
import com.zalvenex.foreign.sdk.mvp.base.impl.UIBaseView;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;

/**
 * The bill list, loaded page by page.
 */
public interface BillListContract {
    interface View extends IBaseView<Object>, UIBaseView {
        void onUpdateData(TradeHistoryInfo tradeHistoryInfo);
    }

    interface Presenter {
        void obainBillList(int pageNum, int row);

        void obainBillListNOLoad(int pageNum, int row);
    }

    interface Model extends IBaseModel {
        String getAccessToken();

        void obianTradeHistory(String access_token, int pageNo, int row, PModelBridge<TradeHistoryInfo> bridge);
    }
}
