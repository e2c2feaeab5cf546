/*
 * Reads the URL of a Retrofit call by reflection. It follows the call's delegate field to rawCall
 * and then to originalRequest, and returns null when that request is null.
 */
package com.zalvenex.foreign.sdk.mvp.util;

import org.joor.Reflect;

import okhttp3.HttpUrl;
import okhttp3.Request;

import retrofit2.Call;

public class RetrofitDebugHelper {


    public void dPrintURL(Call call){
    }

    public HttpUrl getRetrofitURL(Call call){
        HttpUrl httpUrl = null;
        // 反射读取 OkHttpCall 内部原始 Call 的请求
        Request request = (Request) Reflect.on(call).field("delegate").field("rawCall").get("originalRequest");
        if (request != null){
            httpUrl = request.url();
        }
        return httpUrl;
    }
}
