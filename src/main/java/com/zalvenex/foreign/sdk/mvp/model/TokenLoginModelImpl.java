/*
 * Supports logging in again with a cached token. It reads the last-login record from
 * SimpleCacheTool, extracts its auth_token and sends that token with a service id to the
 * nouserLogin endpoint, reporting the AuthTokenLoginInfo through the caller's bridge.
 */
package com.zalvenex.foreign.sdk.mvp.model;

import com.zalvenex.foreign.sdk.entity.AuthTokenLoginInfo;
import com.zalvenex.foreign.sdk.mvp.base.impl.BaseModel;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.component.WrapPModelBrige;
import com.zalvenex.foreign.sdk.mvp.component.precast.CompositeDestorySupervisor;
import com.zalvenex.foreign.sdk.mvp.component.precast.DefaultCallBack;
import com.zalvenex.foreign.sdk.mvp.contract.TokenLoginContract;
import com.zalvenex.foreign.sdk.network.ApiService;
import com.zalvenex.foreign.sdk.network.ParamsGenerator;
import com.zalvenex.foreign.sdk.tools.SimpleCacheTool;

import org.json.JSONObject;

import retrofit2.Call;

public class TokenLoginModelImpl extends BaseModel<ApiService> implements TokenLoginContract.Model{


    @Override
    public void initialize() {
        setSupervisor(new CompositeDestorySupervisor());
    }

    /*******************本地缓存数据********************************/
    @Override
    public String loadCacheData() {
        // Returns the raw cached string without parsing it; getCacheAuthToken parses this same
        // value.
        return SimpleCacheTool.getLastLogin();
    }

    /**
     * 获取登录缓存数据中的auth_token
     */
    @Override
    public String getCacheAuthToken(){
        // Stays empty unless the cache parses as JSON and contains auth_token; for example
        // {"auth_token":"abc"} gives abc, while {"uid":1} or unparsable text gives the empty
        // string.
        String authToken = "";
        try {
            String cacheData = SimpleCacheTool.getLastLogin();
            JSONObject jsonObject = new JSONObject(cacheData);
            if (jsonObject.has("auth_token")){
                authToken = jsonObject.optString("auth_token");
            }
        } catch (Exception e){
            // Any failure, including a missing or malformed cache, is printed and leaves the empty
            // default.
            e.printStackTrace();
        }
        return authToken;
    }

    /*****************auth_token登录****************************/
    @Override
    public void authTokenLogin(String serviceId, String authToken, PModelBridge<AuthTokenLoginInfo> bridge) {
        // serviceId and authToken go to generatorNoUserLogin; an empty token from
        // getCacheAuthToken is sent as it is.
        Call<AuthTokenLoginInfo> call = getService()
                .nouserLogin(ParamsGenerator.getInstance().generatorNoUserLogin(serviceId, authToken));

        call.enqueue(new DefaultCallBack<>(new WrapPModelBrige<>(bridge).onStart()));
        addMonitor(call);
    }
}
