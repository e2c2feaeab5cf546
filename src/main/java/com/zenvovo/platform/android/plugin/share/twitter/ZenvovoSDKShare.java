/*
 * Runs a singleton Twitter share plugin built on TweetComposer. initSDK keeps the activity, reads
 * the key and secret from the funcellplugin.xml asset for the given plugin type and channel, then
 * registers TwitterCore and TweetComposer with Fabric. share dispatches on the share type: text
 * opens the composer at once, while photo first asks for READ_EXTERNAL_STORAGE through the
 * permissions manager. Both launch the composer with request code 108, and onActivityResult turns
 * that code into a success callback carrying the stored extern value. initSDK must come before
 * share, since the share paths use the stored activity.
 */
package com.zenvovo.platform.android.plugin.share.twitter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.zenvovo.platform.android.ZenvovoRUtils;
import com.zenvovo.platform.android.game.proxy.ZenvovoStatActivityStub;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.permissions.ZenvovoPermissionsBuilder;
import com.zenvovo.platform.android.permissions.ZenvovoPermissionsCallbacks;
import com.zenvovo.platform.android.permissions.ZenvovoPermissionsManager;
import com.zenvovo.platform.android.permissions.ZenvovoPermissionsRequestCodeOffset;
import com.zenvovo.platform.android.plugin.ZenvovoPluginHelper;
import com.zenvovo.platform.android.plugin.Interface.InterfaceShare;
import com.zenvovo.platform.android.plugin.callback.IZenvovoShareCallBack;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareChannelType;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareType;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import io.fabric.sdk.android.Fabric;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ZenvovoSDKShare extends ZenvovoStatActivityStub implements InterfaceShare {

    /**
     * Created on first getInstance call and reused by callFunction as the target object.
     */
    private static ZenvovoSDKShare instance = null;
    private String TAG = "ZenvovoSDKShare";

    /**
     * Set only by initSDK; both share paths and the permission forwarding dereference it.
     */
    private Activity mContext = null;
    /**
     * Holds the callback from the most recent share call; each call overwrites it, and
     * onActivityResult reports to it.
     */
    private IZenvovoShareCallBack zenvovoShareCallBack;
    /**
     * Created only by sharePhoto; kept so permission results can be forwarded to it.
     */
    private ZenvovoPermissionsManager mZenvovoPermissionsManager;


    /**
     * The composer is started with this code, and onActivityResult only reacts to it.
     */
    private final int TWEET_COMPOSER_REQUEST_CODE = 108;

    /**
     * Filled by readConfig; they stay null when no plugin entry matches.
     */
    private String twitterKey, twitterSecret;

    /**
     * 单例实现
     */
    public static ZenvovoSDKShare getInstance() {
        // Checked once outside the lock and again inside it, so concurrent first calls create only
        // one instance.
        if (instance == null) {
            synchronized (ZenvovoSDKShare.class) {
                if (instance == null) {
                    instance = new ZenvovoSDKShare();
                }
            }
        }
        return instance;
    }

    /**
     * Copied from the params of each share call and echoed back in the success result.
     */
    private String extern;

    /**
     * Expects root > pluginLs > plugin elements, each with typePlugin, channel, twitter_key and
     * twitter_secret children, and looks only at direct children. For example, strTypePlugin
     * "share" and strChannel "twitter" match a plugin whose tags read SHARE and Twitter, because
     * the match ignores case.
     */
    private void readConfig(Activity ctx, String strTypePlugin, String strChannel) {
        AssetManager assestManager = ctx.getAssets();
        try (InputStream is = assestManager.open("funcellplugin.xml")) {
            //获取数据流
            DocumentBuilder dbuild = DocumentBuilderFactory.newInstance()
                    .newDocumentBuilder();//获取解析document对象
            Document doc = dbuild.parse(is);
            //获取根标签
            Element rootElement = doc.getDocumentElement();
            //获取pluginLs根类标签
            NodeList classesNodeLs = rootElement.getChildNodes();
            for (int i = 0; i < classesNodeLs.getLength(); i++) {
                if (classesNodeLs.item(i).getNodeType() == Node.ELEMENT_NODE) {
                    Element pluginLsElement = (Element) classesNodeLs.item(i);
                    if (pluginLsElement.getNodeName().equals("pluginLs")) {
                        //获取plugin标签
                        NodeList pluginLsNodeList = pluginLsElement.getChildNodes();
                        for (int j = 0; j < pluginLsNodeList.getLength(); j++) {
                            if (pluginLsNodeList.item(j).getNodeType() == Node.ELEMENT_NODE) {
                                // Reset for each plugin element, so values from an earlier entry
                                // never carry over.
                                String typePlugin = "";
                                String plugin_Channel = "";
                                Element pluginElement = (Element) pluginLsNodeList.item(j);
                                //获取plugin标签的子标签
                                NodeList pluginNodeList = pluginElement.getChildNodes();
                                //获取typePlugin和channel
                                for (int k = 0; k < pluginNodeList.getLength(); k++) {
                                    if (pluginNodeList.item(k).getNodeType() == Node.ELEMENT_NODE) {
                                        Element itemElement = (Element) pluginNodeList.item(k);
                                        if (itemElement.getNodeName().equals("typePlugin")) {
                                            typePlugin = itemElement.getTextContent();
                                        } else if (itemElement.getNodeName().equals("channel")) {
                                            plugin_Channel = itemElement.getTextContent();
                                        }
                                    }
                                }
                                // A second pass reads the keys only after both identifying tags
                                // are known, so tag order inside a plugin does not matter. If
                                // several entries match, the last one's keys win.
                                if (typePlugin.equalsIgnoreCase(strTypePlugin) && plugin_Channel.equalsIgnoreCase(strChannel)) {
                                    //获取twitter_key和twitter_secret
                                    for (int k = 0; k < pluginNodeList.getLength(); k++) {
                                        if (pluginNodeList.item(k).getNodeType() == Node.ELEMENT_NODE) {
                                            Element itemElement = (Element) pluginNodeList.item(k);
                                            if (itemElement.getNodeName().equals("twitter_key")) {
                                                twitterKey = itemElement.getTextContent();
                                            } else if (itemElement.getNodeName().equals("twitter_secret")) {
                                                twitterSecret = itemElement.getTextContent();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Missing asset or malformed XML is printed here, and the key fields keep their
            // earlier values.
            e.printStackTrace();
        }
    }

    public void initSDK(Activity act, String typePlugin, String channel) {
        Log.e(TAG, "****initSDK,typePlugin:" + typePlugin + ",channel:" + channel);
        mContext = act;
        // Must come before initTwitter, which builds the auth config from the fields this fills.
        readConfig(act, typePlugin, channel);
        initTwitter(act);
    }

    private void initTwitter(Activity act) {
        TwitterAuthConfig authConfig = new TwitterAuthConfig(twitterKey, twitterSecret);
        Fabric.with(act, new TwitterCore(authConfig), new TweetComposer());
    }

    @Override
    public Object callFunction(Activity act, ZenvovoShareChannelType channelType, String FunctionName,
                               Object... params) {
        Log.e(TAG, "****invoke--callFunction,FunctionName:" + FunctionName);
        // Dispatches by function name through the helper, with the singleton as the receiver.
        return ZenvovoPluginHelper.callFunction(act, ZenvovoSDKShare.getInstance(), FunctionName, params);
    }

    @Override
    public void setDebugMode(boolean isDebug) {

    }

    @Override
    public String getShareChannel() {
        return "twitter";
    }

    @Override
    public String getPluginVersion() {
        return null;
    }

    @Override
    public String getSDKVersion() {
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results that arrive before sharePhoto has created a manager are ignored.
        if (mZenvovoPermissionsManager != null) {
            Log.e(TAG, "****permission result");
            mZenvovoPermissionsManager.onRequestPermissionsResult(requestCode, permissions, grantResults, mContext);
        }
    }

    @Override
    public void share(ZenvovoShareChannelType channelType, ZenvovoShareType shareType, ParamsContainer params,
                      IZenvovoShareCallBack cb) {
        Log.e(TAG, "****invoke share by enum");
        // Passes the enum names as strings, so the string overload handles both entry points.
        share(channelType.toString(), shareType.toString(), params, cb);
    }

    @Override
    public void share(String channeltype, String shareType, ParamsContainer params, IZenvovoShareCallBack cb) {
        // params.toString() here means params must not be null.
        Log.e(TAG, "****invoke share,channelType:" + channeltype + ",sharetype:" + shareType + ",params:" + params.toString());
        zenvovoShareCallBack = cb;
        extern = params.getString("extern");
        // Share types are compared to the enum names ignoring case. Any other type does nothing
        // and never calls the callback.
        if (shareType.equalsIgnoreCase(ZenvovoShareType.photo.toString())) {
            //图片分享，string类型的路径
            sharePhoto(params, cb);

        } else if (shareType.equalsIgnoreCase(ZenvovoShareType.text.toString())) {
            //文本分享
            shareText(params, cb);
        }
    }

    @Override
    public void onActivityResult(Activity ctx, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(ctx, requestCode, resultCode, data);
        Log.e(TAG, "****onActivityResult,requstCode:" + requestCode + ",resultCode:" + resultCode);
        // Needs both a callback from share and an activity from initSDK. Success is sent for any
        // resultCode once code 108 returns.
        if (zenvovoShareCallBack != null && mContext != null) {
            if (requestCode == TWEET_COMPOSER_REQUEST_CODE) {
                Log.e(TAG, "****return client share successed callBack,extern:" + extern);
                ParamsContainer resultData = new ParamsContainer();
                // An extern of null or "" is reported as "-1"; an extern of "abc" is returned
                // unchanged.
                resultData.put("extern", TextUtils.isEmpty(extern) ? "-1" : extern);
                zenvovoShareCallBack.onSuccess(resultData);
            }

        }
    }

    /**
     * Posted to the UI thread because it starts an activity from mContext.
     */
    private void shareText(final ParamsContainer container, IZenvovoShareCallBack shareCallBack) {
        // Exceptions are printed and reported to the callback.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The composer only gets the content text; createIntent builds the launch
                    // intent.
                    TweetComposer.Builder builder = new TweetComposer.Builder(mContext)
                            .text(container.getString("content"));
                    Intent intent = builder.createIntent();
                    mContext.startActivityForResult(intent,
                            TWEET_COMPOSER_REQUEST_CODE);

                } catch (Exception e) {
                    e.printStackTrace();
                    shareCallBack.onFailed(e.getMessage());
                }
            }
        });
    }

    /**
     * The composer is launched only from the permission-granted callback; a denial fails the
     * share.
     */
    private void sharePhoto(final ParamsContainer container, final IZenvovoShareCallBack shareCallBack) {
        mContext.runOnUiThread(new Runnable() {
            @SuppressLint("InlinedApi")
            @Override
            public void run() {
                ZenvovoPermissionsBuilder mZenvovoPermissionsBuilder = new ZenvovoPermissionsBuilder(mContext)
                        .onZenvovoPermissionsCallbacks(new ZenvovoPermissionsCallbacks() {
                            @Override
                            public void onPermissionsGranted(int requestCode, List<String> perms) {
                                Log.e(TAG, "****onPermissionsGranted");
                                try {
                                    TweetComposer.Builder builder = new TweetComposer.Builder(mContext)
                                            .text(container.getString("content"))
                                            .image(Uri.parse(container.getString("imagePath")));
                                    Intent intent = builder.createIntent();
                                    mContext.startActivityForResult(intent,
                                            TWEET_COMPOSER_REQUEST_CODE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    shareCallBack.onFailed(e.getMessage());
                                }
                            }

                            @Override
                            public void onPermissionsDenied(int requestCode, List<String> perms) {
                                Log.e(TAG, "----onPermissionsDenied");
                                // The failure message for a refused permission is the fixed text
                                // "permission deny".
                                shareCallBack.onFailed("permission deny");
                            }

                        })
                        .rationale4ReqPer(mContext.getResources().getString(ZenvovoRUtils.string(mContext, "zenvovo_rationale4ReqPer_tw")))
                        .rationale4NeverAskAgain(mContext.getResources().getString(ZenvovoRUtils.string(mContext, "zenvovo_rationale4NeverAskAgain_tw")));

                // The request code is the builder's base share code plus the READ_EXTERNAL_STORAGE
                // offset, so this permission result can be told apart from others.
                mZenvovoPermissionsBuilder.requestCode(mZenvovoPermissionsBuilder.getmShareBasicsRequestCode() + ZenvovoPermissionsRequestCodeOffset.READ_EXTERNAL_STORAGE.toRequestCode());
                // Stored in the field so onRequestPermissionsResult can forward the system's
                // answer to it.
                mZenvovoPermissionsManager = mZenvovoPermissionsBuilder.build();
                // Starts the request; the grant or deny callback above then runs with the result.
                mZenvovoPermissionsManager.requestPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

            }
        });
    }

}
