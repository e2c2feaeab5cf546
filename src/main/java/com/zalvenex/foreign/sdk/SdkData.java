/*
 * Builds the Chinese and English user-agreement page addresses by appending page names to
 * ServiceGenerator.API_BASE_URL.
 */
package com.zalvenex.foreign.sdk;

import com.zalvenex.foreign.sdk.network.ServiceGenerator;

public class SdkData {
    //用户协议
    public static final String USER_LICENCE_ZH = ServiceGenerator.API_BASE_URL + "/licence_zh.html";
    public static final String USER_LICENCE_EN = ServiceGenerator.API_BASE_URL + "/licence_en.html";
}
