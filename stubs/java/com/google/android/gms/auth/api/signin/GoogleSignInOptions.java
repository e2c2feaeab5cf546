// Stand-in for Play services' GoogleSignInOptions: what a Google sign-in asks for.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.LinkedHashSet;
import java.util.Set;

public class GoogleSignInOptions {

    /** Asks for the user's id and basic profile. */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new Builder().requestId().requestProfile().build();

    final Set<Scope> scopes;
    final String serverClientId;
    final boolean email;

    private GoogleSignInOptions(Builder builder) {
        this.scopes = new LinkedHashSet<>(builder.mScopes);
        this.serverClientId = builder.mServerClientId;
        this.email = builder.mEmail;
    }

    public static final class Builder {
        private final Set<Scope> mScopes = new LinkedHashSet<>();
        private String mServerClientId;
        private boolean mEmail;

        private Builder() {
        }

        public Builder(GoogleSignInOptions options) {
            mScopes.addAll(options.scopes);
            mServerClientId = options.serverClientId;
            mEmail = options.email;
        }

        public Builder requestScopes(Scope scope) {
            mScopes.add(scope);
            return this;
        }

        /** An ID token for this server client id comes with the account. */
        public Builder requestIdToken(String serverClientId) {
            mServerClientId = serverClientId;
            return this;
        }

        public Builder requestEmail() {
            mEmail = true;
            return this;
        }

        /** The id always comes with the account. */
        public Builder requestId() {
            return this;
        }

        /** The name and photo always come with the account. */
        public Builder requestProfile() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(this);
        }
    }
}
