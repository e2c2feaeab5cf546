/*
 * Runs the login screen's presenter logic. Each login route (email and password, anonymous fast
 * registration, or a third-party account) hands its request to the model with a PModelBridge whose
 * onStart and onComplete show and hide a progress indicator tagged with the request path, while
 * success and failure are passed on to the view. On success, the user type is rewritten in the
 * shared key-value preferences, the response is serialized to JSON with Gson and handed to
 * LoginProcessCenter with the view's activity, and the view is told the login succeeded. Twitter
 * sign-in goes through the nested callback, which fetches the profile through the model and then
 * feeds it into thirdLogin.
 */
package com.zalvenex.foreign.sdk.mvp.presenter;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.blankj.utilcode.util.RegexUtils;
import com.facebook.AccessToken;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.zalvenex.foreign.sdk.common.analytics.SenceAnalyticsUtil;
import com.zalvenex.foreign.sdk.common.analytics.StatusArrays;
import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.data.LoginProcessCenter;
import com.zalvenex.foreign.sdk.entity.FastRegisterInfo;
import com.zalvenex.foreign.sdk.entity.UNameLoginInfo;
import com.zalvenex.foreign.sdk.entity.UserThirdLoginInfo;
import com.zalvenex.foreign.sdk.foreign.login.FacebookLogin;
import com.zalvenex.foreign.sdk.login.GoogleLogin;
import com.zalvenex.foreign.sdk.login.User;
import com.zalvenex.foreign.sdk.mvp.base.impl.BasePresenter;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.contract.MainLoginContract;
import com.zalvenex.foreign.sdk.mvp.model.MainLoginModelImpl;
import com.zalvenex.foreign.sdk.tools.Constant;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.tools.MyEnum;
import com.zalvenex.foreign.sdk.tools.PayCountRecord;
import com.zalvenex.foreign.sdk.tools.SimpleCacheTool;
import com.zalvenex.foreign.sdk.tools.specially.CommonCallback;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

/**
 * Presenter bound to MainLoginModelImpl and the MainLoginContract view, both reached through
 * BasePresenter's getModel and getView.
 */
public class MainLoginPresenterImpl extends BasePresenter<MainLoginModelImpl,MainLoginContract.View> implements MainLoginContract.Presenter {
    @Override
    public void init() {

    }

    @Override
    public void toPrePage(Activity fact) {

    }

    @Override
    public void emailLogin(String inputName, String inputPassword,boolean isCheck) {
        // With isCheck false, validation is skipped and the raw name and password go straight to
        // the model; check shows its own toast on failure, so returning here needs no extra
        // message.
        if(isCheck){
            if(!check(inputName,inputPassword))
                return;
        }
        getModel().login(inputName, inputPassword, new PModelBridge<UNameLoginInfo>() {
            @Override
            public void onStart() {
                getView().showProgress("/login");
            }

            @Override
            public void onSuccess(UNameLoginInfo uNameLoginInfo, int resultCode) {
                // The user type is stored below as a string built with type+"", so a type of 2 is
                // saved as "2".
                int type = uNameLoginInfo.getData().getType();
                // Clears the same two anonymous purchase-count keys from both PayCountRecord and
                // the preference store, so neither keeps such a count after an email account logs
                // in.
                GlobalData.getInstance().getKvPreference().setBoolean("isShowFasterRegister", false);
                PayCountRecord.getInstance().remove("anonymousbuycount_key_pay");
                PayCountRecord.getInstance().remove("anonymousbuycount_key");
                GlobalData.getInstance().getKvPreference().remove("anonymousbuycount_key");
                GlobalData.getInstance().getKvPreference().remove("anonymousbuycount_key_pay");
                GlobalData.getInstance().getKvPreference().remove("GlobalUserType");
                GlobalData.getInstance().getKvPreference().set("GlobalUserType",type+"");
                String resultJson = new Gson().toJson(uNameLoginInfo);
                // The whole response object, not just its data, is serialized and passed on with
                // the current activity.
                LoginProcessCenter.getInstance().addLoginTemporary(resultJson,getView().getActivity());
                SenceAnalyticsUtil.analytics("", "", "", "",
                        StatusArrays.THIRD_LOGIN_ENTER_EMAIL_STATUS[0],
                        StatusArrays.THIRD_LOGIN_ENTER_EMAIL_STATUS[1]);
                // The view hears onLoginSuccess before it receives the response data through
                // loadDataSuccess.
                getView().onLoginSuccess();
                getView().loadDataSuccess(uNameLoginInfo,"/login",resultCode);
                // Resets the recorded platform after an email login; the Twitter callback sets
                // TWITTER before calling thirdLogin, and thirdLogin itself leaves the value
                // unchanged.
                Constant.mCurrentLoginPlatform = MyEnum.LoginPlaform.NONE;
            }

            @Override
            public void onFail(Throwable throwable, int resultCode) {
                getView().loadDataError(throwable,"/login",resultCode);
                // Failure analytics use elements 2 and 3 of the status array, while success uses
                // elements 0 and 1.
                SenceAnalyticsUtil.analytics("", "", "", "",
                        StatusArrays.THIRD_LOGIN_ENTER_EMAIL_STATUS[2],
                        StatusArrays.THIRD_LOGIN_ENTER_EMAIL_STATUS[3]);
            }

            @Override
            public void onComplete() {
                // Uses the same "/login" tag as onStart so the view can pair the show and cancel
                // calls.
                getView().cancelProgress("/login");
            }
        });
    }
    @Override
    public void facebookLogin(AccessToken access_token) {
        // Only delegates the token and activity to the FacebookLogin singleton; this presenter
        // receives no result here.
        FacebookLogin.getInstance().goFacebookLoginLogin(getView().getActivity(), access_token);
    }
    @Override
    public void twinterLogin(TwitterLoginButton twitterLoginButton) {
        // Simulates a tap on the given button and does nothing else; the session result goes to
        // the button's callback, and getTwitterCallback supplies a TwitterCallback for that role.
        twitterLoginButton.performClick();
    }
    @Override
    public void googleLogin(GoogleLogin googleLogin) {
        // Progress is shown under the third-party tag but not cancelled in this method; in this
        // class only thirdLogin's onComplete cancels that tag.
        getView().showProgress("/userThirdPartyLogin");
        googleLogin.signIn();
    }
    @Override
    public void googleLogin() {
        // Same as the overload above, but signs in through the GoogleLogin singleton instead of a
        // passed instance.
        getView().showProgress("/userThirdPartyLogin");
        GoogleLogin.getInstance().signIn();
    }

