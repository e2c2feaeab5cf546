// Stand-in for Play services' ConnectionResult: why a GoogleApiClient could not connect.
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private final int mStatusCode;

    public ConnectionResult(int statusCode) {
        this.mStatusCode = statusCode;
    }

    public String getErrorMessage() {
        return mStatusCode == SUCCESS ? null : "ConnectionResult{statusCode=" + mStatusCode + "}";
    }
}
