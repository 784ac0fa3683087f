/*
 * Pairs the user screen's view callbacks with its presenter's loads: loadUserInfo answers through
 * showUserInfo or showError, loadIncome through showIncome or showIncomeError, loadAuthState
 * through showAuthState, and loadMenus through showMenus. Every view callback is an empty default,
 * so a view overrides only the ones it shows.
 */
package com.ui.menu4.contract;

import com.elnoren.common.base.BaseContract;
import com.elnoren.common.net.bean.Result;
import com.ui.menu1.bean.CheckAuth;
import com.ui.menu4.bean.MenuResult;
import com.ui.menu4.bean.UserIncome;
import com.ui.menu4.bean.UserInfo;

import java.util.List;

public interface UserContract {
    interface View extends BaseContract.BaseView {
        default void showError() {
        }

        default void showUserInfo(Result<UserInfo> data) {
        }

        default void showIncome(Result<UserIncome> data) {
        }

        default void showIncomeError() {
        }

        default void showAuthState(Result<CheckAuth> data) {
        }

        default void showMenus(Result<List<MenuResult>> data) {
        }
    }

    interface Presenter extends BaseContract.BasePresenter<View> {
        void loadUserInfo();

        void loadIncome();

        void loadAuthState();

        void loadMenus();
    }
}
