/*
 * Sends the login requests of a login screen and reports to its view. loginWithCode posts mobile,
 * captcha and openid to the mobile-login endpoint; submitRequest and submitRequestWithMobile turn
 * a share-SDK authorization map into a quick-login request; sendSmsCode asks for a verification
 * code. Apart from submitRequestWithMobile, each call shows loading first and hides it in both
 * callbacks, and every call is bound to the view's lifecycle.
 */
package com.ui.user.presenter;

import com.blankj.utilcode.util.StringUtils;
import com.elnoren.common.base.BasePresenter;
import com.elnoren.common.cache.UserPrefs;
import com.elnoren.common.net.BaseObserver;
import com.elnoren.common.net.SchedulerTransformer;
import com.elnoren.common.net.bean.Result;
import com.elnoren.common.net.utils.ParamsMap;
import com.ui.user.bean.SendSms;
import com.ui.user.bean.User;
import com.ui.user.contract.LoginContract;
import com.utils.AccountApi;
import com.utils.ParamsFactory;

import java.util.Map;

public class LoginPresenter extends BasePresenter<LoginContract.LoginView> implements LoginContract.LoginPresenter {

    /**
     * fromType values for the quick-login request; BindWxPresenter also uses TYPE_MOBILE.
     */
    public static int TYPE_WECHAT = 1;
    public static int TYPE_MOBILE = 2;

    @Override
    public void loginWithCode(String mobile, String captcha, String openid) {
        view.showLoading();
        ParamsMap map = ParamsFactory.create();
        map.put("mobile", mobile);
        map.put("captcha", captcha);
        map.put("platform", 1);
        // The openid key is always sent: an empty string when there is no openid.
        if (StringUtils.isEmpty(openid)) {
            map.put("openid", "");
        } else {
            map.put("openid", openid);
        }
        AccountApi.getApi().mobileLogin(map)
                .compose(SchedulerTransformer.getTransformer())
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        handleResult((Result<User>) data);
                    }

                    public void handleResult(Result<User> result) {
                        view.hideLoading();
                        // Any response, including an unsuccessful one, goes to onLoginSuccess; the
                        // view must check the result itself, and only a failed call reaches
                        // onRequestFailed.
                        view.onLoginSuccess(result);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        view.hideLoading();
                        view.onRequestFailed();
                    }
                });
    }

    @Override
    public void submitRequest(int fromType, Map<String, String> data) {
        view.showLoading();
        ParamsMap params = ParamsFactory.create();
        // The SDK map keys are renamed for the request: unionid becomes unionId and name becomes
        // nickname.
        params.put("openid", data.get("openid"));
        params.put("unionId", data.get("unionid"));
        params.put("nickname", data.get("name"));
        params.put("fromType", fromType);
        String icon = data.get("iconurl");
        // Avatar is sent only for a non-empty iconurl, with every space removed.
        if (!StringUtils.isEmpty(icon)) {
            icon = icon.replace(" ", "");
            params.put("avatar", icon);
        }
        params.put("platform", 1);
        AccountApi.getApi().quickLogin(params)
                .compose(SchedulerTransformer.getTransformer())
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        handleResult((Result<User>) data);
                    }

                    public void handleResult(Result<User> result) {
                        view.hideLoading();
                        view.onLoginSuccess(result);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        view.hideLoading();
                        view.onRequestFailed();
                    }
                });
    }

    @Override
    public void submitRequestWithMobile(int fromType, Map<String, String> data, String mobile) {
        // Builds the same request as submitRequest, but neither shows nor hides loading, so the
        // caller handles any progress UI.
        ParamsMap params = ParamsFactory.create();
        params.put("openid", data.get("openid"));
        params.put("unionId", data.get("unionid"));
        params.put("nickname", data.get("name"));
        params.put("fromType", fromType);
        String icon = data.get("iconurl");
        if (!StringUtils.isEmpty(icon)) {
            icon = icon.replace(" ", "");
            params.put("avatar", icon);
        }
        params.put("platform", 1);
        // The mobile is added only when fromType equals TYPE_MOBILE (2); with TYPE_WECHAT it is
        // ignored.
        if (fromType == TYPE_MOBILE) {
            params.put("mobile", mobile);
        }
        AccountApi.getApi().quickLogin(params)
                .compose(SchedulerTransformer.getTransformer())
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        handleResult((Result<User>) data);
                    }

                    public void handleResult(Result<User> result) {
                        view.onLoginSuccess(result);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        view.onRequestFailed();
                    }
                });
    }


    @Override
    public void sendSmsCode(String mobile) {
        view.showLoading();
        ParamsMap map = ParamsFactory.create();
        map.put("mobile", mobile);
        // userId is added only when a uid is stored, so a logged-out user sends just the mobile.
        if (!StringUtils.isEmpty(UserPrefs.getInstance().getUid())) {
            map.put("userId", UserPrefs.getInstance().getUid());
        }
        AccountApi.getApi().sendSms(map)
                .compose(SchedulerTransformer.getTransformer())
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        handleResult((Result<SendSms>) data);
                    }

                    public void handleResult(Result<SendSms> result) {
                        view.hideLoading();
                        // Any response goes to onSmsSent; only a failed call reaches onSmsFailed.
                        view.onSmsSent(result);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        view.hideLoading();
                        view.onSmsFailed();
                    }
                });
    }
}
