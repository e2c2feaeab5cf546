/*
 * Sends the login-screen requests (email and password login, third-party login, guest
 * registration) through the shared ApiService, and stores the resulting user in the UsersData
 * singleton. Each request method builds its parameters with ParamsGenerator, enqueues the Retrofit
 * call with a DefaultCallBack around the caller's bridge, and then registers the call through
 * addMonitor. The Twitter profile lookup does not use ApiService. It sends a signed
 * HttpURLConnection request on its own thread, parses the JSON reply and delivers a User to the
 * callback on the main looper.
 */
package com.zalvenex.foreign.sdk.mvp.model;

import android.os.Handler;
import android.os.Looper;

import com.zalvenex.foreign.sdk.data.Users;
import com.zalvenex.foreign.sdk.data.UsersData;
import com.zalvenex.foreign.sdk.entity.FastRegisterInfo;
import com.zalvenex.foreign.sdk.entity.UNameLoginInfo;
import com.zalvenex.foreign.sdk.entity.UserThirdLoginInfo;
import com.zalvenex.foreign.sdk.login.User;
import com.zalvenex.foreign.sdk.mvp.base.impl.BaseModel;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.component.WrapPModelBrige;
import com.zalvenex.foreign.sdk.mvp.component.precast.CompositeDestorySupervisor;
import com.zalvenex.foreign.sdk.mvp.component.precast.DefaultCallBack;
import com.zalvenex.foreign.sdk.mvp.contract.MainLoginContract;
import com.zalvenex.foreign.sdk.network.ApiService;
import com.zalvenex.foreign.sdk.network.ParamsGenerator;
import com.zalvenex.foreign.sdk.preset.UserInterface;
import com.zalvenex.foreign.sdk.tools.specially.CommonCallback;
import com.twitter.sdk.android.core.OAuthSigning;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.internal.oauth.OAuth1aService;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;

public class MainLoginModelImpl extends BaseModel<ApiService> implements MainLoginContract.Model, UserInterface.LoginDataSaveInterface {


    /**
     * Gives the base model a new CompositeDestorySupervisor; the request methods below hand each
     * call to addMonitor on that same base model.
     */
    @Override
    public void initialize() {
        setSupervisor(new CompositeDestorySupervisor());
    }

    /*****************************
     ****持久化数据的处理********
     /******************************/
    @Override
    public void saveUserData(Users user) {
        // Replaces the user held by the UsersData singleton, which
        // UserCenterModelImpl.getAuthToken later reads back.
        UsersData.getInstance().setUsers(user);
    }

    /*******************************账号密码登录********************************/
    @Override
    public void login(String email, String password, PModelBridge<UNameLoginInfo> bridge) {
        // Email and password are followed by three fixed string arguments, the same three that
        // RegistModelImpl.register sends.
        Call<UNameLoginInfo> call = getService()
                .login(ParamsGenerator.getInstance().generatorLogin(
                        email, password, "1", "1", "102"));

        // onStart() is called on the wrapper here, before enqueue, and its return value is what
        // DefaultCallBack reports to; enqueue is asynchronous, so this method returns before any
        // response arrives.
        call.enqueue(new DefaultCallBack<>(new WrapPModelBrige<>(bridge).onStart()));
        // The call is registered only after it has been enqueued, so it is already in flight when
        // addMonitor receives it.
        addMonitor(call);
    }



    /*******************用户第三方登陆数据接口********************************/
    @Override
    public void userThirdPartyLogin(String thirdPartyId, String nickName, String imgUrl,
                                    String source, String platform_type, String device_detailtype,
                                    String service_id,PModelBridge<UserThirdLoginInfo> bridge) {
        // All seven strings go to generatorUserThirdPartyLogin in the order received; nothing here
        // checks them for null or empty.
        Call<UserThirdLoginInfo> call = getService()
                .userThirdPartyLogin(ParamsGenerator.getInstance().generatorUserThirdPartyLogin(
                        thirdPartyId, nickName, imgUrl, source,platform_type,device_detailtype,service_id));
        call.enqueue(new DefaultCallBack<>(new WrapPModelBrige<>(bridge).onStart()));
        addMonitor(call);
    }

    @Override
    public void loginNext(UserThirdLoginInfo thirdLoginSuccess, String login_source) {
    }

