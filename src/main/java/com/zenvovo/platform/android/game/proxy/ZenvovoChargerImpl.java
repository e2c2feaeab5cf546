/*
 * Reads the order, item and price from the game's pay params and builds an FRobustApi payment
 * bundle. It starts the payment on the UI thread, then picks a callback from the numeric result
 * code. The last params are kept so GetPayParams can return them.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.pay.ZenvovoPayParams;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoChargerManager;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zalvenex.foreign.sdk.api.FRobustApi;
import com.zalvenex.foreign.sdk.api.PayCallback;

import org.json.JSONObject;

/**
 * Forwards game payment requests to FRobustApi and maps its numeric result codes onto
 * IZenvovoPayCallBack.
 */
public class ZenvovoChargerImpl implements IZenvovoChargerManager {

	private String TAG = getClass().getSimpleName();

	private static ZenvovoChargerImpl instance;
	/**
	 * Null until the three-argument pay runs; after that it holds the latest params.
	 */
	private ZenvovoPayParams zenvovoPayParams;

	public static ZenvovoChargerImpl getInstance() {
		if (instance == null) {
			synchronized (ZenvovoChargerImpl.class) {
				if (instance == null) {
					instance = new ZenvovoChargerImpl();
				}
			}
		}
		return instance;
	}

	@Override
	public ZenvovoPayParams GetPayParams() {
		return zenvovoPayParams;
	}

	/**
	 * This overload does nothing; only the overload that takes a callback starts a payment.
	 */
	@Override
	public void pay(Context contxt, ZenvovoPayParams params) {

	}


	@Override
	public void pay(final Activity act,
					final ZenvovoPayParams params, final IZenvovoPayCallBack payCallBack) {
		Log.e(TAG, "****invoke--pay");

		this.zenvovoPayParams = params;
		final String mOrder = params.getmBundle().getString("ORDER_STRING");// 订单号
		String goodsName = params.getmBundle().getString("PAY_ITEM_NAME");// 道具名称
		String goodsId = params.getmBundle().getString("PAY_ITEM_STRING");// 道具ID，要与服务器对应
		// Bundle.getFloat returns 0 when MONEY is missing, so the amount becomes 0.
		Float money = params.getmBundle().getFloat("MONEY");// 道具钱
		final Bundle payInfo = new Bundle();
		// Reads the mUid field that the session manager holds.
		payInfo.putString("user_id", ZenvovoSessionManagerImpl.getInstance().mUid);//游戏内用户标识
		// Converts units to hundredths with rounding: a MONEY of 12.34 gives 1234, and 0.999 gives
		// 100.
		payInfo.putInt("amount", Math.round(money * 100));//支付金额，单位为分
		payInfo.putString("product_id", goodsId); //游戏内商品编号
		payInfo.putString("out_trade_no", mOrder); //游戏自定义唯一订单号
		payInfo.putString("subject", goodsName); //商品名称
		// The order number is sent again in the extra field.
		payInfo.putString("extra", mOrder); //自定义字段

		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FRobustApi.getInstance().startPay(payInfo, new PayCallback() {
					@Override
					public void onCompelete(int code, JSONObject jsonObject) {
						// 10000 means success, 10001 means failure and 10003 means cancel; 10002
						// is only logged, so no callback fires; any other code fails with the
						// response JSON as the message.
						switch(code){
							case 10000:{
								Log.e(TAG, "****pay success");
								// Passes an empty first argument, along with the order and the
								// game's extras.
								payCallBack.onSuccess("", mOrder, params.getmExtrasParams());
								break;}
							case 10001:{
								Log.e(TAG, "----pay failed");
								payCallBack.onFail("pay failed");
								break;
							}
							case 10002:{
								Log.e(TAG, "****pay onpress");
								break;
							}
							case 10003:{
								Log.e(TAG, "----pay cancel");
								payCallBack.onFail("pay cancel");
								break;
							}
							default:{
								Log.e(TAG, "----pay fail,default error");
								payCallBack.onFail(jsonObject.toString());
								break;
							}
						}
					}
				});
			}
		});

	}

}
