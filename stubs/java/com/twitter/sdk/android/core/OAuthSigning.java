// Stand-in for Twitter Kit's OAuthSigning: OAuth Echo headers that let a third party check the
// user's credentials, signed like OAuth1aService.signRequest.
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.internal.oauth.OAuth1aService;

import java.util.HashMap;
import java.util.Map;

public class OAuthSigning {

    private static final String VERIFY_CREDENTIALS_URL = "https://api.twitter.com/1.1/account/verify_credentials.json";

    private final TwitterAuthConfig mAuthConfig;
    private final TwitterAuthToken mAuthToken;

    /**
     * Accepts a null config or token; Twitter Kit throws IllegalArgumentException for either.
     */
    public OAuthSigning(TwitterAuthConfig authConfig, TwitterAuthToken authToken) {
        this.mAuthConfig = authConfig;
        this.mAuthToken = authToken;
    }

    public Map<String, String> getOAuthEchoHeadersForVerifyCredentials() {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Auth-Service-Provider", VERIFY_CREDENTIALS_URL);
        headers.put("X-Verify-Credentials-Authorization",
                OAuth1aService.getAuthorizationHeader(mAuthConfig, mAuthToken, "GET", VERIFY_CREDENTIALS_URL, null));
        return headers;
    }
}