    /*******************游客登陆********************************/
    @Override
    public void anonymouseLogin(String service_id, String platform_type, String device_detailtype,
                                String nike_name,String image_url,
                                PModelBridge<FastRegisterInfo> bridge) {

        // Uses the fastRegister endpoint with the five guest fields in the order received; this
        // call is declared as a raw Call, unlike the typed calls above.
        Call call = getService()
                .fastRegister(ParamsGenerator.getInstance().generatorFastRegister(
                        service_id, platform_type, device_detailtype, nike_name, image_url));
        call.enqueue(new DefaultCallBack<>(new WrapPModelBrige<>(bridge).onStart()));
        addMonitor(call);

    }




    /*****************************
     ****接口处理********
     /******************************/

    /*根据twiiter登陆，获取用户相关数据
     * @param twitterAuthToken  认证
     * @param userName  用户名
     * @param userId 用户id
     */
    @Override
    public void getTwitterUserInfo(final TwitterAuthToken twitterAuthToken, final String userName, final String userId, CommonCallback callback) {
        // The lookup does blocking network I/O, so it runs on a new thread that is started and not
        // kept; addMonitor never sees this request.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The auth config comes from the TwitterCore singleton, so Twitter must already be
                // initialised; together with the caller's token it builds the signer whose echo
                // headers are copied onto the request below.
                final TwitterAuthConfig authConfig = TwitterCore.getInstance().getAuthConfig();
                OAuthSigning oAuthSigning = new OAuthSigning(authConfig, twitterAuthToken);
                //获取用户信息需要的参数
                Map<String, String> authHeader = oAuthSigning.getOAuthEchoHeadersForVerifyCredentials();
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(System.getProperty("foreign.sdk.server", "https://api.twitter.com") + "/1.1/users/show.json?screen_name=" + userName + "&user_id=" + userId);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    // Copies each echo header from the signer onto the connection before it opens.
                    for (Map.Entry<String, String> entry : authHeader.entrySet()) {
                        conn.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                    // 添加签名信息头
                    conn.addRequestProperty("Authorization", "OAuth oauth_consumer_key=\"YOUR_TWITTER_CONSUMER_KEY\", oauth_nonce=\"456e1966e1db379f36f1ea9551ce0ad8\", oauth_signature=\"QWGBWcurKrLd5RvtDwjzmqtasBc%3D\", oauth_signature_method=\"HMAC-SHA1\", oauth_timestamp=\"1444727699\", oauth_token=\"YOUR_TWITTER_ACCESS_TOKEN\", oauth_version=\"1.0\"");
                    // Repeats the two query parameters so that signRequest gets them together with
                    // the connection.
                    Map<String, String> par = new HashMap<String, String>();
                    par.put("screen_name", userName);
                    par.put("user_id", userId);
                    // Signing comes after the headers above are set and before connect(), because
                    // request properties cannot be changed once the connection is open.
                    OAuth1aService.signRequest(authConfig, twitterAuthToken, conn, par);
                    conn.connect();
                    InputStreamReader in = new InputStreamReader(conn.getInputStream());
                    BufferedReader buffer = new BufferedReader(in);
                    String inputLine = null;
                    String resultData = "";
                    // Reads the whole body line by line and appends a newline after each line, so
                    // a body of lines A and B becomes A, newline, B, newline.
                    while (((inputLine = buffer.readLine()) != null)) {
                        resultData += inputLine + "\n";
                    }

                    JSONObject jo = new JSONObject(resultData);
                    // getString throws if profile_image_url is absent; that exception lands in the
                    // catch below and the callback is skipped.
                    String imgUrl = jo.getString("profile_image_url");
                    User user = new User();
                    user.setUser_name(userName);
                    user.setUser_id(userId);
                    user.setAvatar(imgUrl);
                    // The User is built on the worker thread and posted to the main looper, so the
                    // callback runs on the UI thread; TwitterInfoRunnable carries the User into
                    // the posted runnable.
                    new Handler(Looper.getMainLooper()).post(new TwitterInfoRunnable(user) {
                        @Override
                        public void run() {
                            // A null callback is allowed; in that case the fetched user is
                            // dropped.
                            if (callback != null) {
                                callback.callback(getUser());
                            }
                        }
                    });
                } catch (Exception e) {
                    // Any failure here (URL, network, an HTTP error response from getInputStream,
                    // or JSON) is only printed, and the callback is not invoked for that lookup.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Runnable that only holds a User for the posted run(); as a non-static inner class it also
     * keeps a reference to the enclosing model until the main looper runs it.
     */
    abstract class TwitterInfoRunnable implements Runnable {
        private User user;

        public TwitterInfoRunnable(User user) {
            this.user = user;
        }

        public User getUser() {
            return user;
        }
    }
}
