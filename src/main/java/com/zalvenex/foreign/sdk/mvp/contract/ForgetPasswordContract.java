/*
 * Presenter and model each have send(email) and customservice(). The model answers them with
 * ForgetPsw2Info and ContactServerInfo through PModelBridge. The view's onSend and
 * setcustomservice(mail) are the matching callbacks.
 */
package com.zalvenex.foreign.sdk.mvp.contract;

import com.zalvenex.foreign.sdk.entity.ContactServerInfo;
import com.zalvenex.foreign.sdk.entity.ForgetPsw2Info;
import com.zalvenex.foreign.sdk.mvp.base.IBaseModel;
import com.zalvenex.foreign.sdk.mvp.base.IBaseView;
import com.zalvenex.foreign.sdk.mvp.base.impl.UIBaseView;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;

/**
 * Forgotten password: the reset mail, and the support mail shown on the screen.
 */
public interface ForgetPasswordContract {
    interface View extends IBaseView<Object>, UIBaseView {
        void onSend();

        void setcustomservice(String mail);
    }

    interface Presenter {
        void send(String email);

        void customservice();
    }

    interface Model extends IBaseModel {
        void send(String email, PModelBridge<ForgetPsw2Info> bridge);

        void customservice(PModelBridge<ContactServerInfo> bridge);
    }
}
