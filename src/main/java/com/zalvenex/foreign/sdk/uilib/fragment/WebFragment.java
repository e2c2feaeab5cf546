/*
 * A web-page fragment built on WebkitFragment. Once initialized, it exposes a script bridge named
 * "android_web_interface" and consumes every key event on its WebView. Page scripts use the bridge
 * to query and drive history, close the page, show toasts and pass messages. Calls that touch the
 * WebView are run on the UI thread, and the two yes/no queries block the script's thread until the
 * UI thread answers. Presenter callbacks show or cancel a loading indicator and show toasts, while
 * the success and error callbacks do nothing.
 */
package com.zalvenex.foreign.sdk.uilib.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.zalvenex.foreign.sdk.uilib.webkit.WebkitFragment;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class WebFragment extends WebkitFragment {
    /**
     * Set in onAttach and passed to loading() in showProgress.
     */
    private Context mContext;


    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext=activity;
    }

    public void initialize(){
        // The base initialization runs first, before initData calls getWebView().
        super.initialize();
        initData();
    }


    private void initData() {
        // Script code can call only the methods marked @JavascriptInterface on this object.
        getWebView().addJavascriptInterface(new JavaScriptInter(), "android_web_interface");
        getWebView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning true consumes every key, Back included, so neither the WebView nor the
                // activity's default key handling sees them while the WebView has focus.
                return true;
            }
        });
    }

    @Override
    public void toast(String msg, String requestTag) {
        Toast.makeText(getContext(),msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress(String requestTag) {
        loading(mContext);
    }

    @Override
    public void cancelProgress(String requestTag) {
        cancelLoading();
    }

    @Override
    public void loadDataSuccess(Object data, String requestTag, int resultCode) {

    }

    @Override
    public void loadDataError(Throwable e, String requestTag, int resultCode) {

    }

    /**
     * Bridge methods are invoked from script calls on a WebView background thread, not the UI
     * thread, so the WebView itself is used only on the UI thread.
     */
    private class JavaScriptInter {
        /** Asks on the UI thread and waits for the answer; false when it can't be had. */
        private boolean askOnUiThread(Callable<Boolean> question) {
            // runOnUiThread runs the task at once when the caller is already on the UI thread;
            // otherwise it posts the task. task.get then blocks until the answer exists, and an
            // interrupt or a failure inside the callable both yield false.
            FutureTask<Boolean> task = new FutureTask<>(question);
            getActivity().runOnUiThread(task);
            try {
                return task.get();
            } catch (Exception e) {
                return false;
            }
        }

        @JavascriptInterface
        public boolean canGoForward() {
            return askOnUiThread(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return getWebView().canGoForward();
                }
            });
        }

        @JavascriptInterface
        public boolean canGoBack() {
            return askOnUiThread(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return getWebView().canGoBack();
                }
            });
        }

        @JavascriptInterface
        public void goBack() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Posted without waiting, so the script call returns before the navigation
                    // happens.
                    getWebView().goBack();
                }
            });
        }

        @JavascriptInterface
        public void goForward() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getWebView().goForward();
                }
            });
        }

        @JavascriptInterface
        public void cloaseWindow() {
            // finish runs directly when the caller is already on the main thread; otherwise it is
            // posted to the UI thread.
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                finish();
            } else {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        }

        @JavascriptInterface
        public void toast(String content) {
            // Null or empty text shows nothing.
            if (!TextUtils.isEmpty(content)){
                Toast.makeText(getContext(), content, Toast.LENGTH_SHORT).show();
            }
        }

        @JavascriptInterface
        public void message(String msg){
            processMessage(msg);
        }

    }
    private void processMessage(String msg){
        if (!TextUtils.isEmpty(msg)){
            // Among non-empty messages, only the exact text "true" is matched.
            if ("true".equals(msg)){

            }
        }
    }
    private void showDialog(){
        finish();
    }

}
