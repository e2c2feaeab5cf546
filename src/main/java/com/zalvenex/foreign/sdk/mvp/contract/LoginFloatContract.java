/*
 * Declares the login float's roles; the view's only added action is jumpToUserCenterHome, and the
 * presenter and model add no methods to their bases.
 */
package com.zalvenex.foreign.sdk.mvp.contract;

import com.zalvenex.foreign.sdk.mvp.base.IBaseModel;
import com.zalvenex.foreign.sdk.mvp.base.IBaseView;
import com.zalvenex.foreign.sdk.mvp.base.impl.UIBaseView;

/**
 * The login float shown after login.
 */
public interface LoginFloatContract {
    interface View extends IBaseView<Object>, UIBaseView {
        void jumpToUserCenterHome();
    }

    interface Presenter {
    }

    interface Model extends IBaseModel {
    }
}
