package com.zalvenex.foreign.sdk.tools.specially;

/**
 * A result handed back as loose values (e.g. a Boolean, a login.User).
 */
public interface CommonCallback {
    void callback(Object... objects);
}
