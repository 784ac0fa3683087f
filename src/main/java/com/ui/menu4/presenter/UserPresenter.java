/*
 * Runs the user screen's four requests, each on its own: user info, income, auth state and menus.
 * All go through AccountApi with the common ParamsFactory parameters, SchedulerTransformer and the
 * view's lifecycle binding, and each success hands the Result unchanged to the matching show
 * method of the view. The methods share no state besides the view and the uid read from UserPrefs,
 * so they can be called in any order, but each one that sends a request dereferences view and
 * needs it attached first. None of them shows or hides a loading state.
 */
package com.ui.menu4.presenter;

import com.blankj.utilcode.util.StringUtils;
import com.elnoren.common.base.BasePresenter;
import com.elnoren.common.cache.UserPrefs;
import com.elnoren.common.net.BaseObserver;
import com.elnoren.common.net.SchedulerTransformer;
import com.elnoren.common.net.bean.Result;
import com.elnoren.common.net.utils.ParamsMap;
import com.ui.menu1.bean.CheckAuth;
import com.ui.menu4.bean.MenuResult;
import com.ui.menu4.bean.UserIncome;
import com.ui.menu4.bean.UserInfo;
import com.ui.menu4.contract.UserContract;
import com.utils.AccountApi;
import com.utils.ParamsFactory;

import java.util.List;

public class UserPresenter extends BasePresenter<UserContract.View> implements UserContract.Presenter {
    @Override
    public void loadUserInfo() {
        // With no stored uid nothing is sent and the view gets no callback at all, not even
        // showError.
        if (StringUtils.isEmpty(UserPrefs.getInstance().getUid())) {
            return;
        }
        ParamsMap params = ParamsFactory.create();
        // The uid goes under the key userId here and in loadIncome, but under uid for the auth
        // check.
        params.put("userId", UserPrefs.getInstance().getUid());
        AccountApi.getApi()
                .getUserInfo(params)
                .compose(SchedulerTransformer.getTransformer())
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver<Result<UserInfo>>() {
                    @Override
                    public void onSuccess(Result<UserInfo> result) {
                        onUserInfoLoaded(result);
                    }

                    public void onUserInfoLoaded(Result<UserInfo> result) {
                        view.showUserInfo(result);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // A failure calls showError with no detail; the Throwable is not passed
                        // on.
                        view.showError();
                    }
                });
    }

    @Override
    public void loadIncome() {
        if (StringUtils.isEmpty(UserPrefs.getInstance().getUid())) {
            return;
        }
        ParamsMap params = ParamsFactory.create();
        params.put("userId", UserPrefs.getInstance().getUid());
        AccountApi.getApi()
                .getUserIncome(params)
                .compose(SchedulerTransformer.getTransformer())
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver<Result<UserIncome>>() {
                    @Override
                    public void onSuccess(Result<UserIncome> result) {
                        onIncomeLoaded(result);
                    }

                    public void onIncomeLoaded(Result<UserIncome> result) {
                        view.showIncome(result);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Income failures have their own callback, so the view can handle them
                        // apart from showError.
                        view.showIncomeError();
                    }
                });
    }

    @Override
    public void loadAuthState() {
        // Unlike the two loads above there is no uid check, so this request is sent even when the
        // stored uid is empty.
        ParamsMap params = ParamsFactory.create();
        params.put("uid", UserPrefs.getInstance().getUid());
        AccountApi.getApi()
                .checkAuth(params)
                .compose(SchedulerTransformer.getTransformer())
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver<Result<CheckAuth>>() {
                    @Override
                    public void onSuccess(Result<CheckAuth> result) {
                        onAuthStateLoaded(result);
                    }

                    public void onAuthStateLoaded(Result<CheckAuth> result) {
                        view.showAuthState(result);
                    }

                    // A failure leaves the view as it is; no callback is made.
                    @Override
                    public void onFailure(Throwable e) {

                    }
                });
    }

    @Override
    public void loadMenus() {
        // Menus are requested with only the common parameters and no user id.
        ParamsMap params = ParamsFactory.create();
        AccountApi.getApi()
                .getMenu(params)
                .compose(SchedulerTransformer.getTransformer())
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver<Result<List<MenuResult>>>() {
                    @Override
                    public void onSuccess(Result<List<MenuResult>> result) {
                        onMenusLoaded(result);
                    }

                    public void onMenusLoaded(Result<List<MenuResult>> result) {
                        view.showMenus(result);
                    }

                    @Override
                    public void onFailure(Throwable e) {

                    }
                });
    }
}
