// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan), which no registry serves.
// Opens a page in the given WebView, else in the Taobao app or (Auto / JumpH5) the browser.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

public class AlibcTrade {
    public static void openByUrl(Activity activity, String identity, String url, WebView webView,
                                 WebViewClient webViewClient, WebChromeClient chromeClient,
                                 AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                 Map<String, String> trackParams, AlibcTradeCallback callback) {
        // identity, taokeParams and trackParams are ignored here, so no affiliate or tracking data
        // reaches the page, unlike the SDK.
        open(activity, url, webView, webViewClient, chromeClient, showParams, callback);
    }

    public static void openByBizCode(Activity activity, AlibcBasePage page, WebView webView,
                                     WebViewClient webViewClient, WebChromeClient chromeClient,
                                     String bizCode, AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                     Map<String, String> trackParams, AlibcTradeCallback callback) {
        open(activity, page.getUrl(), webView, webViewClient, chromeClient, showParams, callback);
    }

    private static void open(Activity activity, String url, WebView webView, WebViewClient webViewClient,
                             WebChromeClient chromeClient, AlibcShowParams showParams, AlibcTradeCallback callback) {
        if (url == null || url.isEmpty()) {
            callback.onFailure(-1, "url is empty");
            return;
        }
        if (webView != null) {
            if (webViewClient != null) webView.setWebViewClient(webViewClient);
            if (chromeClient != null) webView.setWebChromeClient(chromeClient);
            webView.loadUrl(url);
            // Success is reported as soon as loading starts; the SDK calls onTradeSuccess only
            // once a trade, such as a payment, completes.
            callback.onTradeSuccess(new AlibcTradeResult(url));
            return;
        }
        AlibcShowParams show = showParams != null ? showParams : new AlibcShowParams();
        String appPackage = "tmall".equals(show.clientType) ? "com.tmall.wireless" : "com.taobao.taobao";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        boolean h5Allowed = show.openType == OpenType.Auto || show.failMode == AlibcFailModeType.AlibcNativeFailModeJumpH5;
        try {
            activity.getPackageManager().getPackageInfo(appPackage, 0);
            activity.startActivity(new Intent(intent).setPackage(appPackage));
        } catch (PackageManager.NameNotFoundException | ActivityNotFoundException e) {
            if (!h5Allowed) {
                callback.onFailure(-1, appPackage + " cannot open the page");
                return;
            }
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e2) {
                callback.onFailure(-1, "no app opens " + url);
                return;
            }
        }
        callback.onTradeSuccess(new AlibcTradeResult(url));
    }
}
