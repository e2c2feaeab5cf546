// Stand-in for Play services' GoogleSignInAccount: the account a sign-in returned.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Holds a signed-in account's fields; unlike the Play services class, it has no given or family
 * name and no server auth code.
 */
public class GoogleSignInAccount {

    private final String mId;
    private final String mDisplayName;
    private final String mEmail;
    private final Uri mPhotoUrl;
    private final String mIdToken;
    private final Set<Scope> mGrantedScopes;

    GoogleSignInAccount(String id, String displayName, String email, Uri photoUrl, String idToken,
                        Set<Scope> grantedScopes) {
        this.mId = id;
        this.mDisplayName = displayName;
        this.mEmail = email;
        this.mPhotoUrl = photoUrl;
        this.mIdToken = idToken;
        this.mGrantedScopes = Collections.unmodifiableSet(new LinkedHashSet<>(grantedScopes));
    }

    public String getId() {
        return mId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getEmail() {
        return mEmail;
    }

    public Uri getPhotoUrl() {
        return mPhotoUrl;
    }

    public String getIdToken() {
        return mIdToken;
    }

    public Set<Scope> getGrantedScopes() {
        return mGrantedScopes;
    }
}
