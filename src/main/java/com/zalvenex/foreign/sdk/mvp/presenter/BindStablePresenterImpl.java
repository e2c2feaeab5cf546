/*
 * Binds the current account to a social identity, or fetches the support email. Facebook hands the
 * access token to ForeignThirdLogin. Twitter simulates a click on the login button, and the
 * session that comes back through TwitterCallback is turned into a profile by the model and then
 * sent to nouserBind with type "3". Google shows progress and starts sign-in. nouserBind stores
 * the response as a temporary login, clears purchase counters, records the user type, and reports
 * the result to the view. customservice gives the view the support mail address.
 */
package com.zalvenex.foreign.sdk.mvp.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.data.LoginProcessCenter;
import com.zalvenex.foreign.sdk.data.UsersData;
import com.zalvenex.foreign.sdk.entity.ContactServerInfo;
import com.zalvenex.foreign.sdk.entity.NouserBindInfo;
import com.zalvenex.foreign.sdk.login.ForeignThirdLogin;
import com.zalvenex.foreign.sdk.login.GoogleLogin;
import com.zalvenex.foreign.sdk.login.User;
import com.zalvenex.foreign.sdk.mvp.base.impl.BasePresenter;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.contract.BindStableContract;
import com.zalvenex.foreign.sdk.mvp.model.BindStableModelImpl;
import com.zalvenex.foreign.sdk.tools.PayCountRecord;
import com.zalvenex.foreign.sdk.tools.SimpleCacheTool;
import com.zalvenex.foreign.sdk.tools.specially.CommonCallback;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

public class BindStablePresenterImpl extends BasePresenter<BindStableModelImpl, BindStableContract.View> implements BindStableContract.Presenter {
    @Override
    public void init() {

    }

    @Override
    public void toPrePage(Activity context) {


    }
    private MainLoginPresenterImpl mainPresenter;


    @Override
    public void facebookLogin(AccessToken accesstoken) {
        ForeignThirdLogin.goFacebookLoginLogin(getView().getActivity(),  accesstoken);

    }
    @Override
    public void twinterLogin(TwitterLoginButton twitterOriginButton) {


        // The click starts the Twitter SDK login; its outcome goes to the Callback attached to the
        // button, such as one from getTwitterCallback.
        twitterOriginButton.performClick();
    }

    @Override
    public void googleLogin(GoogleLogin googlepluslogin) {
             // Uses the "/nouserBind" tag, the same tag nouserBind's onComplete cancels.
             getView().showProgress("/nouserBind");
             googlepluslogin.signIn();
    }
    @Override
    public Callback<TwitterSession> getTwitterCallback() {
        // A new inner instance on each call; being non-static it reaches this presenter's getView
        // and getModel.
        return new BindStablePresenterImpl.TwitterCallback();
    }

    @Override
    public void nouserBind(String user_name, String password,String auth_token, String nick_name, String img_url, String service_id_key, String type) {

        getModel().nouserBind(user_name,password,auth_token,nick_name,img_url,service_id_key,type, new PModelBridge<NouserBindInfo>() {

            @Override
            public void onStart() {
                getView().showProgress("/nouserBind");

            }

            @Override
            public void onSuccess(final NouserBindInfo nouserBindInfo, int resultCode) {

                // Any exception in these storage steps is printed and swallowed, so
                // loadDataSuccess below still runs even if onBindSuccess was never reached.
                try {
                    String resultJson = new Gson().toJson(nouserBindInfo);
                    // The temporary login is recorded first, before any counters are cleared or
                    // the type is stored.
                    LoginProcessCenter.getInstance().addLoginTemporary(resultJson, getView().getActivity());
                    // This path clears "COUNT_KEY_PAY" and "COUNT_KEY" in PayCountRecord, whereas
                    // the anonymous keys are cleared only from the preference store.
                    PayCountRecord.getInstance().remove("COUNT_KEY_PAY");
                    PayCountRecord.getInstance().remove("COUNT_KEY");
                    final int nouserType = nouserBindInfo.getData().getType();
                    GlobalData.getInstance().getKvPreference().setBoolean("isShowFasterRegister", true);
                    GlobalData.getInstance().getKvPreference().remove("anonymousbuycount_key");
                    GlobalData.getInstance().getKvPreference().remove("anonymousbuycount_key_pay");
                    GlobalData.getInstance().getKvPreference().remove("GlobalUserType");
                    // Remove then set leaves just the new type as a string, e.g. 3 becomes "3".
                    GlobalData.getInstance().getKvPreference().set("GlobalUserType", "" + nouserType);
                    SimpleCacheTool.clearAnonymousLastLogin();
                    getView().onBindSuccess(nouserBindInfo);


                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Outside the try, so it is reached whether or not the block above completed.
                getView().loadDataSuccess(nouserBindInfo, "/nouserBind", resultCode);
            }

            @Override
            public void onFail(Throwable error, int resultCode) {
                getView().loadDataError(error, "/nouserBind", resultCode);
            }

            @Override
            public void onComplete() {
                getView().cancelProgress("/nouserBind");
            }
        });

    }

    @Override
    public void customservice() {

        getModel().customservice(new PModelBridge<ContactServerInfo>() {
            @Override
            public void onStart() {
                getView().showProgress("/customService");

            }

            @Override
            public void onSuccess(ContactServerInfo contactServerInfo, int resultCode) {
                // Only the mail field reaches the view; the rest of the response is dropped.
                getView().setcustomservice(contactServerInfo.getData().getMail());
            }

            @Override
            public void onFail(Throwable t, int resultCode) {
                getView().loadDataError(t, "/customService", resultCode);
            }

            @Override
            public void onComplete() {
                getView().cancelProgress("/customService");
            }
        });

    }

    class TwitterCallback extends Callback<TwitterSession> {

        @Override
        public void success(Result<TwitterSession> result) {

            TwitterAuthToken tw_authToken = result.data.getAuthToken();
            String tw_name = result.data.getUserName();

            // The numeric Twitter user id is turned into a string for the profile request.
            String tw_id = String.valueOf(result.data.getUserId());
            // Progress covers the profile fetch and is cancelled in the callback before the
            // results are checked, so nouserBind can show its own progress under the same tag.
            getView().showProgress("/nouserBind");
            getModel().getTwitterUserInfo(tw_authToken, tw_name, tw_id, new CommonCallback() {
                @Override
                public void callback(Object... paramaters) {
                    getView().cancelProgress("/nouserBind");
                    // With null or empty results the bind is skipped, and nothing further is
                    // reported to the view.
                    if (paramaters != null && paramaters.length > 0) {


                        User twtuser = (User) paramaters[0];

                        String NickName = twtuser.getUser_name();
                        String userid = twtuser.getUser_id();
                        String img_url = twtuser.getAvatar();

                        String auth_token=UsersData.getInstance().getUsers().getAuthToken();

                        String serviceId = "1";


                        // Passes if any one of id, nickname or avatar is non-empty; with an empty
                        // id but nickname "a", the bind still runs with an empty user name.
                        if (!TextUtils.isEmpty(userid) || !TextUtils.isEmpty(NickName) || !TextUtils.isEmpty(img_url) || !TextUtils.isEmpty(userid)) {

                            // The Twitter id goes in as the user name with the fixed password
                            // "pwd", service "1" and type "3".
                            nouserBind(userid, "pwd",auth_token, NickName, img_url, serviceId, "3");

                        }

                    }
                }
            });

        }

        @Override
        public void failure(TwitterException e) {
            // Only logged; no progress was shown on this path, so there is nothing to cancel.
            Logger.d("failure" + e.getLocalizedMessage());
        }
    }

}
