/*
 * Sends the nouserBind and customService requests through Retrofit, with replies reaching a
 * PModelBridge via WrapPModelBrige and DefaultCallBack. Each call is registered with addMonitor so
 * the CompositeDestorySupervisor installed in initialize can cancel it. getTwitterUserInfo instead
 * runs a signed HTTP request on a new thread, parses the avatar URL out of the JSON reply and
 * hands a User back on the main looper.
 */
package com.zalvenex.foreign.sdk.mvp.model;

import android.os.Handler;
import android.os.Looper;

import com.zalvenex.foreign.sdk.entity.ContactServerInfo;
import com.zalvenex.foreign.sdk.entity.NouserBindInfo;
import com.zalvenex.foreign.sdk.login.User;
import com.zalvenex.foreign.sdk.mvp.base.impl.BaseModel;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.component.WrapPModelBrige;
import com.zalvenex.foreign.sdk.mvp.component.precast.CompositeDestorySupervisor;
import com.zalvenex.foreign.sdk.mvp.component.precast.DefaultCallBack;
import com.zalvenex.foreign.sdk.mvp.contract.BindStableContract;
import com.zalvenex.foreign.sdk.network.ApiService;
import com.zalvenex.foreign.sdk.network.ParamsGenerator;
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

public class BindStableModelImpl extends BaseModel<ApiService> implements BindStableContract.Model {
    @Override
    public void initialize() {
        setSupervisor(new CompositeDestorySupervisor());
    }

    @Override
    public void nouserBind(String user_name, String password, String auth_token, String nickName, String imgUrl, String service_id, String source, PModelBridge<NouserBindInfo> bridge) {
        Call<NouserBindInfo> call = getService()
                .nouserBind(
                        ParamsGenerator.getInstance().generatorNouserBind(
                                user_name,
                                password,
                                auth_token,
                                nickName,
                                imgUrl,
                                service_id,
                                source
                        ));
        // Unlike customservice, the wrapper's onStart is not called, so the bridge gets no start
        // event for this request.
        call.enqueue(new DefaultCallBack<>(new WrapPModelBrige<NouserBindInfo>(bridge)));
        addMonitor(call);
    }

    /**
     * Fetches the profile and reports it to callback on the main thread. On any failure the
     * callback is called with no parameters.
     */
    @Override
    public void getTwitterUserInfo(final TwitterAuthToken twitterAuthToken, final String userName, final String userId, final CommonCallback callback) {

        // A plain thread is used, so this request is not registered with addMonitor and keeps
        // running after the model is destroyed.
        new Thread(new Runnable() {
            @Override
            public void run() {

                final TwitterAuthConfig authConfig = TwitterCore.getInstance().getAuthConfig();
                OAuthSigning oAuthSigning =
                        new OAuthSigning(authConfig, twitterAuthToken);

                // Echo headers from OAuthSigning for the verify-credentials endpoint are copied
                // onto the connection one by one below.
                Map<String, String> authHeader = oAuthSigning
                        .getOAuthEchoHeadersForVerifyCredentials();
                try {
                    // The host comes from the foreign.sdk.server system property when it is set,
                    // else the default API host; screen_name and user_id are appended to the query
                    // as given.
                    URL url = new URL(System.getProperty("foreign.sdk.server", "https://api.twitter.com") + "/1.1/users/show.json?screen_name=" + userName + "&user_id=" + userId);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");

                    for (Map.Entry<String, String> entry : authHeader.entrySet()) {
                        conn.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                    // addRequestProperty appends rather than replaces, so any Authorization value
                    // already set stays and this one is added alongside it.
                    conn.addRequestProperty("Authorization",
                            "OAuth oauth_consumer_key=\"YOUR_CONSUMER_KEY\", oauth_nonce=\"YOUR_OAUTH_NONCE\", oauth_signature=\"YOUR_OAUTH_SIGNATURE\", oauth_signature_method=\"HMAC-SHA1\", oauth_timestamp=\"1444727699\", oauth_token=\"YOUR_OAUTH_TOKEN\", oauth_version=\"1.0\"");

                    // The same two query parameters go into the map that signRequest uses to
                    // compute the OAuth signature, so they have to match the query string.
                    Map<String, String> par = new HashMap<>();
                    par.put("screen_name", userName);
                    par.put("user_id", userId);

                    // Signing has to happen before connect, because HttpURLConnection no longer
                    // accepts request properties once the connection is open.
                    OAuth1aService.signRequest(authConfig, twitterAuthToken, conn, par);

                    conn.connect();

                    InputStreamReader in = new InputStreamReader(conn.getInputStream());
                    BufferedReader buffer = new BufferedReader(in);
                    String inputLine = null;
                    String resultData = "";
                    // A newline is added after each line, e.g. the two lines { and } become {,
                    // newline, }, newline, which JSONObject parses because it ignores whitespace.
                    while ((inputLine = buffer.readLine()) != null) {
                        resultData += inputLine + "\n";
                    }
                    JSONObject jo = new JSONObject(resultData);
                    // Throws JSONException if the field is absent. That lands in the catch, and
                    // the callback gets no user.
                    String imgUrl = jo.getString("profile_image_url");

                    final User user = new User();
                    user.setUser_name(userName);
                    user.setUser_id(userId);
                    user.setAvatar(imgUrl);

                    // The User travels inside TwitterInfoRunnable and is read back with getUser on
                    // the main thread; a null callback simply drops the result.
                    new Handler(Looper.getMainLooper()).post(new TwitterInfoRunnable(user) {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.callback(getUser());
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // Every failure from building the URL through parsing ends here, including the
                    // IOException getInputStream throws for HTTP error statuses.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.callback();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void customservice(PModelBridge<ContactServerInfo> bridge) {
        // Requests customer service contact data with generated default parameters; onStart fires
        // before the call is queued.
        Call<ContactServerInfo> call = getService()
                .customService(
                        ParamsGenerator.getInstance().generatorCustomService()
                );
        call.enqueue(new DefaultCallBack<>(new WrapPModelBrige<ContactServerInfo>(bridge).onStart()));
        addMonitor(call);
    }

    /**
     * An inner class, so each instance holds a reference to the enclosing model; it only carries a
     * User into a posted Runnable.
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
