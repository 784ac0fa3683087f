package com.elnoren.common.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.android.RxLifecycleAndroid;

/**
 * List header base: the constructor inflates getLayoutId into this view, then runs initView,
 * initPresenter (the presenter is attached right after), initData, initListener and loadData.
 * refresh loads the data again.
 */
public abstract class BaseHeader<P extends BaseContract.BasePresenter> extends FrameLayout
        implements BaseContract.BaseView, View.OnClickListener {
    protected P presenter;

    public BaseHeader(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initView();
        initPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        initData();
        initListener();
        loadData();
    }

    protected abstract int getLayoutId();

    protected void initView() {
    }

    /**
     * Assigns presenter.
     */
    protected void initPresenter() {
    }

    protected void initData() {
    }

    protected void initListener() {
    }

    protected void loadData() {
    }

    public void refresh() {
        loadData();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Streams end when the header leaves the window.
     */
    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycleAndroid.bindView(this);
    }

    /**
     * The loading view is the host BaseActivity's.
     */
    @Override
    public void showLoading() {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).hideLoading();
        }
    }
}
