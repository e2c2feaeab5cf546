/*
 * Fragment hosting a WebView. onCreateInit selects the webkit layout, onLoadedLayout finds the
 * WebView and attaches the Chrome client, the view client and the settings, and initialize loads
 * the url given through setUrl. Load progress between 1 and 99 shows a progress indicator keyed
 * "LOAD_URL", and 100 cancels it. An empty url shows a toast and pops the fragment instead of
 * loading anything.
 */
package com.zalvenex.foreign.sdk.uilib.webkit;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.zalvenex.foreign.sdk.mvp.base.IBaseView;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.uilib.fragment.base.MVPBaseFragment;

public abstract class WebkitFragment extends MVPBaseFragment implements IBaseView{
    private WebView mWebView;
    private ChromeClientImpl mChromeClient;
    private WebViewClientImpl mWebClient;
    /**
     * Must be set with setUrl before the view is created, because initialize reads it at that
     * point.
     */
    private String url;
    @Override
    public void onCreateInit() {
        loadLayoutResource(IdentifierUtil.getLayoutId("robust_foreign_webkit"));
    }

    @Override
    public void onLoadedLayout(View fragmentView) {
        mWebView=(WebView) fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_webview"));
        initViews(getContext());
    }

    @Override
    public void initialize() {
        loadUrl(url);
    }

    @Override
    public boolean initBackPresstag() {
        // Back press is turned off on the host activity while this fragment is shown.
        return false;
    }
    public WebView getWebView(){
        return mWebView;
    }
    public void setUrl(String url){
        this.url=url;
    }
    public String getUrl(){
        return url;
    }

    private void initViews(Context context) {
        mChromeClient = new ChromeClientImpl(new ChromeClientCallback() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // For example, 45 shows the indicator and 100 cancels it, while 0 does neither.
                if (newProgress > 0 && newProgress < 100) {
                    showProgress("LOAD_URL");
                }
                if (newProgress >= 100) {
                    cancelProgress("LOAD_URL");
                }
            }
        });
        mWebClient = new WebViewClientImpl();
        mWebView.setWebViewClient(mWebClient);
        mWebView.setWebChromeClient(mChromeClient);
        loadOptions();
    }
    /**
     * Several settings are written twice and the later calls win, so wide viewport and overview
     * mode both end up enabled.
     */
    public void loadOptions(){
        WebSettings settings = mWebView.getSettings();
        if (settings!=null) {
            settings.setJavaScriptEnabled(true);
            settings.setLoadsImagesAutomatically(true);
            settings.setUseWideViewPort(false);
            settings.setLoadWithOverviewMode(false);
            settings.setSaveFormData(true);
            settings.setSavePassword(true);
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            settings.setSupportMultipleWindows(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);
            CookieManager.getInstance().setAcceptCookie(true);
            // setPluginState exists only from API level 8, hence the version check.
            if(Build.VERSION.SDK_INT > 7){
                settings.setPluginState(WebSettings.PluginState.OFF);
            }
            settings.setSupportZoom(true);
            settings.setSupportMultipleWindows(true);
            settings.setAppCacheEnabled(true);
            settings.setDatabaseEnabled(true);
            settings.setDomStorageEnabled(true);
        }
    }
    public void loadUrl(String url){
        // Both a null and an empty url take this branch.
        if (TextUtils.isEmpty(url)){
            Toast.makeText(getContext(),"访问地址为空！",Toast.LENGTH_SHORT).show();
            finish();
        }else {
            mWebView.loadUrl(url);
        }
    }
}
