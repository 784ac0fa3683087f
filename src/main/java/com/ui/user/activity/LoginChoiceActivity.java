/*
 * Entry login screen offering WeChat or phone login. WeChat login checks that the app is
 * installed, runs UMShareAPI authorization, and hands the returned data map to LoginPresenter as a
 * WeChat request. The reply arrives in onLoginSuccess. A user with no mobile is sent to
 * LoginActivity with the stored openid, while a user with a mobile has their id and mobile cached.
 * In both cases this screen then finishes. The phone button opens LoginActivity with no openId.
 * Activity results are forwarded to UMShareAPI, and it is released on destroy.
 */
package com.ui.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.business.R;
import com.app.constants.AppConstants;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.elnoren.common.base.BaseActivity;
import com.elnoren.common.cache.UserPrefs;
import com.elnoren.common.config.AppConfig;
import com.elnoren.common.image.ImageLoader;
import com.elnoren.common.net.bean.Result;
import com.ui.user.bean.User;
import com.ui.user.contract.LoginContract;
import com.ui.user.presenter.LoginPresenter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

@Route(path = "/user/LoginChoiceActivity")
public class LoginChoiceActivity extends BaseActivity<LoginPresenter> implements LoginContract.LoginView {

    private Button wxLoginButton, phoneLoginButton;
    private ImageView bgImage;

    /**
     * Captured in handleAuthData and read later in onLoginSuccess, so it holds the openid of the
     * most recent authorization.
     */
    private String weixinOpenId;

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_login_choice;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        wxLoginButton = findViewById(R.id.btnWXLogIn);
        phoneLoginButton = findViewById(R.id.btnPhoneLogIn);
        bgImage = findViewById(R.id.ivBg);
    }

    @Override
    protected void initPresenter() {
        presenter = new LoginPresenter();
    }

    @Override
    protected void initData() {
        // The remote URL comes from AppConfig. The same bundled image serves as both placeholder
        // and fallback, so the header is never blank.
        ImageLoader.loadWithPlaceholderAndFallback(
                AppConfig.getString("loginChoiseTopBg"), bgImage, R.mipmap.login_choise_top_bg,R.mipmap.login_choise_top_bg);
    }

    @Override
    public void initListener() {
        wxLoginButton.setOnClickListener(this::onWeChatLoginClick);
        // A static method reference fits here because opening the phone login needs no activity
        // state.
        phoneLoginButton.setOnClickListener(LoginChoiceActivity::openPhoneLogin);
        //用户协议
        String userPolicyUrl = AppConfig.getString("userAgreementUrl");
        String privacyPolicyUrl = AppConfig.getString("privateAgreementUrl");
        findViewById(R.id.tvUserProtocol).setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View view) {
                if(!StringUtils.isEmpty(userPolicyUrl)){
                    ARouter.getInstance().build("/main/CommonWebViewActivity")
                            .withString("url",userPolicyUrl).navigation();
                }
            }
        });
        findViewById(R.id.tvPrivacyProtocol).setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View view) {
                if(!StringUtils.isEmpty(privacyPolicyUrl)) {
                    ARouter.getInstance().build("/main/CommonWebViewActivity")
                            .withString("url",privacyPolicyUrl).navigation();
                }
            }
        });

    }

    private void onWeChatLoginClick(View view) {
        if (AppUtils.isAppInstalled(AppConstants.WeChatConfig.packageName)) {
            UMShareConfig config = new UMShareConfig();
            // The share config is set before getPlatformInfo so that it applies to this
            // authorization request.
            config.isNeedAuthOnGetUserInfo(true);
            UMShareAPI.get(this).setShareConfig(config);
            //调用微信授权
            UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
        } else {
            ToastUtils.showShort("未安装微信");
        }
    }

    private static void openPhoneLogin(View v) {
        ARouter.getInstance().build("/user/LoginActivity").navigation();
    }

    /**
     * 实现微信授权回调方法
     */
    private UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLoading();
                }
            });
        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            ThreadUtils.runOnUiThread(() -> {
                handleAuthData(data);
            });
        }

        private void handleAuthData(Map data) {
            // Loading is hidden before the request, so no indicator remains while the presenter
            // call runs.
            hideLoading();
            // If the map has no "openid" key, this stays null and is later forwarded as such.
            weixinOpenId = (String) data.get("openid");
            // The full authorization map is submitted. The presenter's answer comes back through
            // onLoginSuccess or onRequestFailed.
            presenter.submitRequest(LoginPresenter.TYPE_WECHAT, data);
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    ToastUtils.showShort("登录失败");
                }
            });
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            hideLoading();
            ToastUtils.showShort("授权已取消");
        }
    };

    @Override
    public void onLoginSuccess(Result<User> result) {
        if (result == null) {
            return;
        }
        if (result.isSuccess()) {
            User user = result.getData();
            if (user != null) {
                // An empty mobile routes to LoginActivity with the openid so the phone login there
                // carries it. Otherwise the user is cached as logged in.
                if(StringUtils.isEmpty(user.getMobile())) {
                    ARouter.getInstance()
                            .build("/user/LoginActivity")
                            .withString("openId",weixinOpenId)
                            .navigation();
                }else {
                    MobclickAgent.onProfileSignIn("WX",user.getUserId());
                    //写入缓存
                    UserPrefs.getInstance().setUid(user.getUserId());
                    UserPrefs.getInstance().setMobile(user.getMobile());
                }
                // Reached for both branches whenever data is non-null. A success with null data
                // leaves this screen open and shows nothing.
                finish();
            }
        } else {
            ToastUtils.showShort(result.getMsg());
        }
    }

    @Override
    public void onRequestFailed() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result goes through the base handling and then to UMShareAPI, which ran
        // the WeChat authorization.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released after the base cleanup, once this activity no longer needs UMShareAPI
        // callbacks.
        UMShareAPI.get(this).release();
    }

}
