package com.elnoren.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.business.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnoren.common.utils.LoadDataHelper;
import com.elnoren.common.widget.EmptyView;
import com.gyf.immersionbar.ImmersionBar;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.util.List;

/**
 * Activity base: onCreate sets the layout, the status bar and the loading view, then runs
 * initView with the intent extras, initPresenter (the presenter is attached right after),
 * initData and initListener; when initView has finished the activity, the rest is skipped. The
 * presenter is detached in onDestroy.
 */
public abstract class BaseActivity<P extends BaseContract.BasePresenter> extends RxAppCompatActivity
        implements BaseContract.BaseView, View.OnClickListener {
    protected P presenter;
    protected Context context;
    /**
     * The layout's Toolbar with id titleBar, null in layouts without one.
     */
    protected Toolbar titleBar;
    private ProgressBar loadingView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(getLayoutId());
        titleBar = findViewById(R.id.titleBar);
        initImmersionBar(true);
        loadingView = new ProgressBar(this);
        addContentView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setLoadingVisible(false);
        initView(getIntent().getExtras());
        if (isFinishing()) {
            // initView closed the screen (a required extra is missing): nothing else is set up
            return;
        }
        initPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    /**
     * @param savedInstanceState the intent extras (the route's parameters), null when there are none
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

    protected void initImmersionBar(boolean isDarkFont) {
        ImmersionBar.with(this).statusBarDarkFont(isDarkFont).init();
    }

    /**
     * Shows or hides the loading view over the content.
     */
    protected void setLoadingVisible(boolean visible) {
        loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        onBackKeyPressed();
    }

    /**
     * The back key; closes the screen unless overridden.
     */
    public void onBackKeyPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Shows one page of a list: loadType 1 refresh, 2 refresh failed, 3 next page, 4 next page
     * failed (LoadDataHelper.applyLoadResult, with an EmptyView for an empty list).
     */
    protected void setListData(BaseQuickAdapter<?, ?> adapter, SwipeRefreshLayout refreshLayout, List<?> data, int loadType) {
        LoadDataHelper.applyLoadResult(adapter, refreshLayout, new EmptyView(this), data, loadType, null);
    }

    /**
     * Puts one fragment into the container.
     */
    protected void loadFragment(int containerId, BaseFragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .add(containerId, fragment, fragment.getClass().getName())
                .commit();
    }

    /**
     * Puts all fragments into the container and shows only the one at showIndex.
     */
    protected void replaceFragments(int containerId, int showIndex, BaseFragment... fragments) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            ft.add(containerId, fragments[i], fragments[i].getClass().getName());
            if (i != showIndex) {
                ft.hide(fragments[i]);
            }
        }
        ft.commit();
    }

    protected void switchFragment(BaseFragment show, BaseFragment hide) {
        if (show == hide) {
            return;
        }
        getSupportFragmentManager().beginTransaction().show(show).hide(hide).commit();
    }

    @Override
    public void showLoading() {
        setLoadingVisible(true);
    }

    @Override
    public void hideLoading() {
        setLoadingVisible(false);
    }
}
