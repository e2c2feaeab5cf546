/*
 * Adapts a Retrofit response to a PModelBridge. onSuccess chooses parsing by body type. A String
 * body is read as JSON and judged by "status" == 1, or else "code" == 200. Any other body is
 * inspected by reflection for the same two fields, and the bridge's onComplete follows. onFail
 * discards the network error's text and reports a fixed message in Chinese or English chosen
 * through LanguageUtil.
 */
package com.zalvenex.foreign.sdk.mvp.component;

import android.text.TextUtils;
import android.util.Log;

import com.orhanobut.logger.Logger;
import com.zalvenex.foreign.sdk.mvp.util.ErroConvert;
import com.zalvenex.foreign.sdk.tools.LanguageUtil;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class WrapPModelBrige<T> {


    /**
     * Receives every result; it is used without null checks, so the constructor argument must not
     * be null.
     */
    private PModelBridge<T> mBridge;

    public WrapPModelBrige(PModelBridge<T> bridge) {
        mBridge = bridge;
    }

    //数据请求开始前调用
    public WrapPModelBrige<T> onStart() {
        mBridge.onStart();
        return this;
    }

    /**
     * Written and read only by onFail; holds the localized failure passed to the bridge.
     */
    private Throwable throwable;

    public void onSuccess(Response<T> response) {

        // A null body skips both parsers and fails with FAIL_CODE, and onComplete runs after
        // whichever branch was taken.
        if (null != response.body() && response.body() instanceof String) {
            parseString(response.body());
        } else if (null != response.body()) {
            parseEntity(response.body());
        } else {

            mBridge.onFail(new Throwable("请求错误,body为空"), PModelBridge.FAIL_CODE);
        }

        mBridge.onComplete();

    }


    /**
     * The incoming Throwable is only logged. For example, a language of " zh-CN " (trimmed) yields
     * the Chinese text, while null or any other value yields the English one.
     */
    public void onFail(Throwable t) {
        String language = LanguageUtil.getLanguageEnv();

        if (null != language && language.trim().equals("zh-CN")) {
            throwable = new Throwable("网络连接异常，请检查网络连接");
        } else {
            throwable = new Throwable("Abnormal Network Connections.Please check the Network");
        }
        mBridge.onFail(throwable, PModelBridge.FAIL_CODE);
        mBridge.onComplete();

        Logger.i("fail:" + toString());
        Log.e("WrapPModelBrige", "fail:" + t.getMessage());
    }


    /**
     * "status" takes precedence over "code". For example, {"status":1} gives onSuccess(e, 20001),
     * and {"status":0,"msg":"x"} fails with ErroConvert(0, "x").mergeMessage(). {"code":200}
     * succeeds with 20001, and {"code":500} without "msg" fails with a fixed text. JSON with
     * neither key, or text that is not JSON, reaches no bridge callback at all.
     */
    private void parseString(T e) {
//            直接返回String
        if (!TextUtils.isEmpty(e.toString())) {
            try {
                JSONObject obj = new JSONObject(e.toString());
                if (obj.has("status")) {
                    int status = obj.optInt("status");
                    if (status == 1) {
                        mBridge.onSuccess(e, PModelBridge.SUCCESS_CODE + 1);
                    } else {
                        if (obj.has("msg")) {
                            mBridge.onFail(new Throwable(new ErroConvert(status, obj.getString("msg")).mergeMessage()), PModelBridge.FAIL_CODE);
                        } else {
                            mBridge.onFail(new Throwable("错误,并且未发现msg1-1"), PModelBridge.FAIL_CODE);
                        }
                    }
                } else {
                    if (obj.has("code")) {
                        if (obj.optInt("code") == 200) {
                            mBridge.onSuccess(e, PModelBridge.SUCCESS_CODE + 1);
                        } else {
                            if (obj.has("msg")) {
                                mBridge.onFail(new Throwable(obj.getString("msg")), PModelBridge.FAIL_CODE);
                            } else {
                                mBridge.onFail(new Throwable("错误,并且未发现msg1-2"), PModelBridge.FAIL_CODE);
                            }
                        }
                    }
                }
            } catch (JSONException ee1) {
                ee1.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }

        } else {
            mBridge.onFail(new Throwable("[String]解析错误,body为空"), PModelBridge.FAIL_CODE);
            Logger.i("解析错误");

        }
    }

    /**
     * getDeclaredField sees only fields declared on the body's own class and throws when the name
     * is absent, leaving declaredField null. A "status" or "code" that is null or not a number
     * counts as a failure; a failure without a "message" field fails with a fixed text.
     */
    private void parseEntity(T e) {
        Field declaredField = null;
        try {
            // When the body's class declares "status", declaredField becomes non-null, so the
            // "code" branch below is never tried, even on failure.
            declaredField = e.getClass().getDeclaredField("status");
            if (declaredField != null) {
                declaredField.setAccessible(true);
                Object status = declaredField.get(e);
                // Any Number equal to 1 counts, such as Integer 1 or Long 1. A String "1" or a
                // null status goes to the failure path.
                if (status instanceof Number && ((Number) status).intValue() == 1) {
                    mBridge.onSuccess(e, PModelBridge.SUCCESS_CODE);
                } else {
                    //反射获取错误信息message
                    Field messageField = findField(e, "message");
                    if (messageField != null) {
                        messageField.setAccessible(true);
                        // A null message produces a Throwable whose message is null.
                        String msg = (String) messageField.get(e);
                        mBridge.onFail(new Throwable(msg), PModelBridge.FAIL_CODE);
                    } else {
                        mBridge.onFail(new Throwable("错误,并且未发现message2-1"), PModelBridge.FAIL_CODE);
                    }
                }
            }
        } catch (NoSuchFieldException e2) {
            e2.printStackTrace();
        } catch (IllegalAccessException e2) {
            e2.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        // Reached with null only when the class itself declares no "status" field.
        if (declaredField == null) {
            try {
                declaredField = e.getClass().getDeclaredField("code");
                if (declaredField != null) {
                    declaredField.setAccessible(true);
                    Object code = declaredField.get(e);
                    // Same rule as above with 200 as the success value; for example, Integer 404
                    // fails with the body's message.
                    if (code instanceof Number && ((Number) code).intValue() == 200) {
                        mBridge.onSuccess(e, PModelBridge.SUCCESS_CODE);
                    } else {
                        //反射获取错误信息message
                        Field messageField = findField(e, "message");
                        if (messageField != null) {
                            messageField.setAccessible(true);
                            String msg = (String) messageField.get(e);
                            mBridge.onFail(new Throwable(msg), PModelBridge.FAIL_CODE);
                        } else {
                            mBridge.onFail(new Throwable("错误,并且未发现message2-2"), PModelBridge.FAIL_CODE);
                        }
                    }
                }
            } catch (NoSuchFieldException e2) {
                e2.printStackTrace();
            } catch (IllegalAccessException e2) {
                e2.printStackTrace();
            }

        }

        // Neither field was found on the body's own class, so a fixed parse-error text is
        // reported.
        if (declaredField == null) {
            mBridge.onFail(new Throwable("[Entrity]解析错误"), PModelBridge.FAIL_CODE);
        }
    }

    //字段不存在时返回null，不抛出NoSuchFieldException
    private static Field findField(Object e, String name) {
        try {
            return e.getClass().getDeclaredField(name);
        } catch (NoSuchFieldException e2) {
            return null;
        }
    }


}
