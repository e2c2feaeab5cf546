// Stand-in for the game platform's API (com.zenvovo.platform.android): key/value bag; a ZenvovoShareKey stands for its name.
package com.zenvovo.platform.android.game.proxy.data;

import com.zenvovo.platform.android.plugin.share.ZenvovoShareKey;

import java.util.LinkedHashMap;
import java.util.Map;

public class ParamsContainer {

    private final Map<String, Object> mParams = new LinkedHashMap<String, Object>();

    public void put(String key, Object value) {
        mParams.put(key, value);
    }

    public void put(ZenvovoShareKey key, Object value) {
        put(key.toString(), value);
    }

    public Object get(String key) {
        return mParams.get(key);
    }

    public Object get(ZenvovoShareKey key) {
        return get(key.toString());
    }

    public String getString(String key) {
        Object value = mParams.get(key);
        return value == null ? null : value.toString();
    }

    public String getString(ZenvovoShareKey key) {
        return getString(key.toString());
    }

    @Override
    public String toString() {
        return mParams.toString();
    }
}
