// Stand-in for the game platform's API (com.zenvovo.platform.android): form POST on a worker thread, answered on the main looper.
package com.zenvovo.platform.android.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenvovo.platform.android.http.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ZenvovoHttpUtils {

    private static ZenvovoHttpUtils instance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static ZenvovoHttpUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (ZenvovoHttpUtils.class) {
                if (instance == null) {
                    instance = new ZenvovoHttpUtils();
                }
            }
        }
        return instance;
    }

    public void post(String tag, final String url, final HashMap<String, String> params,
                     final ZenvovoResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = conn.getOutputStream();
                        out.write(encode(params).getBytes("UTF-8"));
                        out.close();
                        int code = conn.getResponseCode();
                        if (code >= 200 && code < 300) {
                            final String body = read(conn.getInputStream());
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResponse(body);
                                }
                            });
                        } else {
                            answer(callback, new VolleyError("HTTP " + code));
                        }
                    } finally {
                        conn.disconnect();
                    }
                } catch (final MalformedURLException e) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onErrorResponse(String.valueOf(e.getMessage()));
                        }
                    });
                } catch (IOException e) {
                    answer(callback, new VolleyError(e.toString()));
                }
            }
        }, "ZenvovoHttp-" + tag).start();
    }

    private void answer(final ZenvovoResponseCallback callback, final VolleyError error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onErrorResponse(error);
            }
        });
    }

    private static String encode(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        in.close();
        return bos.toString("UTF-8");
    }
}
