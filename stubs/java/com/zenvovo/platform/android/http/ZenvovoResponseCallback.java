// Stand-in for the game platform's API (com.zenvovo.platform.android): result of a ZenvovoHttpUtils request, on the main thread.
package com.zenvovo.platform.android.http;

import com.zenvovo.platform.android.http.volley.VolleyError;

public interface ZenvovoResponseCallback {

    /** The request reached no server or got a non-2xx status. */
    void onErrorResponse(VolleyError error);

    /** The request could not be made (e.g. a malformed URL). */
    void onErrorResponse(String errorMsg);

    void onResponse(String response);
}
