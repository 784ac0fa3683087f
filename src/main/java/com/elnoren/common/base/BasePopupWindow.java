/*
 * Base popup window that fills the screen, serves as the view for its own presenter, and runs a
 * fixed set-up sequence of subclass hooks from its constructor. The layout is inflated first, then
 * initView and initData run, then the presenter is attached, then listeners and events are set up,
 * and only then does the inflated view become the content.
 */
package com.elnoren.common.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.trello.rxlifecycle3.LifecycleTransformer;

/**
 * PopupWindow 基类
 */
public abstract class BasePopupWindow<T extends BaseContract.BasePresenter> extends PopupWindow implements BaseContract.BaseView {
    protected final String tag = getClass().getSimpleName();
    protected T presenter;
    protected View contentView;

    /**
     * Every hook runs inside this super constructor, before the subclass's own field initializers,
     * so a subclass field assigned in a hook and also given an initializer is overwritten once
     * this constructor returns.
     */
    public BasePopupWindow(Context context) {
        super(context);

        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        contentView = LayoutInflater.from(context).inflate(getLayoutId(), null, false);
        initView();
        initData();
        // A presenter is attached only if initView or initData assigned it; one assigned later
        // never gets attachView.
        attachPresenter();
        initListener();
        initEvents();

        setContentView(contentView);
    }

    private void attachPresenter() {
        if (null != presenter) {
            presenter.attachView(this);
        }
    }

    /**
     * The reference is cleared after detaching, so a second call does nothing.
     */
    private void detachPresenter() {
        if (null != presenter) {
            presenter.detachView();
            presenter = null;
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract void initEvents();

    protected boolean isLoadingEnabled() {
        return false;
    }

    protected boolean isContentEnabled() {
        return true;
    }

    /**
     * These empty overrides replace the interface defaults, so loading text and warnings show
     * nothing for a popup.
     */
    @Override
    public void showLoading(String content) {

    }

    @Override
    public void showWarning(String message) {

    }

    @Override
    public void showToast(String message) {
        if (!StringUtils.isEmpty(message)) {
            ToastUtils.showShort(message);
        }
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestEnd() {

    }

    @Override
    public void onRequestError() {

    }

    @Override
    public void onRequestRetry() {

    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        return null;
    }
}
