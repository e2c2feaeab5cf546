/*
 * Implements the data-reporting interface as a lazily created single instance. setDatas ignores
 * its activity, data type and parameters, so no data reported through it goes anywhere.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;

import com.zenvovo.platform.android.game.proxy.data.ZenvovoDataTypes;
import com.zenvovo.platform.android.game.proxy.data.IZenvovoDataManager;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;

public class ZenvovoDataManagerImpl implements IZenvovoDataManager {

	private String TAG = getClass().getSimpleName();
	private static ZenvovoDataManagerImpl instance;

	/**
	 * The inner check under the class lock keeps threads that race here from creating more than
	 * one instance.
	 */
	public static ZenvovoDataManagerImpl getInstance() {
		if (instance == null) {
			synchronized (ZenvovoDataManagerImpl.class) {
				if (instance == null) {
					instance = new ZenvovoDataManagerImpl();
				}
			}
		}
		return instance;

	}


	@Override
	public void setDatas(Activity mContext,
			ZenvovoDataTypes zenvovoDataTypes, ParamsContainer paramsContainer) {
	}

}
