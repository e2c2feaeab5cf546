// Stand-in for Play services' PendingResult: the stand-in's calls finish at once, so the callback
// receives the result as soon as it is set.
package com.google.android.gms.common.api;

public class PendingResult<R> {

    private final R mResult;

    public PendingResult(R result) {
        this.mResult = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(mResult);
    }
}
