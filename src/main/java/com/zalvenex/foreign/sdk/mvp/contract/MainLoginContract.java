/*
 * Declares the roles of the main login screen. The presenter accepts email credentials,
 * third-party tokens or helper objects, a guest request and navigation requests. The model sends
 * login, third-party and guest requests whose results come back through PModelBridge as
 * UNameLoginInfo, UserThirdLoginInfo and FastRegisterInfo. The view supplies the Activity, jumps
 * to registration and password reset, and hears onLoginSuccess.
 */
package com.zalvenex.foreign.sdk.mvp.contract;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.facebook.AccessToken;
import com.google.android.gms.common.api.GoogleApiClient;
import com.zalvenex.foreign.sdk.entity.FastRegisterInfo;
import com.zalvenex.foreign.sdk.entity.UNameLoginInfo;
import com.zalvenex.foreign.sdk.entity.UserThirdLoginInfo;
import com.zalvenex.foreign.sdk.login.GoogleLogin;
import com.zalvenex.foreign.sdk.mvp.base.IBaseModel;
import com.zalvenex.foreign.sdk.mvp.base.IBaseView;
import com.zalvenex.foreign.sdk.mvp.base.impl.UIBaseView;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.tools.specially.CommonCallback;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

/**
 * Main login screen: email, guest and third-party (Google, Facebook, Twitter) login.
 */
public interface MainLoginContract {
    interface View extends IBaseView<Object>, UIBaseView {
        Activity getActivity();

        void jumpToEmailRegist();

        void jumpToForgetPassword();

        void onLoginSuccess();
    }

    interface Presenter {
        void emailLogin(String inputName, String inputPassword, boolean isCheck);

        void facebookLogin(AccessToken access_token);

        void twinterLogin(TwitterLoginButton twitterLoginButton);

        void googleLogin(GoogleLogin googleLogin);

        /**
         * There are three googleLogin overloads: one with a GoogleLogin helper, this one with no
         * argument, and one with a FragmentActivity plus a Play services connection-failure
         * listener.
         */
        void googleLogin();

        void googleLogin(FragmentActivity fact, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener);

        void emailRegiste(FragmentActivity fact);

        void forgetPassword(FragmentActivity fact);

        /**
         * Takes the same service_id, platform_type and device_detailtype fields that the model's
         * anonymouseLogin takes, plus a nickname, an image URL and a FragmentActivity.
         */
        void anonymouseLogin(FragmentActivity fact, String service_id, String platform_type, String device_detailtype, String nike_name, String image_url);

        void loginNext(UserThirdLoginInfo thirdLoginInfo, String login_type);

        Callback<TwitterSession> getTwitterCallback();

        void thirdLogin(String user_id, String user_name, String avatar, String login_source);
    }

    interface Model extends IBaseModel {
        void login(String email, String password, PModelBridge<UNameLoginInfo> bridge);

        void userThirdPartyLogin(String thirdPartyId, String nickName, String imgUrl,
                                 String source, String platform_type, String device_detailtype,
                                 String service_id, PModelBridge<UserThirdLoginInfo> bridge);

        /**
         * Takes a UserThirdLoginInfo, the type that userThirdPartyLogin's bridge delivers, and a
         * login source; it returns void and has no bridge parameter.
         */
        void loginNext(UserThirdLoginInfo thirdLoginSuccess, String login_source);

        void anonymouseLogin(String service_id, String platform_type, String device_detailtype,
                             String nike_name, String image_url, PModelBridge<FastRegisterInfo> bridge);

        /**
         * Like BindStableContract.Model's method of the same name, this reports through
         * CommonCallback rather than a PModelBridge.
         */
        void getTwitterUserInfo(TwitterAuthToken twitterAuthToken, String userName, String userId, CommonCallback callback);
    }
}
