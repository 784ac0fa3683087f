package com.ui.main.contract;

import com.elnoren.common.base.BaseContract;
import com.elnoren.common.net.bean.Result;
import com.ui.main.bean.AppStart;

public interface StartContract {

    /**
     * The start-config callback has an empty default, so views may ignore it.
     */
    interface View extends BaseContract.BaseView {

        /**
         * 启动配置回调
         */
        default void onAppStartLoaded(Result<AppStart> result) {
        }

    }


    /**
     * Presenter that loads the app start configuration for View.
     */
    interface Presenter extends BaseContract.BasePresenter<View> {

        /**
         * 请求启动配置
         */
        void requestAppStart();

    }



}
