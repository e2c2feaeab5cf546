package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.zalvenex.foreign.sdk.api.FRobustApi;
import com.zalvenex.foreign.sdk.api.LoginCallback;

import org.json.JSONObject;

/**
 * Opens the SDK's login screens for the game and hands the result to its session callback. The
 * uid of the last login is kept in mUid for the pay request.
 */
public class ZenvovoSessionManagerImpl {

	private String TAG = getClass().getSimpleName();

	private static ZenvovoSessionManagerImpl instance;

	String mUid;

	public static ZenvovoSessionManagerImpl getInstance() {
		if (instance == null) {
			synchronized (ZenvovoSessionManagerImpl.class) {
				if (instance == null) {
					instance = new ZenvovoSessionManagerImpl();
				}
			}
		}
		return instance;
	}

	public void login(final Activity act, final IZenvovoSessionCallBack sessionCallBack) {
		Log.e(TAG, "****invoke--login");
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FRobustApi.getInstance().startLogin(new LoginCallback() {
					@Override
					public void onCompelete(int code, JSONObject jsonObject) {
						if (code == 20000) {
							Log.e(TAG, "****login success");
							mUid = jsonObject.optString("uid");
							BaseZenvovoGameSdkProxy.getInstance().BaseLoginSuccess(sessionCallBack, mUid, jsonObject.toString());
						} else {
							Log.e(TAG, "----login failed");
							BaseZenvovoGameSdkProxy.getInstance().BaseLoginFail(sessionCallBack,
									jsonObject == null ? "login failed" : jsonObject.optString("msg"));
						}
					}
				});
			}
		});
	}

	/**
	 * The game hears of the logout through the listener applicationInit set.
	 */
	public void logout(Activity act) {
		Log.e(TAG, "****invoke--logout");
		mUid = null;
		FRobustApi.getInstance().loginOut();
	}
}
