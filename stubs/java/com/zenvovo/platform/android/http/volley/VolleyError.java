// Stand-in for the game platform's API (com.zenvovo.platform.android): a failed HTTP request.
package com.zenvovo.platform.android.http.volley;

public class VolleyError extends Exception {

    public VolleyError(String message) {
        super(message);
    }
}
