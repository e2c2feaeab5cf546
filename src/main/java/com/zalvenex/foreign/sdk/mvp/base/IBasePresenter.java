/*
 * Presenter contract with before and after hooks keyed by an int, optionally with extra arguments,
 * plus a return to the previous page.
 */
package com.zalvenex.foreign.sdk.mvp.base;

import android.app.Activity;

public interface IBasePresenter {


    void beforeStart(int os);

    void beforeStart(int os, Object... args);

    void afterDispose(int os);

    void afterDispose(int os, Object... args);

    void toPrePage(Activity activity);

}
