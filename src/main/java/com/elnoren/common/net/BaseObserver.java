/*
 * Adapts RxJava's Observer into success and failure callbacks for network calls. Each item goes to
 * onSuccess. Each error is logged and sorted by exception type, usually into onFailure plus a user
 * toast, or into a logout for an expired token. onFinish runs after every item and after every
 * error, but not from onComplete, so subclasses get an end-of-request hook that does not depend on
 * completion. Subclasses supply onSuccess and onFailure and may override onFinish, showToast or
 * showErrorToast.
 */
package com.elnoren.common.net;

import android.text.TextUtils;

import com.app.business.R;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonParseException;
import com.elnoren.common.utils.Logger;
import com.elnoren.common.net.exception.NetworkException;
import com.elnoren.common.net.exception.ResultException;
import com.elnoren.common.net.exception.TokenExpiredException;
import com.elnoren.common.net.utils.UserManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

public abstract class BaseObserver<T> implements Observer<T> {

    /**
     * The Disposable is not kept, so this observer offers no way to cancel its own subscription.
     */
    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onNext(T data) {
        // onFinish follows each onSuccess, so a stream that emits several items triggers onFinish
        // once per item.
        onSuccess(data);
        onFinish();
    }

    @Override
    public void onError(Throwable throwable) {

        Logger.error("error", throwable.toString());

        // Branch order matters where types overlap: a socket timeout is an InterruptedIOException
        // and lands in the timeout branch.
        if (throwable instanceof HttpException) {
            onFailure(throwable);
            // BAD_NETWORK has an empty case in showErrorToast, so HTTP status errors reach
            // onFailure without any toast.
            showErrorToast(ErrorType.BAD_NETWORK);
        } else if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {
            onFailure(throwable);
            showErrorToast(ErrorType.CONNECT_ERROR);
        } else if (throwable instanceof InterruptedIOException) {
            onFailure(throwable);
            showErrorToast(ErrorType.CONNECT_TIMEOUT);
        } else if (throwable instanceof JsonParseException || throwable instanceof JSONException || throwable instanceof ParseException) {
            onFailure(throwable);
            showErrorToast(ErrorType.PARSE_ERROR);
        } else if (throwable instanceof NetworkException) {
            onFailure(throwable);
            // The exception's own message is the only toast here, since the BAD_NETWORK call that
            // follows shows nothing.
            showToast(throwable.getMessage());
            showErrorToast(ErrorType.BAD_NETWORK);
        } else if (throwable instanceof ResultException) {
            onFailure(throwable);
            // Server-side errors carry the server's message, and an empty or null message means no
            // toast at all.
            if (!TextUtils.isEmpty(throwable.getMessage())) {
                ToastUtils.showShort(throwable.getMessage());
            }
        } else if (throwable instanceof TokenExpiredException) {
            // Unlike every other branch, onFailure is not called, so subclasses see only onFinish
            // for an expired token.
            UserManager.getInstance().logout();
        } else if (throwable instanceof NullPointerException) {
            onFailure(throwable);
            showErrorToast(ErrorType.NULL_ERROR);
        } else {
            onFailure(throwable);
            showErrorToast(ErrorType.UNKNOWN_ERROR);
        }

        // Reached for every exception type, including the logout branch.
        onFinish();
    }

    @Override
    public void onComplete() {

    }

    public abstract void onSuccess(T data);

    public void onFinish() {

    }

    public void showToast(String message) {
        ToastUtils.showShort(message);
    }

    /**
     * 网络错误
     */
    public abstract void onFailure(Throwable throwable);

    /**
     * 根据异常类型进行相应提示
     */
    public void showErrorToast(ErrorType errorType) {
        switch (errorType) {
            case BAD_NETWORK:
                break;
            case CONNECT_ERROR:
                ToastUtils.showShort(R.string.connect_error);
                break;
            case CONNECT_TIMEOUT:
                ToastUtils.showShort(R.string.connect_timeout);
                break;
            case PARSE_ERROR:
                ToastUtils.showShort(R.string.parse_error);
                break;
            case NULL_ERROR:
                ToastUtils.showShort(R.string.no_data_error);
                break;
            case UNKNOWN_ERROR:
            default:
                ToastUtils.showShort(R.string.unknown_error);
                break;
        }
    }

    /**
     * 显示网络异常类型
     */
    public enum ErrorType {
        /**
         * 解析数据失败
         */
        PARSE_ERROR,
        /**
         * 网络问题
         */
        BAD_NETWORK,
        /**
         * 连接错误
         */
        CONNECT_ERROR,
        /**
         * 连接超时
         */
        CONNECT_TIMEOUT,
        /**
         * 无数据
         */
        NULL_ERROR,
        /**
         * 未知错误
         */
        UNKNOWN_ERROR
    }

}
