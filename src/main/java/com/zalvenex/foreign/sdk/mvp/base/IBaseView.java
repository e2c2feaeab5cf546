/*
 * View contract for progress, toasts, and loaded data or errors, each tagged with a type string
 * and, for results, a code.
 */
package com.zalvenex.foreign.sdk.mvp.base;

public interface IBaseView<T> {


    void showProgress(String type);

    void cancelProgress(String type);

    void toast(String info, String type);

    void loadDataSuccess(T data, String type, int code);

    void loadDataError(Throwable throwable, String type, int code);


}
