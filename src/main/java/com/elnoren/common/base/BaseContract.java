/*
 * Defines how a view and its presenter talk: the view reports loading, warnings, toasts and
 * request stages, and the presenter is bound to one view and later released. Most view methods
 * have defaults, so an implementer must supply only bindToLifecycle, showLoading and hideLoading.
 */
package com.elnoren.common.base;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.trello.rxlifecycle3.LifecycleTransformer;

public interface BaseContract {

    interface BaseView {
        /**
         * 显示进度条
         */
        default void showLoading(String content) {
            // The content text is dropped and the call falls through to the no-argument
            // showLoading.
            showLoading();
        }

        /**
         * 显示警告弹窗
         */
        default void showWarning(String message) {
            // A warning appears as an ordinary short toast unless an implementer overrides this.
            showToast(message);
        }

        /**
         * 显示普通吐司 (an empty message shows none)
         */
        default void showToast(String message) {
            if (!StringUtils.isEmpty(message)) {
                ToastUtils.showShort(message);
            }
        }

        /**
         * 开始网络请求,
         */
        default void onRequestStart() {
        }

        /**
         * 网络请求结束,
         */
        default void onRequestEnd() {
        }

        default void onRequestError() {
        }

        default void onRequestRetry() {
        }

        /**
         * Delegates to bindToLifecycle, so overriding that one method changes both.
         */
        default <T> LifecycleTransformer<T> bindLifecycle() {
            return bindToLifecycle();
        }

        /**
         * The transformer that ends a stream with this view's lifecycle.
         */
        <T> LifecycleTransformer<T> bindToLifecycle();

        void showLoading();

        void hideLoading();
    }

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
