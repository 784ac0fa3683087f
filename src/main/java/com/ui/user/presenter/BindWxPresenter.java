/*
 * Binds a WeChat account to the current phone account by sending the authorization map from the
 * share SDK, plus the stored mobile, to the quick-login endpoint. A request that gets a response
 * goes to view.onUserLoaded, even when the result is unsuccessful, and a failed call goes to
 * view.onRequestFailed.
 */
package com.ui.user.presenter;

import com.blankj.utilcode.util.StringUtils;
import com.elnoren.common.base.BasePresenter;
import com.elnoren.common.net.BaseObserver;
import com.elnoren.common.net.SchedulerTransformer;
import com.elnoren.common.net.bean.Result;
import com.elnoren.common.net.utils.ParamsMap;
import com.ui.user.bean.User;
import com.ui.user.contract.UserInfoContract;
import com.utils.AccountApi;
import com.utils.ParamsFactory;

import java.util.Map;

public class BindWxPresenter extends BasePresenter<UserInfoContract.UserInfoView> implements UserInfoContract.UserInfoPresenter {

    @Override
    public void updateUserInfo(Map<String, String> data, String mobile) {
        ParamsMap params = ParamsFactory.create();
        // The SDK map keys differ from the request names: unionid becomes unionId and name becomes
        // nickname.
        params.put("openid", data.get("openid"));
        params.put("unionId", data.get("unionid"));
        params.put("nickname", data.get("name"));
        // Uses LoginPresenter.TYPE_MOBILE (2), the fromType for which
        // LoginPresenter.submitRequestWithMobile also sends a mobile.
        params.put("fromType", LoginPresenter.TYPE_MOBILE);
        String icon = data.get("iconurl");
        // Avatar is sent only for a non-empty iconurl, and all spaces are removed from it first.
        if (!StringUtils.isEmpty(icon)) {
            icon = icon.replace(" ", "");
            params.put("avatar", icon);
        }
        params.put("platform", 1);
        params.put("mobile", mobile);
        // bindToLifecycle stops delivery once the view's lifecycle ends, so no callback reaches a
        // closed screen.
        AccountApi.getApi().quickLogin(params)
                .compose(SchedulerTransformer.getTransformer())
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        handleResult((Result<User>) data);
                    }

                    public void handleResult(Result<User> result) {
                        view.onUserLoaded(result);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        view.onRequestFailed();
                    }
                });
    }

}
