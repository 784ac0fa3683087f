/*
 * Defines the login presenter and view pair. The presenter sends SMS codes, logs in with a mobile,
 * code and openid, and submits typed requests, while the view gets results through callbacks that
 * all default to no-ops.
 */
package com.ui.user.contract;

import com.elnoren.common.base.BaseContract;
import com.elnoren.common.net.bean.Result;
import com.ui.user.bean.SendSms;
import com.ui.user.bean.User;

import java.util.Map;

public interface LoginContract {

    interface LoginPresenter extends BaseContract.BasePresenter<LoginView>{
        void sendSmsCode(String mobile);
        void loginWithCode(String mobile, String code, String openid);
        /**
         * Variants with and without an explicit mobile; type selects the request.
         */
        void submitRequest(int type, Map<String, String> params);
        void submitRequestWithMobile(int type, Map<String, String> params, String mobile);
    }

    interface LoginView extends BaseContract.BaseView{

        default void onLoginSuccess(Result<User> result){};
        default void onSmsSent(Result<SendSms> result){};

        /**
         * Failure callbacks take no argument, so the view learns only that a call failed.
         */
        default void onSmsFailed(){};

        default void onRequestFailed(){}

    }
}
