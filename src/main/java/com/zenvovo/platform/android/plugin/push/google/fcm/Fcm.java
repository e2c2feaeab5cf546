/*
 * Holds the process-wide Firebase push state behind a lazily created singleton: settings read from
 * an XML asset, optional icon names and the game's message callback. init must run first; it picks
 * the Firebase settings that match a plugin type and channel and initializes the default
 * FirebaseApp with them. startPush then requests a token and stores the callback, which onCreate
 * and the message service later use to deliver payloads as JSON strings. closePush deletes the
 * instance ID and the token for the configured project.
 */
package com.zenvovo.platform.android.plugin.push.google.fcm;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.util.ZenvovoTools;
import com.zenvovo.platform.android.plugin.callback.IZenvovoPushCallBack;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Fcm {
    private static final String TAG = "Fcm";
    private static Fcm mInstance = null;
    private Context mContext;
    private String mSmallIcon = null;
    private String mLargeIcon = null;
    /**
     * Set only by startPush, and only with a callback whose generic type checks as String; while
     * it is null, incoming payloads are dropped.
     */
    private IZenvovoPushCallBack<String> mCallBack = null;

	// firebase
	private String mAuthorizedEntity;
	/**
	 * These four are copied from the matching XML entry into FirebaseOptions by init, while
	 * mAuthorizedEntity, filled from projectId, is not passed to Firebase and serves only
	 * unRegister.
	 */
	private String mApiKey;
	private String mApplicationId;
	private String mDatabaseUrl;
	private String mGcmSenderId;

    /**
     * ZenvovoSDKPush and FcmMessageService both reach the shared callback and settings through
     * this one instance.
     */
    public static Fcm getInstance() {
        if (null == mInstance) {
            synchronized (Fcm.class) {
                if (null == mInstance) {
                    mInstance = new Fcm();
                }
            }
        }
        return mInstance;
    }

    /**
     * Walks the funcellplugin.xml asset as root, then pluginLs, then each entry, then its fields.
     * For each entry it gathers typePlugin and channel; only when both equal the arguments,
     * ignoring case, does it copy projectId, apiKey, applicationId, databaseUrl and gcmSenderId
     * into the fields. For example, an entry with typePlugin PUSH and channel Google matches
     * init(ctx, "push", "google"). If several entries match, later ones overwrite earlier values;
     * if none match or parsing fails, the fields keep their old values, which are null on first
     * use.
     */
    private void readConfig(Activity ctx,String strTypePlugin,String strChannel) {
        Document document = null;
        DocumentBuilderFactory dbf = null;
        DocumentBuilder db = null;
        InputStream inputStream = null;
        try {
            AssetManager assetManager = ctx.getAssets();
            inputStream = assetManager.open("funcellplugin.xml");
            dbf = DocumentBuilderFactory.newInstance();
            db = dbf.newDocumentBuilder();
            document = db.parse(inputStream);
            Element rootNode = document.getDocumentElement();
            NodeList nodeList = rootNode.getChildNodes();
            // Only direct element children of the root are examined, so a pluginLs nested any
            // deeper is not found.
            for (int i = 0; i < nodeList.getLength(); i++) {
                if (nodeList.item(i).getNodeType() == Node.ELEMENT_NODE) {
                    Element childNode = (Element) nodeList.item(i);
                    if (childNode.getNodeName().equals("pluginLs")){
                        NodeList grandChildNodes = childNode.getChildNodes();
                        for (int j = 0; j < grandChildNodes.getLength(); j++) {
                            if (grandChildNodes.item(j).getNodeType() == Node.ELEMENT_NODE) {
                                String typePlugin = "";
                                String channel="";
                                Element grandChildNode = (Element) grandChildNodes.item(j);
                                NodeList greatGrandChildNodes  = grandChildNode.getChildNodes();
                                // The match keys are gathered in a full first pass, so the
                                // decision does not depend on whether they come before or after
                                // the Firebase values inside the entry.
                                for(int k=0;k< greatGrandChildNodes.getLength();k++){
                                    if(greatGrandChildNodes.item(k).getNodeType()== Node.ELEMENT_NODE){
                                        Element greatGrandChildNode = (Element) greatGrandChildNodes.item(k);
                                        if (greatGrandChildNode.getNodeName().equals("typePlugin")){
                                            typePlugin = greatGrandChildNode.getTextContent();
                                        }else if(greatGrandChildNode.getNodeName().equals("channel")){
                                            channel = greatGrandChildNode.getTextContent();
                                        }
                                    }
                                }
                                if (typePlugin.equalsIgnoreCase(strTypePlugin)&&channel.equalsIgnoreCase(strChannel)){
                                    for(int k=0;k< greatGrandChildNodes.getLength();k++){
                                        if(greatGrandChildNodes.item(k).getNodeType()== Node.ELEMENT_NODE){
                                            Element greatGrandChildNode = (Element) greatGrandChildNodes.item(k);
                                            if (greatGrandChildNode.getNodeName().equals("projectId")){
                                                mAuthorizedEntity = greatGrandChildNode.getTextContent();
                                            }else if(greatGrandChildNode.getNodeName().equals("apiKey")){
                                                mApiKey = greatGrandChildNode.getTextContent();
                                            }else if(greatGrandChildNode.getNodeName().equals("applicationId")){
                                                mApplicationId = greatGrandChildNode.getTextContent();
                                            }else if(greatGrandChildNode.getNodeName().equals("databaseUrl")){
                                                mDatabaseUrl = greatGrandChildNode.getTextContent();
                                            }else if(greatGrandChildNode.getNodeName().equals("gcmSenderId")){
                                                mGcmSenderId= greatGrandChildNode.getTextContent();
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
            e.printStackTrace();
        } finally {
            // The stream is closed whether or not parsing succeeded; it is null only when opening
            // the asset failed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Must run before startPush and closePush, since both use the default Firebase instance
     * created here. Settings not found in the asset reach the builder as null. Calling init a
     * second time calls FirebaseApp.initializeApp again for the default app, which Firebase
     * rejects with an exception that is not caught here.
     */
    public Fcm init(Activity ctx,String typePlugin,String channel) {
        Log.e(TAG, "****enter init");
        mContext = ctx;
        readConfig(ctx,typePlugin,channel);
        FirebaseOptions.Builder builder = new FirebaseOptions.Builder();
        builder.setApiKey(mApiKey);// firebase当前项目API key
        builder.setApplicationId(mApplicationId);//firebase当前项目应用Id
        builder.setDatabaseUrl(mDatabaseUrl);
        builder.setGcmSenderId(mGcmSenderId);
        FirebaseOptions options = builder.build();
        FirebaseApp.initializeApp(ctx, options);
        Log.e(TAG, "Fcm init end");
        return getInstance();
    }

    /**
     * The icon names are only stored; getSmallIcon and getLargeIcon return them unchanged, and
     * each setter returns the singleton so calls can be chained.
     */
    public Fcm setSmallIcon(String smallIcon) {
        this.mSmallIcon = smallIcon;
        return getInstance();
    }

    public Fcm setLargeIcon(String largeIcon) {
        this.mLargeIcon = largeIcon;
        return getInstance();
    }

    public String getSmallIcon() {
        return mSmallIcon;
    }

    public String getLargeIcon() {
        return mLargeIcon;
    }

    public IZenvovoPushCallBack<String> getPushCallBack(){
        return mCallBack;
    }
    /**
     * Asks the default FirebaseInstanceId for the current token, which may be null while Firebase
     * is still generating one.
     */
    private String register() {
        return FirebaseInstanceId.getInstance().getToken();
    }

    /**
     * Deletes the whole instance ID first, then the token for the projectId sender with scope GCM.
     * An IOException from either step is only printed, so closePush reports no failure; without
     * init, FirebaseApp.getInstance throws an IllegalStateException that is not caught here.
     */
    private void unRegister() {
    	try {
    		FirebaseApp app = FirebaseApp.getInstance();
    		FirebaseInstanceId.getInstance(app).deleteInstanceId();
    		FirebaseInstanceId.getInstance(app).deleteToken(mAuthorizedEntity, "GCM");
    	}catch (IOException e){
    		e.printStackTrace();
    	}
    }

    /**
     * Forwards extras as JSON to the callback, taking them from the launching intent or, when that
     * has none, from ZenvovoTools.getmIntent(). Nothing is sent if startPush has not yet stored a
     * callback.
     */
    public void onCreate(Activity ctx) {
        Log.e(TAG, "----------->onCreate");
        // Extras here come from whatever launched the activity, for example a notification tap
        // built by FcmMessageService.
        Bundle b = ctx.getIntent().getExtras();
        if (null != b){
            if (null != mCallBack){
                try {
                    // Guards the unchecked use of the callback as IZenvovoPushCallBack<String>.
                    if (ZenvovoTools.getGenericInterfacesType(mCallBack,String.class)){
                        JSONObject jsonObject = new JSONObject();
                        // Each extra becomes one JSON field; for example, an int extra type=1 and
                        // a string extra id=abc become {"type":1,"id":"abc"}, with no fixed field
                        // order.
                        for (String key : b.keySet()) {
                            jsonObject.put(key,b.get(key));
                        }
                        mCallBack.onMessageReceived("success",jsonObject.toString());
                    }else {
                        Log.e(TAG,"please check callback type,use IZenvovoPushCallBack<String>");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else {
            // When the activity intent has no extras, the intent held by ZenvovoTools is used
            // instead, with the same callback checks and JSON conversion as above.
            if (null != ZenvovoTools.getmIntent()){
                if (null != ZenvovoTools.getmIntent().getExtras()){
                    Bundle bundle = ZenvovoTools.getmIntent().getExtras();
                    if (bundle == null){
                        return;
                    }
                    if (null != mCallBack) {
                        try {
                            if (ZenvovoTools.getGenericInterfacesType(mCallBack,String.class)){
                                JSONObject jsonObject = new JSONObject();
                                for (String key : bundle.keySet()) {
                                    jsonObject.put(key,bundle.get(key));
                                }
                                mCallBack.onMessageReceived("success",jsonObject.toString());
                            }else {
                                Log.e(TAG,"please check callback type,use IZenvovoPushCallBack<String>");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

    }

    /**
     * Registers first, then keeps the last IZenvovoPushCallBack<String> found in params. A
     * callback of another type is logged and skipped. With no callback in params, the earlier one
     * stays.
     */
    public void startPush(Object... params) {
        register();
        for (Object o : params) {
            // instanceof cannot see the generic argument, so getGenericInterfacesType checks it
            // before the unchecked cast.
            if (o instanceof IZenvovoPushCallBack) {
                if (ZenvovoTools.getGenericInterfacesType(o,String.class)){
                    mCallBack = (IZenvovoPushCallBack<String>)o;
                }else {
                    Log.e(TAG,"please check callback type,use IZenvovoPushCallBack<String>");
                }
            }
        }
    }

    /**
     * params are not read, and the stored callback stays set after unregistering.
     */
    public void closePush(Object... params) {
        unRegister();
    }

}
