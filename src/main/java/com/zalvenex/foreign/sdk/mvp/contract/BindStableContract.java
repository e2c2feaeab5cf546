/*
 * Declares the roles for binding a guest account to a third-party identity and for fetching the
 * support mail. The presenter takes a Facebook AccessToken, a TwitterLoginButton or a GoogleLogin.
 * The model returns its nouserBind and customservice results through PModelBridge. The view
 * receives those results as onBindSuccess and setcustomservice.
 */
package com.zalvenex.foreign.sdk.mvp.contract;

import android.app.Activity;

import com.facebook.AccessToken;
import com.zalvenex.foreign.sdk.entity.ContactServerInfo;
import com.zalvenex.foreign.sdk.entity.NouserBindInfo;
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
 * Binding a guest account to Google, Facebook or Twitter, and the support mail (bind and settings
 * screens).
 */
public interface BindStableContract {
    interface View extends IBaseView<Object>, UIBaseView {
        Activity getActivity();

        void setcustomservice(String mail);

        void onBindSuccess(NouserBindInfo nouserBindInfo);
    }

    interface Presenter {
        void facebookLogin(AccessToken accesstoken);

        void twinterLogin(TwitterLoginButton twitterOriginButton);

        void googleLogin(GoogleLogin googlepluslogin);

        /**
         * Returns a callback from Twitter's kit typed on TwitterSession, so the Twitter session
         * result lands in a presenter-owned callback.
         */
        Callback<TwitterSession> getTwitterCallback();

        void nouserBind(String user_name, String password, String auth_token, String nick_name, String img_url, String service_id_key, String type);

        void customservice();
    }

    interface Model extends IBaseModel {
        void nouserBind(String user_name, String password, String auth_token, String nickName, String imgUrl, String service_id, String source, PModelBridge<NouserBindInfo> bridge);

        /**
         * Unlike the other model calls, this one reports through CommonCallback rather than a
         * PModelBridge, taking the Twitter auth token together with the user's name and id.
         */
        void getTwitterUserInfo(TwitterAuthToken twitterAuthToken, String userName, String userId, CommonCallback callback);

        void customservice(PModelBridge<ContactServerInfo> bridge);
    }
}
