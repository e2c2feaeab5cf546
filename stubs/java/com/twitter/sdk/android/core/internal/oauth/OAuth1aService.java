// Stand-in for Twitter Kit's OAuth1aService: signs a request the OAuth 1.0a way (RFC 5849,
// HMAC-SHA1). The signed parameters are the oauth_* ones, the URL's query parameters and the
// given parameters (one value per name; the given map wins). The result is set as the
// connection's "Authorization" header, replacing any value set before.
package com.twitter.sdk.android.core.internal.oauth;

import android.util.Base64;

import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OAuth1aService {

    private static final SecureRandom RANDOM = new SecureRandom();

    public static void signRequest(TwitterAuthConfig authConfig, TwitterAuthToken authToken,
                                   HttpURLConnection connection, Map<String, String> postParams) {
        connection.setRequestProperty("Authorization", getAuthorizationHeader(authConfig, authToken,
                connection.getRequestMethod(), connection.getURL().toString(), postParams));
    }

    /** The "OAuth ..." value of an Authorization header for the request. */
    public static String getAuthorizationHeader(TwitterAuthConfig authConfig, TwitterAuthToken authToken,
                                                String method, String url, Map<String, String> params) {
        TreeMap<String, String> oauth = new TreeMap<>();
        oauth.put("oauth_consumer_key", authConfig.getConsumerKey());
        oauth.put("oauth_nonce", Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong()));
        oauth.put("oauth_signature_method", "HMAC-SHA1");
        oauth.put("oauth_timestamp", Long.toString(System.currentTimeMillis() / 1000));
        if (authToken != null && authToken.token != null) {
            oauth.put("oauth_token", authToken.token);
        }
        oauth.put("oauth_version", "1.0");

        // Encoded name -> encoded value, sorted by name.
        TreeMap<String, String> signed = new TreeMap<>();
        for (Map.Entry<String, String> entry : oauth.entrySet()) {
            signed.put(encode(entry.getKey()), encode(entry.getValue()));
        }
        int query = url.indexOf('?');
        if (query >= 0) {
            for (String pair : url.substring(query + 1).split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                signed.put(encode(decode(name)), encode(decode(value)));
            }
        }
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                signed.put(encode(entry.getKey()), encode(entry.getValue() == null ? "" : entry.getValue()));
            }
        }
        StringBuilder normalized = new StringBuilder();
        for (Map.Entry<String, String> entry : signed.entrySet()) {
            if (normalized.length() > 0) {
                normalized.append('&');
            }
            normalized.append(entry.getKey()).append('=').append(entry.getValue());
        }
        String baseString = method.toUpperCase() + "&" + encode(baseUrl(query < 0 ? url : url.substring(0, query)))
                + "&" + encode(normalized.toString());
        String key = encode(authConfig.getConsumerSecret()) + "&"
                + encode(authToken == null || authToken.secret == null ? "" : authToken.secret);
        oauth.put("oauth_signature", hmacSha1(key, baseString));

        StringBuilder header = new StringBuilder("OAuth ");
        for (Map.Entry<String, String> entry : oauth.entrySet()) {
            if (header.length() > "OAuth ".length()) {
                header.append(", ");
            }
            header.append(encode(entry.getKey())).append("=\"").append(encode(entry.getValue())).append('"');
        }
        return header.toString();
    }

    /** Scheme and host in lower case, the port only when it is not the scheme's default. */
    private static String baseUrl(String url) {
        URI uri = URI.create(url);
        String scheme = uri.getScheme().toLowerCase();
        int port = uri.getPort();
        boolean defaultPort = port == -1 || ("http".equals(scheme) && port == 80) || ("https".equals(scheme) && port == 443);
        String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
        return scheme + "://" + uri.getHost().toLowerCase() + (defaultPort ? "" : ":" + port) + path;
    }

    private static String hmacSha1(String key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
            return Base64.encodeToString(mac.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("HMAC-SHA1 is not available", e);
        }
    }

    /** RFC 3986 percent-encoding. */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
