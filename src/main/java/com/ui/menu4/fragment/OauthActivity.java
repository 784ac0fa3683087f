/*
 * Loads an account authorization page into this screen's WebView through AlibcTrade.openByUrl,
 * with the stored uid as the OAuth state and a redirect built from the api.base.url system
 * property. Success is detected from the page URL alone: the first finished page whose URL
 * contains ?code= shows a toast, returns result 11 with taobaoBind set to true, and finishes the
 * activity.
 */
package com.ui.menu4.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.common.utils.AlibcLogger;
import com.app.business.R;
import com.elnoren.common.base.BaseActivity;
import com.elnoren.common.cache.UserPrefs;
import com.ui.main.webview.jsbridge.JsBridge;

import java.util.HashMap;
import java.util.Map;

public class OauthActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_web_auth;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        WebView webCustomView = findViewById(R.id.webView);
        // Pages loaded in this WebView can call JsBridge under the name app_js.
        webCustomView.addJavascriptInterface(new JsBridge(this), "app_js");
        // The redirect base falls back to a local default when the api.base.url property is unset;
        // the current uid is appended as the state parameter.
        String url="https://oauth.taobao.com/authorize?response_type=code&client_id=YOUR_CLIENT_ID&redirect_uri="+ System.getProperty("api.base.url", "http://localhost:8080/") +"api/Channelrelation/gettoken&view=wap&state="+ UserPrefs.getInstance().getUid();

        AlibcShowParams alibcShowParams = new AlibcShowParams();
        // Native open type with an empty back URL; the page is loaded into webCustomView, passed
        // below.
        alibcShowParams.setOpenType(OpenType.Native);
        alibcShowParams.setClientType("taobao");
        alibcShowParams.setBackUrl("");
        Map<String, String> exParams = new HashMap<>();
        AlibcTrade.openByUrl(this, "", url, webCustomView, new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // 回调地址带上 code 即表示授权完成
                if(url.contains("?code=")){
                    Toast.makeText(OauthActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("taobaoBind", true);
                    intent.putExtras(bundle);
                    // Result code 11 matches the request code MainFragment4 uses; that caller only
                    // forwards it to CallbackContext.
                    setResult(11, intent);
                  finish();
                }

            }
        }, new WebChromeClient(), null, null, exParams,
                new AlibcTradeCallback() {
                    @Override
                    public void onFailure(int code, String msg) {
                        //打开电商组件，用户操作中错误信息回调。code：错误码；msg：错误信息
                        AlibcLogger.e("WebViewActivity", "code=" + code + ", msg=" + msg);
                        // Every failure is logged, but only code -1 shows its message to the user.
                        if(code==-1){
                            Toast.makeText(OauthActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                    }
                });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initPresenter() {

    }

}
