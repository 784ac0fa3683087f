/*
 * Lets a user bind a WeChat account to a mobile number from a dialog. Tapping tvBindWx asks the
 * UMeng share SDK for WeChat profile data. On success, authListener passes that data and the
 * mobile field to LoginPresenter, and the result arrives in onLoginSuccess. If the returned user
 * has a mobile, that user is saved as signed in and the login screens are closed. If not, the
 * login activity opens instead. The SDK instance is released in onDestroy.
 */
package com.ui.user.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.business.R;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.elnoren.common.base.BaseDialog;
import com.elnoren.common.cache.UserPrefs;
import com.elnoren.common.net.bean.Result;
import com.ui.user.activity.LoginActivity;
import com.ui.user.activity.LoginChoiceActivity;
import com.ui.user.contract.LoginContract;
import com.ui.user.presenter.LoginPresenter;
import com.ui.user.bean.User;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class BindWxDialog extends BaseDialog<LoginPresenter> implements LoginContract.LoginView {
    /**
     * Mobile number sent along with the WeChat data. It is read from the bundle key "mobile" in
     * initView and stays null when that key is absent.
     */
    private String mobile;

    private TextView bindWxView;

    /**
     * Receives the outcome of getPlatformInfo. Only onComplete carries the flow further; an error
     * or a cancel ends with a toast and leaves the dialog open.
     */
    UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Sends the SDK's profile map unchanged, together with the mobile field; a null mobile
            // is passed through as null.
            presenter.submitRequestWithMobile(LoginPresenter.TYPE_MOBILE, data, mobile);
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            ToastUtils.showShort("登录失败");
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ToastUtils.showShort("授权已取消");
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.user_dialog_bind_wx;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (null != savedInstanceState && savedInstanceState.containsKey("mobile")) {
            mobile = savedInstanceState.getString("mobile");
        }
        bindWxView = rootView.findViewById(R.id.tvBindWx);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initPresenter() {
        presenter = new LoginPresenter();
    }

    @Override
    protected void initListener() {
        bindWxView.setOnClickListener(this::loginWithWeixin);
    }

    private void loginWithWeixin(View view) {
        UMShareConfig config = new UMShareConfig();
        // Asks the SDK to authorize before it fetches user info. The config is set on the shared
        // instance before the request that depends on it.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(getContext()).setShareConfig(config);
        UMShareAPI.get(getContext()).getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, authListener);
    }

    @Override
    public void onLoginSuccess(Result<User> result) {
        // Dismisses before any check, so the dialog closes on every outcome, including a null or
        // failed result.
        dismiss();
        if (null == result) return;
        if (result.isSuccess()) {
            User user = result.getData();
            if (null != user) {
                // A user returned without a mobile is not signed in here; the flow moves to the
                // phone login screen instead.
                if (StringUtils.isEmpty(user.getMobile())) {
                    ARouter.getInstance().build("/user/LoginActivity").navigation();
                } else {
                    login(user);
                }
            }
        } else {
            ToastUtils.showShort(result.getMsg());
        }
    }

    private void login(User user) {
        // Records the sign-in with analytics under the "WX" provider tag, then stores uid and
        // mobile in UserPrefs, where LoginChecker reads the uid to decide whether a user is logged
        // in.
        MobclickAgent.onProfileSignIn("WX", user.getUserId());
        UserPrefs.getInstance().setUid(user.getUserId());
        UserPrefs.getInstance().setMobile(user.getMobile());

        // Each login screen is finished only when ActivityUtils.isActivityExists reports it for
        // this package, so the flow works whichever of the two screens started it.
        if (ActivityUtils.isActivityExists(getContext().getPackageName(), LoginActivity.class.getCanonicalName())) {
            ActivityUtils.finishActivity(LoginActivity.class);
        }
        if (ActivityUtils.isActivityExists(getContext().getPackageName(), LoginChoiceActivity.class.getCanonicalName())) {
            ActivityUtils.finishActivity(LoginChoiceActivity.class);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the share SDK instance after the base teardown.
        UMShareAPI.get(getActivity()) .release();
    }
}
