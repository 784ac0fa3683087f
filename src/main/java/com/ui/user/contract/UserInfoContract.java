/*
 * Defines a presenter that updates user info from a string map and a mobile, and a view with no-op
 * default callbacks for a loaded user and a failed request.
 */
package com.ui.user.contract;

import com.elnoren.common.base.BaseContract;
import com.elnoren.common.net.bean.Result;
import com.ui.user.bean.User;

import java.util.Map;

public interface UserInfoContract {

    interface UserInfoPresenter extends BaseContract.BasePresenter<UserInfoView>{
        void updateUserInfo(Map<String, String> data, String mobile);
    }

    interface UserInfoView extends BaseContract.BaseView{

        default void onUserLoaded(Result<User> result){};

        default void onRequestFailed(){}

    }
}
