package com.elnoren.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnoren.common.utils.LoadDataHelper;
import com.elnoren.common.widget.EmptyView;

import java.util.List;

/**
 * Fragment base: rootView is inflated from getLayoutId, then initView runs with the arguments,
 * initPresenter (the presenter is attached right after), initData and initListener. onLazyLoad
 * runs once, the first time the fragment is on screen. The presenter is detached with the view.
 */
public abstract class BaseFragment<P extends BaseContract.BasePresenter> extends MySupportFragment
        implements BaseContract.BaseView, View.OnClickListener {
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
        initListener();
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }

    /**
     * The first visible moment (Fragmentation's onLazyInitView) goes to onLazyLoad.
     */
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        onLazyLoad(savedInstanceState);
    }

    protected abstract int getLayoutId();

    /**
     * @param savedInstanceState the fragment's arguments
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

    protected void initListener() {
    }

    /**
     * Runs once, the first time the fragment is on screen (shown, or selected in a ViewPager).
     */
    public void onLazyLoad(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Shows one page of a list, as BaseActivity.setListData.
     */
    protected void setListData(BaseQuickAdapter<?, ?> adapter, SwipeRefreshLayout refreshLayout, List<?> data, int loadType) {
        LoadDataHelper.applyLoadResult(adapter, refreshLayout, new EmptyView(getContext()), data, loadType, null);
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
