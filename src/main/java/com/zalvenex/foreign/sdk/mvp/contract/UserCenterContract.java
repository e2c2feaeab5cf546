/*
 * Declares the user-centre roles. The model hands out the auth token synchronously and fetches a
 * UserEntity with it through a PModelBridge. The presenter has only userinfo(). The view shows the
 * entity in onloadedInfo and navigates to recharge, bills or settings.
 */
package com.zalvenex.foreign.sdk.mvp.contract;

import com.zalvenex.foreign.sdk.entity.UserEntity;
import com.zalvenex.foreign.sdk.mvp.base.IBaseModel;
import com.zalvenex.foreign.sdk.mvp.base.IBaseView;
import com.zalvenex.foreign.sdk.mvp.base.impl.UIBaseView;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;

/**
 * The user centre: name and balance, and the ways to recharge, bills and settings.
 */
public interface UserCenterContract {
    interface View extends IBaseView<Object>, UIBaseView {
        void onloadedInfo(UserEntity info);

        void jumpToRecharge();

        void jumpToMyBillList();

        void jumpToSettings();
    }

    interface Presenter {
        void userinfo();
    }

    interface Model extends IBaseModel {
        String getAuthToken();

        void userinfo(String auth_token, PModelBridge<UserEntity> bridge);
    }
}
