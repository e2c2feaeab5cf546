/*
 * Loads pages of trade history through the model, using the model's stored access token, and
 * passes each page to the view. obainBillList wraps the request in a progress indicator tagged
 * "/deal/list/" and reports success through both onUpdateData and loadDataSuccess.
 * obainBillListNOLoad shows no progress and only calls onUpdateData. Instead it raises isLoading
 * from onStart until onComplete, and callers can read that through isLoading(). Errors in both
 * modes go to loadDataError under the same tag.
 */
package com.zalvenex.foreign.sdk.mvp.presenter;

import android.app.Activity;

import com.zalvenex.foreign.sdk.entity.TradeHistoryInfo;
import com.zalvenex.foreign.sdk.mvp.base.impl.BasePresenter;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.contract.BillListContract;
import com.zalvenex.foreign.sdk.mvp.model.BillListModelImpl;

public class BillListPresenterImpl  extends BasePresenter<BillListModelImpl, BillListContract.View>  implements BillListContract.Presenter{

    /**
     * Public and mutable, but only obainBillListNOLoad changes it: true at request start, false at
     * completion; obainBillList leaves it untouched.
     */
    public boolean isLoading=false;

    @Override
    public void init() {

    }

    @Override
    public void toPrePage(Activity activity) {
    }

    public boolean isLoading() {
        return isLoading;
    }

    @Override
    public void obainBillList(int pageNum,int row) {

        String token=getModel().getAccessToken();
        // pageNum and row are forwarded unchanged; this class does no paging arithmetic or bounds
        // checking.
        getModel().obianTradeHistory(token, pageNum, row, new PModelBridge<TradeHistoryInfo>() {
            @Override
            public void onStart() {
                getView().showProgress("/deal/list/");
            }

            @Override
            public void onSuccess(TradeHistoryInfo tradeHistoryInfo, int resultCode) {
                // onUpdateData runs before loadDataSuccess, so the view has the new rows by the
                // time it handles the generic success notice.
                getView().onUpdateData(tradeHistoryInfo);
                getView().loadDataSuccess(tradeHistoryInfo,"/deal/list/",resultCode);
            }

            @Override
            public void onFail(Throwable t, int resultCode) {
                getView().loadDataError(t,"/deal/list/",resultCode);
            }

            @Override
            public void onComplete() {
                getView().cancelProgress("/deal/list/");
            }
        });

    }

    @Override
    public void obainBillListNOLoad(int pageNum,int row) {

        String token=getModel().getAccessToken();
        getModel().obianTradeHistory(token, pageNum, row, new PModelBridge<TradeHistoryInfo>() {
            @Override
            public void onStart() {
              // Set in onStart rather than before the call, so isLoading stays false until the
              // model actually begins the request.
              isLoading=true;

            }

            @Override
            public void onSuccess(TradeHistoryInfo tradeHistoryInfo, int resultCode) {
                getView().onUpdateData(tradeHistoryInfo);
            }

            @Override
            public void onFail(Throwable t, int resultCode) {
                getView().loadDataError(t,"/deal/list/",resultCode);
            }

            @Override
            public void onComplete() {
                // Cleared in onComplete, so the flag drops back to false once the model calls
                // onComplete, whether the request ended in onSuccess or onFail.
                isLoading=false;
            }
        });

    }
}
