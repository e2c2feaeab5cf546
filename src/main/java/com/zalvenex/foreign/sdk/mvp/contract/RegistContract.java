/*
 * Declares email registration. Presenter and model both have register(email, password), and
 * RegisterInfo comes back through a PModelBridge to the view's onRegistedSuccess.
 */
package com.zalvenex.foreign.sdk.mvp.contract;

import com.zalvenex.foreign.sdk.entity.RegisterInfo;
import com.zalvenex.foreign.sdk.mvp.base.IBaseModel;
import com.zalvenex.foreign.sdk.mvp.base.IBaseView;
import com.zalvenex.foreign.sdk.mvp.base.impl.UIBaseView;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;

/**
 * Email registration.
 */
public interface RegistContract {
    interface View extends IBaseView<Object>, UIBaseView {
        void onRegistedSuccess(RegisterInfo registerInfo);

        /**
         * Carries a numeric result code along with the message, so the view can tell failures
         * apart.
         */
        void onRegistedFail(int resultCode, String msg);
    }

    interface Presenter {
        void register(String email, String password);
    }

    interface Model extends IBaseModel {
        void register(String email, String password, PModelBridge<RegisterInfo> bridge);
    }
}
