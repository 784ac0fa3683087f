/*
 * Exposes methods that page script in a WebView can call to close or step back in the hosting
 * activity, share, open a goods detail page or the home screen, launch WeChat and bind a WeChat
 * account. The activity and web view are held only weakly, so the bridge does not keep them alive.
 * Binding runs in two steps: bindWeiXin asks the Umeng SDK for the WeChat user info, and on
 * completion bindWeChatAccount posts it with the mobile number to the quick-login API, reloading
 * the page on success.
 */
package com.ui.main.webview.jsbridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.app.constants.AppConstants;
import com.elnoren.common.net.BaseObserver;
import com.elnoren.common.net.SchedulerTransformer;
import com.elnoren.common.net.bean.Result;
import com.elnoren.common.net.utils.ParamsMap;
import com.tencent.smtt.sdk.WebView;
import com.ui.user.bean.User;
import com.ui.user.presenter.LoginPresenter;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.utils.AccountApi;
import com.utils.GoodsRouter;
import com.utils.ParamsFactory;
import com.utils.share.ShareBuilder;
import com.utils.share.ShareHelper;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * @功能: Js通用交互接口
 */
public class JsBridge {
    /**
     * Weak references, so get() returns null once the activity or view has been collected.
     */
    private WeakReference<Activity> activityRef;
    private WeakReference<WebView> webViewRef;

    /**
     * Leaves webViewRef unset, so goBack and the reload after binding rely on the two-argument
     * constructor.
     */
    public JsBridge(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public JsBridge(Activity activity, WebView webView) {
        activityRef = new WeakReference<>(activity);
        webViewRef = new WeakReference<>(webView);
    }

    /**
     * Also the last step of goBack once the page history is used up.
     */
    @JavascriptInterface
    public void finish() {
        activityRef.get().finish();
    }

    /**
     * 返回
     */
    @JavascriptInterface
    public void goBack() {
        // Lets the page step back through its own history first and only closes the activity once
        // there is nothing left to go back to. Page script calls this off the UI thread.
        activityRef.get().runOnUiThread(() -> {
            if (webViewRef.get().canGoBack()) {
                webViewRef.get().goBack();
            } else {
                // Hides the keyboard before closing so an input field's keyboard does not stay on
                // screen.
                KeyboardUtils.hideSoftInput(ActivityUtils.getTopActivity());
                finish();
            }
        });
    }

    /**
     * 分享
     */
    @JavascriptInterface
    public void share(int shareType) {
        // shareType picks the builder, the scene is fixed at 1, and the listener shares once the
        // builder has been built.
        ShareHelper.getInstance().newBuilder(shareType).setScene(1).setOnBuildListener(ShareBuilder::share).share();
    }

    /**
     * 跳转详情页
     */
    @JavascriptInterface
    public void openDetail(String goodsId, String channelType) {
        LogUtils.e("openDetail", goodsId, channelType);
        // The router picks the detail page by channel, so an empty channel means no navigation;
        // goodsId is passed on unchecked.
        if (StringUtils.isEmpty(channelType)) {
            return;
        }
        GoodsRouter.openGoodsDetail(channelType, goodsId);
    }

    /**
     * 打开微信
     */
    @JavascriptInterface
    public void openWeiXin() {
        // WeChat is found by its package name; without it the user only sees a toast.
        if (AppUtils.isAppInstalled(AppConstants.WeChatConfig.packageName)) {
            AppUtils.launchApp(AppConstants.WeChatConfig.packageName);
        } else {
            ToastUtils.showShort("未安装微信");
        }
    }

    /**
     * 账号绑定微信
     *
     * @param mobile 手机号
     */
    @JavascriptInterface
    public void bindWeiXin(String mobile) {
        // The config must be set on the API before getPlatformInfo so that authorization happens
        // before the user info is fetched.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(activityRef.get()).setShareConfig(config);
        UMShareAPI.get(activityRef.get()).getPlatformInfo(activityRef.get(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // Only completion carries on to the server request; start, error and cancel do
                // nothing, so the page gets no reply in those cases.
                bindWeChatAccount(data, mobile);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {

            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {

            }
        });
    }

    /**
     * 打开首页
     */
    @JavascriptInterface
    public void openHome() {
        // Opens the main screen with showHome set, which the main activity reads to choose its
        // tab.
        ARouter.getInstance().build("/main/MainActivity").withBoolean("showHome", true).navigation();
    }

    /**
     * 绑定微信账号
     */
    private void bindWeChatAccount(Map<String, String> map, String mobile) {
        // Without user info no request is sent.
        if (map == null) {
            return;
        }
        ParamsMap params = ParamsFactory.create();
        params.put("openid", map.get("openid"));
        // The SDK's keys are renamed for the server, e.g. "unionid" becomes "unionId" and "name"
        // becomes "nickname".
        params.put("unionId", map.get("unionid"));
        params.put("nickname", map.get("name"));
        params.put("fromType", LoginPresenter.TYPE_MOBILE);
        String avatar = map.get("iconurl");
        if (!StringUtils.isEmpty(avatar)) {
            // Spaces are stripped from the avatar URL, and an empty avatar is left out of the
            // request.
            avatar = avatar.replace(" ", "");
            params.put("avatar", avatar);
        }
        params.put("platform", 1);
        params.put("mobile", mobile);
        AccountApi.getApi().quickLogin(params).compose(SchedulerTransformer.getTransformer()).subscribe(new BaseObserver<Result<User>>() {
            @Override
            public void onSuccess(Result<User> result) {
                // A successful bind reloads the page so it shows the bound account; a rejected one
                // shows the server's message, and a transport failure does nothing.
                if (result.isSuccess()) {
                    if (webViewRef.get() != null) {
                        webViewRef.get().reload();
                    }
                } else {
                    ToastUtils.showShort(result.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable e) {

            }
        });
    }
}
