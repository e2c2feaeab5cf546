/*
 * Fetches one page of trade history from the pay base URL and reports it through a bridge.
 * initialize installs the combined supervisor and caches the stored user's access token, and each
 * request call is registered with addMonitor after it is queued.
 */
package com.zalvenex.foreign.sdk.mvp.model;

import com.zalvenex.foreign.sdk.data.UsersData;
import com.zalvenex.foreign.sdk.entity.TradeHistoryInfo;
import com.zalvenex.foreign.sdk.mvp.base.impl.BaseModel;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.component.WrapPModelBrige;
import com.zalvenex.foreign.sdk.mvp.component.precast.CompositeDestorySupervisor;
import com.zalvenex.foreign.sdk.mvp.component.precast.DefaultCallBack;
import com.zalvenex.foreign.sdk.mvp.contract.BillListContract;
import com.zalvenex.foreign.sdk.network.ApiService;
import com.zalvenex.foreign.sdk.network.ParamsGenerator;
import com.zalvenex.foreign.sdk.network.ServiceGenerator;

import retrofit2.Call;

public class BillListModelImpl extends BaseModel<ApiService> implements BillListContract.Model {
    private String access_token;

    @Override
    public void initialize() {
        setSupervisor(new CompositeDestorySupervisor());
        // Any exception while reading the token is printed and leaves access_token null, so
        // getAccessToken can return null.
        try {
            access_token = UsersData.getInstance().getUsers().getAccessToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getAccessToken() {
        return access_token;
    }

    @Override
    public void obianTradeHistory(String access_token, int pageNo, int row, PModelBridge<TradeHistoryInfo> bridge) {
        // The access_token parameter shadows the field; the paging ints become strings by
        // concatenation, e.g. pageNo 2 and row 20 give "2" and "20".
        Call<TradeHistoryInfo> call = getService(ServiceGenerator.API_BASE_URL_PAY).dealList(
                ParamsGenerator.getInstance().generatorDealList(access_token, pageNo + "", row + "")
        );
        call.enqueue(new DefaultCallBack<TradeHistoryInfo>(new WrapPModelBrige<TradeHistoryInfo>(bridge).onStart()));
        addMonitor(call);
    }

}
