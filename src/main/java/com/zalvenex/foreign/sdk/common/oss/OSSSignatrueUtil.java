/*
 * Computes an MD5 request signature over a string map. signatrue sorts the entries by key and
 * joins the non-empty values as key=value pairs with "&". It appends the channel ID read from
 * manifest metadata and hashes the UTF-8 bytes into lowercase hex. addSignatrue stores that result
 * back into the same map under "signatrue".
 */
package com.zalvenex.foreign.sdk.common.oss;

import android.text.TextUtils;

import com.zalvenex.foreign.sdk.tools.RobustUtils;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OSSSignatrueUtil {
     private static final String TAG = OSSSignatrueUtil.class.getSimpleName();
     private static final boolean debug = false;

    /**
     * Mutates and returns the caller's map. The signature is computed before the new entry is
     * added, so it covers only the keys already present. A null map fails at put.
     */
    public static Map<String,String> addSignatrue(Map<String,String> map){
        map.put("signatrue",signatrue(map));
        return map;
    }

    public static String signatrue(Map<String,String> signatrue) {
        Map<String, String> stringStringMap = sortMap(signatrue);
        String signatrueStr = buildSignatrueText(stringStringMap);
        return md5(signatrueStr);
    }

    private static String buildSignatrueText(Map<String, String> stringStringMap) {
        Map<String, String> param = stringStringMap == null? new HashMap<String, String>(): stringStringMap ;
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : param.entrySet()) {
            // Entries with null or empty values are skipped entirely, while a literal "null" value
            // still emits its key as "key=". Example: {a=1, b=2, c=""} gives "a=1&b=2" before the
            // channel ID is appended.
            if (!TextUtils.isEmpty(entry.getValue())) {
                sb.append(entry.getKey()).append("=")
                        .append(("null".equals(entry.getValue()) || TextUtils.isEmpty(entry.getValue())) ? "" : entry.getValue())
                        .append("&");
            }
        }

        if (sb.length() > 0 && sb.toString().endsWith("&")) {
            sb.deleteCharAt(sb.length() - 1);
        }

        sb.append(RobustUtils.getMetaData("MANIFEST_META_CID", ""));

        return sb.toString();
    }

    private static Map<String, String> sortMap(Map<String, String> map) {
        if(map==null){
            map = new HashMap<String,String>();
        }
        List<String> keys = new ArrayList<>(map.keySet());
        Collections.sort(keys);
        // LinkedHashMap keeps the sorted insertion order, so buildSignatrueText iterates the keys
        // alphabetically.
        Map<String, String> sortMap = new LinkedHashMap<>();
        for (String key : keys) {
            sortMap.put(key, map.get(key));
        }
        return sortMap;
    }

    private static String md5(String textAddKey) {
        String md5Str = "";
        MessageDigest m;
        // On any exception the empty string is returned instead of a hash.
        try {
            m = MessageDigest.getInstance("MD5");
            m.update(textAddKey.getBytes("UTF8"));
            System.out.println(m.toString());
            md5Str = hex(m.digest());
        } catch (Exception pE) {
        }
        return md5Str;
    }

    private static String hex(byte[] array) {
        StringBuffer sb = new StringBuffer();
        for (byte bt : array) {
            // OR'ing 0x100 forces a three-digit hex string, so substring(1,3) keeps a zero-padded
            // pair; e.g. byte 0x0A becomes "10a", then "0a".
            sb.append(Integer.toHexString((bt & 0xFF) | 0x100)
                    .substring(1, 3));
        }
        return sb.toString();
    }
}
