/*
 * Facebook share plugin exposed as a process-wide singleton. initSDK stores the host Activity and
 * creates the CallbackManager, share builds a ShareDialog for link (text) or photo content, and
 * faceBookLike and faceBookFriendList offer a Like dialog and a Graph friends query. Results from
 * the Facebook UI reach the registered callbacks only if the host forwards onActivityResult, and
 * the storage-permission step of photo sharing completes only if it forwards
 * onRequestPermissionsResult. mContext, mCallbackManager and extern are shared across calls, so
 * initSDK must run before any share, login or result forwarding.
 */
package com.zenvovo.platform.android.plugin.share.facebook;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.LikeView;
import com.facebook.share.widget.ShareDialog;
import com.zenvovo.platform.android.ZenvovoRUtils;
import com.zenvovo.platform.android.game.proxy.ZenvovoException;
import com.zenvovo.platform.android.game.proxy.ZenvovoStatActivityStub;
import com.zenvovo.platform.android.game.proxy.IZenvovoCallBack;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.zenvovo.platform.android.permissions.ZenvovoPermissionsBuilder;
import com.zenvovo.platform.android.permissions.ZenvovoPermissionsCallbacks;
import com.zenvovo.platform.android.permissions.ZenvovoPermissionsManager;
import com.zenvovo.platform.android.permissions.ZenvovoPermissionsRequestCodeOffset;
import com.zenvovo.platform.android.plugin.ZenvovoPluginHelper;
import com.zenvovo.platform.android.plugin.Interface.InterfaceShare;
import com.zenvovo.platform.android.plugin.callback.IZenvovoShareCallBack;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareChannelType;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareKey;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareType;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class ZenvovoSDKShare extends ZenvovoStatActivityStub implements  InterfaceShare{
    private String TAG = "ZenvovoSDKShare";

    /**
     * Host Activity set by initSDK; used to build dialogs, run UI work, request permissions and
     * start the Facebook login.
     */
    private Activity mContext;
    /**
     * Built anew for each photo share that reads from a file path; onRequestPermissionsResult
     * forwards only to the latest one.
     */
    private ZenvovoPermissionsManager mZenvovoPermissionsManager;
    /**
     * Caller tag from the last share call. The success callbacks read this field when they fire,
     * so they report the extern of the most recent share, with "-1" substituted when it is empty.
     */
    private String extern;

    private LikeView mLikeView = null;
    private AlertDialog mAlertDialog = null;

    /**
     * Created in initSDK and replaced in initFacebook; onActivityResult forwards to whichever
     * instance the field holds at that moment.
     */
    private CallbackManager mCallbackManager;
    private LoginManager mLoginManager;

    // 得到分享渠道的名称
    @Override
    public String getShareChannel() {
        // Identifies this plugin by the facebook constant of ZenvovoShareChannelType.
        return ZenvovoShareChannelType.facebook.toString();
    }

    private static ZenvovoSDKShare mInstance;

    public static ZenvovoSDKShare getInstance() {
        // Double-checked creation: the outer check skips locking once the instance exists, the
        // inner one keeps two threads that both saw null from creating two instances.
        if (mInstance == null) {
            synchronized (ZenvovoSDKShare.class) {
                if (mInstance == null) {
                    mInstance = new ZenvovoSDKShare();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object callFunction(Activity ctx, ZenvovoShareChannelType channelType, String FunctionName, Object... params) {
        // Delegates by function name to ZenvovoPluginHelper with the singleton as target rather
        // than this, so both callFunction overloads dispatch to the same instance whichever object
        // received the call.
        return ZenvovoPluginHelper.callFunction(ctx, ZenvovoSDKShare.getInstance(), FunctionName, params);
    }

    public void initSDK(Activity ctx, String typePlugin, String channel){
        Log.e("ZenvovoSDKShare", "----------->initSDK");
        mContext = ctx;

        // sdkInitialize runs with the application context; the share dialogs, login and Graph
        // requests below all rely on it having run.
        FacebookSdk.sdkInitialize(ctx.getApplicationContext());
        mCallbackManager = CallbackManager.Factory.create();
    }


    // 将分享的内容传递到share里面
    @Override
    public void share(ZenvovoShareChannelType shareChannelType, final ZenvovoShareType shareType, final ParamsContainer paramsContainer, final IZenvovoShareCallBack callBack) {
        Log.e(TAG, "****into share");
        // extern is stored before either branch so the callbacks registered below can report it;
        // share types other than text and photo fall through both branches and do nothing.
        extern = paramsContainer.getString("extern");
        Log.e(TAG, "****invoke share,extern:" + extern);
        // 调用分享文字
        if (shareType == ZenvovoShareType.text) {
            Log.e(TAG, "share invoke by text");
            final ShareDialog shareDialog = new ShareDialog(mContext); // 主要是或得到内容，打开分享的dialog
            // The dialog result arrives through mCallbackManager, so this callback fires only
            // after the host forwards onActivityResult.
            shareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    Log.e(TAG, "****share--onSucessed--text");
                    ParamsContainer paramsContainer = new ParamsContainer();
                    // An empty or missing extern is reported as "-1", e.g. a share call without
                    // extern yields a container with extern "-1".
                    paramsContainer.put("extern", TextUtils.isEmpty(extern) ? "-1" : extern);
                    callBack.onSuccess(paramsContainer);
                }


                @Override
                public void onCancel() {
                    callBack.onCancel();
                }

                @Override
                public void onError(FacebookException error) {
                    Log.e(TAG, "share by text onError:" + error.getLocalizedMessage());
                    callBack.onFailed(error.getLocalizedMessage());
                }
            });
            // The text path receives no callBack; outcomes reach the caller only through the
            // dialog callback above.
            faceBookShareByText(shareDialog, paramsContainer);
            // 调用分享图片
        } else if (shareType == ZenvovoShareType.photo) {
            Log.e(TAG, "share invoke by photo");
            final ShareDialog shareDialog = new ShareDialog(mContext); // 主要是或得到内容，打开分享的dialog
            shareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    Log.e(TAG, "****share--onSucessed--photo");
                    ParamsContainer paramsContainer = new ParamsContainer();

                    paramsContainer.put("extern", TextUtils.isEmpty(extern) ? "-1" : extern);
                    callBack.onSuccess(paramsContainer);
                }

                @Override
                public void onCancel() {
                    Log.e(TAG, "----share--onCancel");
                    callBack.onCancel();
                }

                @Override
                public void onError(FacebookException error) {
                    Log.e(TAG, "----share by photo onError:" + error.getLocalizedMessage());
                    callBack.onFailed(error.getLocalizedMessage());
                }
            });
            // The photo path also gets callBack, because a denied storage permission is reported
            // through it without any dialog.
            faceBookShareByPhoto(shareDialog, paramsContainer, callBack);
        }
    }


    // 用ShareDialog 去分享图片

    private void faceBookShareByPhoto(final ShareDialog shareDialog, final ParamsContainer paramsContainer,
                                      final IZenvovoShareCallBack callBack) {
        // canShow and show run on the UI thread of the host Activity.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the dialog cannot show photo content, nothing is shown and callBack is never
                // invoked.
                if (ShareDialog.canShow(SharePhotoContent.class)) {
                    // An in-memory Bitmap under the image key wins; imagepath is consulted only
                    // when image is absent or not a Bitmap. If neither is set, no dialog opens and
                    // callBack is not invoked.
                    if (paramsContainer.get(ZenvovoShareKey.image) != null &&
                            paramsContainer.get(ZenvovoShareKey.image) instanceof Bitmap) {
                        String description = paramsContainer.getString(ZenvovoShareKey.description);
                        Bitmap image = (Bitmap) paramsContainer.get(ZenvovoShareKey.image);
                        SharePhoto.Builder SharePhoto_builder = new SharePhoto.Builder();
                        SharePhoto_builder.setUserGenerated(true); // 应用截取
                        if (image != null) {
                            SharePhoto_builder.setBitmap(image);
                        }
                        if (!TextUtils.isEmpty(description)) {
                            SharePhoto_builder.setCaption(description);
                        }

                        SharePhotoContent.Builder SharePhotoContent_builder = new SharePhotoContent.Builder();
                        SharePhotoContent_builder.addPhoto(SharePhoto_builder.build());
                        SharePhotoContent content = SharePhotoContent_builder.build();

                        shareDialog.show(content);
                    } else if (!TextUtils.isEmpty(paramsContainer.getString(ZenvovoShareKey.imagepath))) {

                        // Reading the file at imagepath needs READ_EXTERNAL_STORAGE, so the bitmap
                        // is decoded only in onPermissionsGranted, which is reached once the
                        // system result is forwarded through onRequestPermissionsResult.
                        ZenvovoPermissionsBuilder permissionsBuilder = new ZenvovoPermissionsBuilder(mContext)
                                .onZenvovoPermissionsCallbacks(new ZenvovoPermissionsCallbacks() {
                                    @Override
                                    public void onPermissionsDenied(int requestCode, List perms) {
                                        Log.e(TAG, "onPermissionsDenied");
                                        // Denial ends the flow with onFailed("permission deny")
                                        // and no dialog.
                                        callBack.onFailed("permission deny");
                                    }

                                    @Override
                                    public void onPermissionsGranted(int requestCode, List perms) {
                                        Log.e(TAG, "onPermissionsGranted");
                                        Bitmap image = null;

                                        String description = paramsContainer.getString(ZenvovoShareKey.description);

                                        String filepath = paramsContainer.getString(ZenvovoShareKey.imagepath);
                                        if (!TextUtils.isEmpty(filepath)) {
                                            try {
                                                // An OutOfMemoryError while decoding is caught and
                                                // logged, leaving image null; in that case, as when
                                                // decodeFile returns null, a photo without a bitmap
                                                // is still passed to the dialog.
                                                image = BitmapFactory.decodeFile(filepath);
                                            } catch (java.lang.OutOfMemoryError e) {
                                                Log.e(TAG, "OutOfMemoryError");
                                            }
                                        }

                                        SharePhoto.Builder SharePhoto_builder = new SharePhoto.Builder();
                                        SharePhoto_builder.setUserGenerated(true); // 应用截取
                                        if (image != null) {
                                            SharePhoto_builder.setBitmap(image);
                                        }
                                        if (!TextUtils.isEmpty(description)) {
                                            SharePhoto_builder.setCaption(description);
                                        }

                                        SharePhotoContent.Builder SharePhotoContent_builder = new SharePhotoContent.Builder();
                                        SharePhotoContent_builder.addPhoto(SharePhoto_builder.build());
                                        SharePhotoContent content = SharePhotoContent_builder.build();

                                        shareDialog.show(content);
                                    }
                                })
                                .rationale4ReqPer(
                                        mContext.getResources()
                                                .getString(ZenvovoRUtils.string(mContext, "zenvovo_rationale4ReqPer")))
                                .rationale4NeverAskAgain(
                                        mContext.getResources().getString(
                                                ZenvovoRUtils.string(mContext, "zenvovo_rationale4NeverAskAgain")));
                        // The request code is the builder's share base plus the
                        // READ_EXTERNAL_STORAGE offset, giving this request its own code among the
                        // plugin's permission requests.
                        permissionsBuilder
                                .requestCode(permissionsBuilder.getmShareBasicsRequestCode() +
                                ZenvovoPermissionsRequestCodeOffset.READ_EXTERNAL_STORAGE.toRequestCode());
                        // Kept in the field so onRequestPermissionsResult can hand the system
                        // result to this manager.
                        mZenvovoPermissionsManager =permissionsBuilder.build();
                        mZenvovoPermissionsManager.requestPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                }

            }
        });

    }

    // 用ShareDialog 去分享文字

    private void faceBookShareByText(final ShareDialog shareDialog, final ParamsContainer paramsContainer) {
        // The values are read on the calling thread and captured by the Runnable that runs on the
        // UI thread.
        String title = paramsContainer.getString(ZenvovoShareKey.title);
        paramsContainer.getString(ZenvovoShareKey.subtitle);
        String description = paramsContainer.getString(ZenvovoShareKey.description);
        final String imageurl = paramsContainer.getString(ZenvovoShareKey.imageurl);
        final String contenturl = paramsContainer.getString(ZenvovoShareKey.contenturl);

        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the dialog cannot show link content, nothing is shown and the share callback
                // never fires.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    ShareLinkContent.Builder builder = new ShareLinkContent.Builder()
                            .setContentTitle(title)
                            .setContentDescription(description)
                            .setContentUrl(Uri.parse(contenturl));
                    // The image URL is optional, while contenturl is passed to Uri.parse without a
                    // check.
                    if(!TextUtils.isEmpty(imageurl)){
                        builder.setImageUrl(Uri.parse(imageurl));
                    }

                    ShareLinkContent linkContent = builder.build();
                    shareDialog.show(linkContent);
                }
            }
        });

    }


    /**
     * The lifecycle hooks from here on are empty; of the overrides below only onActivityResult and
     * onRequestPermissionsResult do work.
     */
    @Override
    public void applicationInit(Activity ctx, IZenvovoInitCallBack initCallBack, IZenvovoSessionCallBack sessionCallBack, IZenvovoPayCallBack payCallBack) {
    }

    @Override
    public void onCreate(Activity ctx) {
    }

    @Override
    public void onStart(Activity ctx) {
    }

    @Override
    public void onRestart(Activity ctx) {
    }

    @Override
    public void onResume(Activity ctx) {
    }

    @Override
    public void onStop(Activity ctx) {
    }


    @Override
    public void onPause(Activity ctx) {
    }

    @Override
    public void onDestroy(Activity ctx) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }


    @Override
    public void onNewIntent(Intent intent) {
    }


    @Override
    public void onActivityResult(Activity ctx, int requestCode, int resultCode, Intent data) {
        // Routes activity results to the share dialog and login callbacks registered on the
        // current manager; it requires initSDK to have created mCallbackManager.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        // The null check covers the case where no photo share has requested a permission yet;
        // mContext is passed along with the system result.
        if(mZenvovoPermissionsManager != null){
            mZenvovoPermissionsManager.onRequestPermissionsResult(requestCode, permissions, grantResults, mContext);
        }
    }

    @Override
    public Object callFunction(Activity ctx, String FunctionName, Object... params) {
        return ZenvovoPluginHelper.callFunction(ctx, ZenvovoSDKShare.getInstance(), FunctionName, params);
    }

    @Override
    public void setDebugMode(boolean debugMode) {
    }

    @Override
    public String getSDKVersion() {
        return null;
    }

    @Override
    public String getPluginVersion() {
        return null;
    }

    @Override
    public void share(String channelType, String shareType, ParamsContainer paramsContainer, IZenvovoShareCallBack callBack) {

    }


    //显示 facebook like
    public void faceBookLike(final Activity ctx, Object... params) {
        Log.e(TAG, "faceBookLike invoke");
        JSONObject jsonObject = null;
        try {
            // params[0] may be a JSON string or a JSONObject; an empty params array throws inside
            // the try and the method returns. Any other type leaves jsonObject null, so the
            // getString below throws, is caught, and the method returns without a dialog.
            if (params[0] instanceof String) {
                String json = (String) params[0];
                jsonObject = new JSONObject(json);
            } else if (params[0] instanceof JSONObject) {
                jsonObject = (JSONObject) params[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        String url = "";
        try {
            // The likeurl key is required: a JSON object without it makes getString throw and ends
            // the call before any view is built.
            url = jsonObject.getString(ZenvovoShareKey.likeurl.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The LikeView is kept in a field so the close button's listener can hide it.
        mLikeView = new LikeView(ctx);
        mLikeView.setObjectIdAndType(url, LikeView.ObjectType.UNKNOWN); // 赞什么东西
        ctx.runOnUiThread(new Runnable() {
            @Override
            @SuppressLint("NewApi")
            public void run() {
                mAlertDialog = new AlertDialog.Builder(ctx, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                        .setNegativeButton("close", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                mLikeView.setVisibility(View.INVISIBLE);
                            }
                        })
                        .create();
                // The LikeView becomes the dialog body with 40 pixels of spacing on each side;
                // pressing close hides the view and the dialog button dismisses the dialog.
                mAlertDialog.setView(mLikeView, 40, 40, 40, 40);
                mAlertDialog.show();
                mLikeView.setVisibility(View.VISIBLE);
            }
        });
    }

    // 获取好友列表
    public void faceBookFriendList(Activity ctx, Object... params) {
        Log.e(TAG, "****invoke--funFbFriendList");
        // params[0] must be an IZenvovoCallBack; anything else throws ClassCastException.
        IZenvovoCallBack bindCall = (IZenvovoCallBack) params[0];
        // Without a current token the friend list is fetched only after a successful login; with
        // one, the Graph request runs at once.
        if (AccessToken.getCurrentAccessToken() == null) {
            //没权限
            Log.e(TAG, "------------------------AccessToken.getCurrentAccessToken() is null");
            initFacePermisson(true, bindCall);
        } else {
            //有权限
            Log.e(TAG, "****AccessToken.getCurrentAccessToken():" + AccessToken.getCurrentAccessToken());
            initFbFriendList(bindCall);
        }
    }

    private void initFbFriendList(final IZenvovoCallBack bindCall) {

        // Asynchronous GET on /me/friends with the current token; on success the response JSON is
        // passed to bindCall as a string.
        GraphRequest request = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/friends",
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        // Success needs both no error and a JSON body; otherwise the error message
                        // goes to bindCall.onError.
                        if (response.getError() == null && response.getJSONObject() != null) {
                            Log.e(TAG, "****request friendList successed:response.getJSONObject():" + response.getJSONObject());
                            bindCall.onSuccess(response.getJSONObject().toString());

                        } else {
                            Log.e(TAG, "----request friendList failed,message:" + response.getError().getErrorMessage());
                            bindCall.onError(new ZenvovoException(response.getError().getErrorMessage()));
                        }
                    }
                });
        request.executeAsync();
    }

    /**
     * Order matters: initFacebook must set mLoginManager and register the login callback before
     * loginFacebook uses them.
     */
    private void initFacePermisson(boolean isFriendList, final IZenvovoCallBack callBack) {
        //先授权
        initFacebook(isFriendList, callBack);
        loginFacebook();

    }

    private void initFacebook(final boolean isFriendList, final IZenvovoCallBack callBack) {
        // Replaces the CallbackManager created in initSDK, so from here on onActivityResult
        // forwards to this instance; each friend-list call without a token registers a fresh login
        // callback.
        mCallbackManager = CallbackManager.Factory.create();
        mLoginManager = LoginManager.getInstance();
        mLoginManager.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.w(TAG, "----fb onSuccess---");
                // faceBookFriendList passes true, so a successful login leads straight to the
                // friends request with the new token.
                if (isFriendList) {
                    initFbFriendList(callBack);
                }
            }

            @Override
            public void onCancel() {
                Log.e(TAG, "----fb login onCancel---");
                // Cancel and error both end the friend-list flow with onError carrying a
                // ZenvovoException.
                callBack.onError(new ZenvovoException("facebook login cancel,token is null"));
            }

            @Override
            public void onError(FacebookException e) {
                Log.e(TAG, "----fb onError,errormsg:" + e.getMessage());
                callBack.onError(new ZenvovoException("facebook login error:" + e.getMessage()));
            }
        });
    }

    private void loginFacebook() {
        Log.e(TAG, "****Facebook login");
        // Asks for the user_friends and public_profile read permissions, with mContext as the
        // Activity that hosts the login.
        mLoginManager.logInWithReadPermissions(mContext, Arrays.asList("user_friends", "public_profile"));
    }

}
