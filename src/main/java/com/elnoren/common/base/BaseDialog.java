package com.elnoren.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;


/**
 * Dialog base: rootView is inflated from getLayoutId, then initView runs with the arguments,
 * initPresenter (the presenter is attached right after), initData, loadData and initListener.
 * The presenter is detached with the view.
 */
public abstract class BaseDialog<P extends BaseContract.BasePresenter> extends MySupportDialogFragment
        implements BaseContract.BaseView {
    protected P presenter;
    protected View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(getArguments());
        initPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        initData();
        loadData();
        initListener();
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }

    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, getClass().getSimpleName());
    }

    protected abstract int getLayoutId();

    /**
     * @param savedInstanceState the dialog's arguments
     */
    protected void initView(@Nullable Bundle savedInstanceState) {
    }

    /**
     * Assigns presenter.
     */
    protected void initPresenter() {
    }

    protected void initData() {
    }

    /**
     * Puts the data into the views, after initData.
     */
    protected void loadData() {
    }

    protected void initListener() {
    }

    /**
     * The loading view is the host BaseActivity's.
     */
    @Override
    public void showLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideLoading();
        }
    }
}
