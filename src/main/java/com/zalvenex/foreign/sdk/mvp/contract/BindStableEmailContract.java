/*
 * Declares the roles for binding a guest account to an email. The presenter's bindEmail takes a
 * username and password. The model's nouserBind returns NouserBindInfo through a PModelBridge, and
 * the view receives it in onBindEmailSuccess.
 */
package com.zalvenex.foreign.sdk.mvp.contract;

import android.app.Activity;

import com.zalvenex.foreign.sdk.entity.NouserBindInfo;
import com.zalvenex.foreign.sdk.mvp.base.IBaseModel;
import com.zalvenex.foreign.sdk.mvp.base.IBaseView;
import com.zalvenex.foreign.sdk.mvp.base.impl.UIBaseView;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;

/**
 * Binding a guest account to an email and password.
 */
public interface BindStableEmailContract {
    interface View extends IBaseView<Object>, UIBaseView {
        Activity getActivity();

        void onBindEmailSuccess(NouserBindInfo nouserBindInfo);
    }

    interface Presenter {
        void bindEmail(String username, String password);
    }

    interface Model extends IBaseModel {
        /**
         * Same signature as BindStableContract.Model.nouserBind; of its seven strings, only a user
         * name and a password appear in the presenter's bindEmail.
         */
        void nouserBind(String user_name, String password, String auth_token, String nickName, String imgUrl, String service_id, String source, PModelBridge<NouserBindInfo> bridge);
    }
}
