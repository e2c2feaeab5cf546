/*
 * Holds one lazily created shared instance whose customer-service entry point accepts an activity
 * and any values but does nothing with them.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;

public class ZenvovoCustomManagerImpl {
	private static ZenvovoCustomManagerImpl instance;
	private String TAG = ZenvovoCustomManagerImpl.class.getSimpleName();

	/**
	 * 此方法保证为单例
	 */
	public static ZenvovoCustomManagerImpl getInstance() {
		if (instance == null) {
			synchronized (ZenvovoCustomManagerImpl.class) {
				if (instance == null) {
					instance = new ZenvovoCustomManagerImpl();
				}
			}
		}
		return instance;
	}

	
	public void funShowCustemer(Activity act, Object... values) {
	
	}

}