    @Override
    public void googleLogin(FragmentActivity fact, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {

    }
    /**
     * Checks the email format first and the password second, stopping at the first failure with a
     * toast whose text is looked up by resource name. For example, "user@" fails the email rule
     * and the password is never checked, while a valid email with "" as the password fails the
     * second rule.
     */
    private boolean check(String inputName,String inputPassword){
        if(!RegexUtils.isEmail(inputName)){
            Toast.makeText(getView().getContext(), getView().getActivity().getResources().getString(IdentifierUtil.getStringId("robust_foreign_tips_email_format_erro")), Toast.LENGTH_SHORT).show();
            return false;
        }
        if(TextUtils.isEmpty(inputPassword)){
            Toast.makeText(getView().getActivity(), getView().getActivity().getResources().getString(IdentifierUtil.getStringId("robust_foreign_tips_password_format_erro1")), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
    @Override
    public void emailRegiste(FragmentActivity fact) {
        // Navigation only; the view performs the screen change.
        getView().jumpToEmailRegist();
    }

    @Override
    public void forgetPassword(FragmentActivity fact) {
        getView().jumpToForgetPassword();
    }

    @Override
    public void anonymouseLogin(FragmentActivity fact,String service_id,String platform_type,String device_detailtype,String nike_name,String image_url) {
        // All identifying values are passed to the model unchanged, with the "/fastregister" tag
        // used for progress and errors.
        getModel().anonymouseLogin(service_id, platform_type, device_detailtype, nike_name, image_url, new PModelBridge<FastRegisterInfo>() {
            @Override
            public void onStart() {
                getView().showProgress("/fastregister");
            }

            @Override
            public void onSuccess(FastRegisterInfo fastRegisterInfo, int resultCode) {
                // Any exception in this block is printed and swallowed, so onLoginSuccess is
                // skipped and the view gets no error call for it.
                try {
                    Log.e("MainLoginPresenter", "匿名登录成功");
                    // Unlike the email and third-party paths, this path does not clear the
                    // anonymous purchase-count keys.
                    GlobalData.getInstance().getKvPreference().setBoolean("isShowFasterRegister", false);
                    String nick_name = fastRegisterInfo.getData().getNick_name();
                    String user_name = fastRegisterInfo.getData().getUser_name();
                    int type = fastRegisterInfo.getData().getType();
                    GlobalData.getInstance().getKvPreference().remove("GlobalUserType");
                    GlobalData.getInstance().getKvPreference().set("GlobalUserType",type+"");
                    String resultJson = new Gson().toJson(fastRegisterInfo);
                    LoginProcessCenter.getInstance().addLoginTemporary(resultJson,getView().getActivity());
                    //极速注册登录匿名账号信息
                    SimpleCacheTool.saveAnonymousLastLogin(fastRegisterInfo);
                    // This path calls onLoginSuccess but not loadDataSuccess, unlike the other two
                    // login routes.
                    getView().onLoginSuccess();
                    Constant.mCurrentLoginPlatform = MyEnum.LoginPlaform.NONE;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(Throwable throwable, int resultCode) {
                // Errors are reported under the same "/fastregister" tag used by onStart and
                // onComplete.
                getView().loadDataError(throwable,"/fastregister",resultCode);
            }

            @Override
            public void onComplete() {
                getView().cancelProgress("/fastregister");
            }
        });
    }
    @Override
    public void loginNext(UserThirdLoginInfo thirdLoginInfo, String login_type) {

    }
    @Override
    public Callback<TwitterSession> getTwitterCallback() {
        // Returns a new instance on each call; as an inner class, it reaches this presenter's view
        // and model.
        return new TwitterCallback();
    }

    @Override
    public void thirdLogin(String user_id, String user_name, String avatar, String login_source) {
        // These three values are the same on every call, whatever the login source.
        String platform_type = "1";
        String device_detailtype = "102";
        String service_id = "1";
        getModel().userThirdPartyLogin(user_id, user_name, avatar, login_source, platform_type, device_detailtype, service_id, new PModelBridge<UserThirdLoginInfo>() {
            @Override
            public void onStart() {
                getView().showProgress("/userThirdPartyLogin");
            }

            @Override
            public void onSuccess(UserThirdLoginInfo thirdLoginInfo, int resultCode) {
                // The type is read before the try block, so an exception from this line is not
                // caught by it.
                int type = thirdLoginInfo.getData().getType();
                try {
                    String nick_name = thirdLoginInfo.getData().getNick_name();
                    String user_name = thirdLoginInfo.getData().getUser_name();
                    Log.e("MainLoginPresneterImpl", "NICKNAME==" + nick_name + "\n UserName ===" + user_name);
                    GlobalData.getInstance().getKvPreference().setBoolean("isShowFasterRegister", false);
                    PayCountRecord.getInstance().remove("anonymousbuycount_key_pay");
                    PayCountRecord.getInstance().remove("anonymousbuycount_key");
                    GlobalData.getInstance().getKvPreference().remove("anonymousbuycount_key");
                    GlobalData.getInstance().getKvPreference().remove("anonymousbuycount_key_pay");
                    GlobalData.getInstance().getKvPreference().remove("GlobalUserType");
                    // As in emailLogin, the anonymous purchase counts are cleared and the user
                    // type is replaced before the response is stored.
                    GlobalData.getInstance().getKvPreference().set("GlobalUserType",type+"");
                    String resultJson = new Gson().toJson(thirdLoginInfo);
                    LoginProcessCenter.getInstance().addLoginTemporary(resultJson,getView().getActivity());
                    getView().onLoginSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs after the try block even if an exception was caught there, so the view can
                // receive the data without having had onLoginSuccess.
                getView().loadDataSuccess(thirdLoginInfo, "/userThirdPartyLogin",resultCode);
            }

            @Override
            public void onFail(Throwable throwable, int resultCode) {
                getView().loadDataError(throwable,"/userThirdPartyLogin",resultCode);
            }

            @Override
            public void onComplete() {
                getView().cancelProgress("/userThirdPartyLogin");
            }
        });

    }
    /**
     * Handles the Twitter session result by turning it into a profile lookup and then a server
     * login through thirdLogin.
     */
    class TwitterCallback extends Callback<TwitterSession> {

        @Override
        public void success(Result<TwitterSession> result) {
            //登陆选择的是tw
            final TwitterAuthToken authToken = result.data.getAuthToken();
            final String userName = result.data.getUserName();
            // The numeric user id becomes a decimal string, for example 12345 becomes "12345".
            final String userId = String.valueOf(result.data.getUserId());
            // Shows progress under the same tag that thirdLogin's bridge later cancels on
            // completion.
            getView().showProgress("/userThirdPartyLogin");
            getModel().getTwitterUserInfo(authToken, userName, userId, new CommonCallback() {
                @Override
                public void callback(Object... objects) {
                    // The platform is set to TWITTER even when no user object comes back.
                    Constant.mCurrentLoginPlatform = MyEnum.LoginPlaform.TWITTER;
                    // Only the first object is used and it is cast to User; with a null or empty
                    // array, thirdLogin is not called.
                    if (objects != null && objects.length > 0) {
                        User user = (User) objects[0];
                        String user_id = user.getUser_id();
                        String user_name = user.getUser_name();
                        String avatar = user.getAvatar();
                        thirdLogin(user_id, user_name, avatar, "3");
                    }

                }

            });
        }

        @Override
        public void failure(TwitterException exception) {
        }
    }
}
