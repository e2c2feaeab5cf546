// Stand-in for Play services' GoogleSignInApi (Auth.GoogleSignInApi).
// getSignInIntent(client) gives an Intent with action "com.google.android.gms.auth.GOOGLE_SIGN_IN"
// and the request in extras "google.server_client_id" (when an ID token was asked for) and
// "google.scopes" (ArrayList<String>); the caller starts it for result with its own request code.
// The host (or a test) answers with a result Intent whose extras hold the account: "google.id"
// (required), "google.display_name", "google.email", "google.photo_url", "google.id_token".
// getSignInResultFromIntent(intent) turns them into a GoogleSignInAccount (email only when the
// sign-in asked for it, the ID token only when it asked for one, granted scopes = the scopes it
// asked for); with no intent or no "google.id" the result fails with status 12501 (cancelled).
// signOut(client) forgets the account and reports status 0 (success).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;

public class GoogleSignInApi {

    private static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    private static final int SUCCESS = 0;
    private static final int SIGN_IN_CANCELLED = 12501;

    /** What the latest sign-in intent asked for. */
    private GoogleSignInOptions mRequest;
    /** The signed-in account; null after signOut. */
    private GoogleSignInAccount mAccount;

    public GoogleSignInApi() {
    }

    public synchronized Intent getSignInIntent(GoogleApiClient client) {
        GoogleSignInOptions options = client.getApiOptions(Auth.GOOGLE_SIGN_IN_API);
        if (options == null) {
            throw new IllegalStateException("The GoogleApiClient was not built with Auth.GOOGLE_SIGN_IN_API");
        }
        mRequest = options;
        ArrayList<String> scopes = new ArrayList<>();
        for (Scope scope : options.scopes) {
            scopes.add(scope.toString());
        }
        Intent intent = new Intent(ACTION_SIGN_IN);
        intent.putStringArrayListExtra("google.scopes", scopes);
        if (options.serverClientId != null) {
            intent.putExtra("google.server_client_id", options.serverClientId);
        }
        return intent;
    }

    public synchronized GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || TextUtils.isEmpty(data.getStringExtra("google.id"))) {
            return new GoogleSignInResult(null, new Status(SIGN_IN_CANCELLED));
        }
        GoogleSignInOptions request = mRequest != null ? mRequest : GoogleSignInOptions.DEFAULT_SIGN_IN;
        String photoUrl = data.getStringExtra("google.photo_url");
        mAccount = new GoogleSignInAccount(
                data.getStringExtra("google.id"),
                data.getStringExtra("google.display_name"),
                request.email ? data.getStringExtra("google.email") : null,
                TextUtils.isEmpty(photoUrl) ? null : Uri.parse(photoUrl),
                request.serverClientId != null ? data.getStringExtra("google.id_token") : null,
                request.scopes);
        return new GoogleSignInResult(mAccount, new Status(SUCCESS));
    }

    public synchronized PendingResult<Status> signOut(GoogleApiClient client) {
        mAccount = null;
        return new PendingResult<>(new Status(SUCCESS));
    }
}
