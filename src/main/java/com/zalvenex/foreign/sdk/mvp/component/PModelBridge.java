/*
 * Callback base for model results: subclasses implement success, failure, start and completion.
 * doOnNext and doOnStart only print to standard output unless overridden.
 */
package com.zalvenex.foreign.sdk.mvp.component;

public abstract class PModelBridge<T> {

    /**
     * @param data 数据返回
     */
    public abstract void onSuccess(T data, int code);

    /**
     * @param throwable 错误信息
     * @param code      返回的错误代码
     */
    public abstract void onFail(Throwable throwable, int code);

    public abstract void onStart();

    public abstract void onComplete();

    /**
     * 请求结束
     */
    public void doOnNext(T data) {
        System.out.println("请求结束,loadding cancel");
    }

    /**
     * 请求开始
     */
    public void doOnStart(String url) {
        System.out.println("开始请求,loadding");
    }


    /**
     * WrapPModelBrige passes SUCCESS_CODE for parsed entities, SUCCESS_CODE + 1 for String bodies,
     * and FAIL_CODE for every failure.
     */
    public final static int SUCCESS_CODE = 20000;
    public final static int FAIL_CODE = 10001;

}
