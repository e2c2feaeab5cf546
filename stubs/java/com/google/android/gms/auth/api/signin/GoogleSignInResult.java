// Stand-in for Play services' GoogleSignInResult: the account, or a failed status.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

public class GoogleSignInResult {

    private final GoogleSignInAccount mAccount;
    private final Status mStatus;

    GoogleSignInResult(GoogleSignInAccount account, Status status) {
        this.mAccount = account;
        this.mStatus = status;
    }

    /**
     * True here only when an account is present; Play services checks the status instead.
     */
    public boolean isSuccess() {
        return mAccount != null;
    }

    public Status getStatus() {
        return mStatus;
    }

    public GoogleSignInAccount getSignInAccount() {
        return mAccount;
    }
}
