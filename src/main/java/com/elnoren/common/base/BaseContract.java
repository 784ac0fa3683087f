package com.elnoren.common.base;

import com.trello.rxlifecycle3.LifecycleTransformer;

public interface BaseContract {

    /**
     * View side of the contract. bindLifecycle supplies the RxLifecycle transformer that streams
     * use to end with the view.
     */
    interface BaseView {
        /**
         * 显示进度条
         */
        void showLoading(String content);

        /**
         * 显示警告弹窗
         */
        void showWarning(String message);

        /**
         * 显示普通吐司
         */
        void showToast(String message);

        /**
         * 开始网络请求,
         */
        void onRequestStart();

        /**
         * 网络请求结束,
         */
        void onRequestEnd();

        void onRequestError();

        void onRequestRetry();

        <T> LifecycleTransformer<T> bindLifecycle();

        /**
         * The transformer that ends a stream with this view's lifecycle.
         */
        <T> LifecycleTransformer<T> bindToLifecycle();

        void showLoading();

        void hideLoading();
    }

    /**
     * attachView and detachView come in pairs. After detachView, the presenter must not touch the
     * view.
     */
    interface BasePresenter<T extends BaseView> {
        /**
         * 绑定view
         */
        void attachView(T view);

        /**
         * 释放绑定
         */
        void detachView();
    }
}
