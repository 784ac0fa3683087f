/*
 * Base screen that hosts a WebView page. The page loads through a Sonic session when one can be
 * created, and directly otherwise. initView takes the url from the bundle and binds the header
 * views. initData relies on both: it appends the user id, sets up Sonic, the clients, the settings
 * and the "app_js" bridge, then starts the load. WebClient sends every navigation through
 * handleUrl and every resource request through the session, while ChromeClient drives the title,
 * progress bar and alerts. onDestroy releases the WebView, session, client and dialog.
 */
package com.ui.main.webview;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.business.R;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.elnoren.common.base.BaseActivity;
import com.elnoren.common.utils.Logger;
import com.elnoren.common.cache.UserPrefs;
import com.ui.main.webview.jsbridge.JsBridge;
import com.ui.main.webview.sonic.SonicRuntime;
import com.ui.main.webview.sonic.SonicWebClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.sonic.sdk.SonicConfig;
import com.tencent.sonic.sdk.SonicEngine;
import com.tencent.sonic.sdk.SonicSession;
import com.tencent.sonic.sdk.SonicSessionConfig;

import java.util.HashMap;
import java.util.Map;

public class BaseWebViewActivity extends BaseActivity {
    protected WebView webView;
    /**
     * Set from the bundle in initView and rewritten in initData with the user id; the rewritten
     * value is also the Sonic session key.
     */
    protected String url;
    protected ProgressBar progressBar;
    protected TextView titleView;
    protected TextView rightTextView;
    protected ImageView backButton;
    protected ImageView closeButton;
    /**
     * Null when the session could not be created; the page is then loaded by loadUrl, and resource
     * interception returns nothing.
     */
    private SonicSession sonicSession;
    private AlertDialog alertDialog;
    /**
     * Non-null only when a session exists; this decides which load path initData takes.
     */
    private SonicWebClient sonicClient = null;

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_web;
    }

    @Override
    protected void initView(Bundle bundle) {
        // Without a bundle, url stays null, initData returns early and nothing is loaded.
        if (bundle != null) {
            url = bundle.getString("url");
        }
        backButton = findViewById(R.id.ivBack);
        closeButton = findViewById(R.id.ivClose);
        titleView = findViewById(R.id.tvTitle);
        rightTextView = findViewById(R.id.tvRight);
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.webViewProgressBar);
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initData() {

        Logger.error("url---->" + url);
        // An empty url stops here, before the Sonic session, clients and settings are set up.
        if (StringUtils.isEmpty(url)) {
            return;
        }

        if (!StringUtils.isEmpty(UserPrefs.getInstance().getUid())) {
            if (url.contains("?")) {
                url += "&userId=" + UserPrefs.getInstance().getUid();
            } else {
                url += "?userId=" + UserPrefs.getInstance().getUid();
            }
            Logger.error("url--userId-->" + url);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        //initSonicFeature
        if (!SonicEngine.isGetInstanceAllowed()) {
            SonicEngine.createInstance(new SonicRuntime(getApplication()), new SonicConfig.Builder().build());
        }
        // Create SonicSession
        SonicSessionConfig.Builder sessionConfigBuilder = new SonicSessionConfig.Builder();
        sessionConfigBuilder.setSupportLocalServer(true);
        sonicSession = SonicEngine.getInstance().createSession(url, sessionConfigBuilder.build());
        if (null != sonicSession) {
            sonicSession.bindClient(sonicClient = new SonicWebClient());
        } else {
            Logger.error("create sonic session fail!");
        }
        // Set before any load, so the first page already goes through handleUrl and session
        // interception.
        webView.setWebViewClient(new WebClient());

        WebSettings settings = webView.getSettings();
        //并令JavaScript调用此接口
        settings.setJavaScriptEnabled(true);
        // Pages reach JsBridge under the name "app_js", which needs JavaScript to be enabled
        // first.
        webView.addJavascriptInterface(new JsBridge(this, webView), "app_js");
        settings.setAllowContentAccess(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        webView.setWebChromeClient(new ChromeClient());
        // With a bound Sonic client, clientReady lets the session hand the page to webView;
        // otherwise the url is loaded directly.
        if (sonicClient != null) {
            sonicClient.setWebView(webView);
            sonicClient.clientReady();
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(this::onBackClick);
        closeButton.setOnClickListener(this::onCloseClick);
    }

    private void onBackClick(View view) {
        // Back first walks the page history and closes the screen only when there is none left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            KeyboardUtils.hideSoftInput(this);
            finish();
        }
    }

    /**
     * Closes the screen at once, whatever page history exists.
     */
    private void onCloseClick(View view) {
        finish();
    }

    private class WebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.e("shouldOverrideUrlLoading->" + url);
            // handleUrl always returns true, so the WebView never navigates by itself; every load
            // is started from handleUrl.
            return handleUrl(view, url);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (sonicSession != null) {
                // Tells the session the page has finished so that it can complete its own work for
                // that url.
                sonicSession.getSessionClient().pageFinish(url);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Forwards the request-based overload to the string overload so that both paths share
            // one lookup.
            return shouldInterceptRequest(view, request.getUrl().toString());
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (sonicSession != null) {
                // Only a response from the session is returned; a null return makes the WebView
                // fetch the resource itself.
                if (sonicSession.getSessionClient().requestResource(url) instanceof WebResourceResponse) {
                    return (WebResourceResponse) sonicSession.getSessionClient().requestResource(url);
                } else {
                    return null;
                }

            } else {
                return null;
            }
        }

    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(view
                    .getContext());
            // The dialog has one confirm button with no action, and it cannot be cancelled by back
            // or by an outside tap.
            builder.setMessage(message).setPositiveButton("确定", null);
            builder.setCancelable(false);
            // Kept in a field so that onDestroy can dismiss it if it is still showing.
            alertDialog = builder.create();
            if (alertDialog != null && !alertDialog.isShowing()) {
                alertDialog.show();
            }
            // The result is confirmed at once, so the page's script goes on without waiting for
            // the dialog to close; returning true marks the alert as handled.
            result.confirm();
            return true;
        }


        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            titleView.setText(title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar hides at 100 and shows the current value for anything lower, so each new
            // load shows it again.
            if (newProgress == 100) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);

                }
            } else {
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        }
    }

    private boolean handleUrl(WebView view, String url) {
        if (url.contains("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            startActivity(intent);
            return true;
        } else if (url.contains("pinduoduo://")) {
            // When the target package is missing, a toast is shown and the URL is used up without
            // loading anything.
            if (!AppUtils.isAppInstalled("com.xunmeng.pinduoduo")) {
                ToastUtils.showShort("未安装拼多多");
                return true;
            }
            // This screen closes before the external app opens, unlike the alipays branch, which
            // stays open.
            finish();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
            return true;
        } else if (url.contains("wx.tenpay.com")) {
            if (!AppUtils.isAppInstalled("com.tencent.mm")) {
                ToastUtils.showShort("未安装微信");
                return true;
            }
            String referer = Uri.parse(url).getQueryParameter("Referer");
            if (!StringUtils.isEmpty(referer)) {
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", referer);
                view.loadUrl(url, extraHeaders);
            } else {
                view.loadUrl(url);
            }
            return true;
        } else if (url.contains("alipays://")) { // 使用支付
            if (!AppUtils.isAppInstalled("com.eg.android.AlipayGphone")) {
                ToastUtils.showShort("未安装支付宝");
                return true;
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } else {
            view.loadUrl(url);
        }
        return true;
    }

    @Override
    public void onBackKeyPressed() {
        // The hardware back key follows the same history rule as the back button.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackKeyPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Loading stops and the view is hidden before destroy; the field is then cleared so
            // that later null checks skip it.
            webView.stopLoading();
            webView.loadUrl("");
            webView.reload();
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setVisibility(View.GONE);
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
        }
        // The session and its client are released after the WebView.
        if (null != sonicSession) {
            sonicSession.destroy();
            sonicSession = null;
        }
        if (null != sonicClient) {
            sonicClient.releaseWebView();
            sonicClient = null;
        }
        // A dialog still showing when the activity goes away would leak its window, so it is
        // dismissed here.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        super.onDestroy();
    }

}
