/*
 * Shows a pull-to-refresh, paged list of goods loaded by FeedPresenter, and opens a goods detail
 * page when a row is tapped. The base-class hooks need a set order: initView binds the two views,
 * initData builds the adapter on them and starts the first load, and initListener then attaches
 * refresh, load-more and tap handlers to that adapter. Pages come back through onGoodsLoaded,
 * which passes them with their status to the base class's setListData.
 */
package com.ui.menu1.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.business.R;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.elnoren.common.base.BaseActivity;
import com.ui.main.adapter.WrapContentLinearLayoutManager;
import com.ui.menu1.adapter.HomeAdapter;
import com.ui.menu1.bean.GoodsItem;
import com.ui.menu1.contract.FavoriteListContract;
import com.ui.menu1.presenter.FeedPresenter;
import com.utils.EventTracker;
import com.utils.GoodsRouter;

import java.util.List;

/**
 * Goods list screen driven by FeedPresenter; the title comes from the route's extras, and without
 * one the title bar keeps its default text.
 */
@Route(path = "/goods/BrandSpecialListActivity")
public class BrandSpecialListActivity extends BaseActivity<FeedPresenter> implements FavoriteListContract.View {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private HomeAdapter homeAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The title is read from the Bundle given to initView under the key "title". With no
        // Bundle, or an empty value, the title bar is left unchanged.
        if (savedInstanceState != null) {
            String title = savedInstanceState.getString("title");
            if (!StringUtils.isEmpty(title)) {
                titleBar.setTitle(title);
            }
        }
        swipeRefreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.rvRecyclerView);
    }

    @Override
    protected void initPresenter() {
        presenter = new FeedPresenter();
    }

    @Override
    protected void initData() {
        homeAdapter = new HomeAdapter();
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recyclerView.setAdapter(homeAdapter);
        // The refresh spinner is turned on here for the first request. This method does not turn
        // it off again.
        swipeRefreshLayout.setRefreshing(true);
        presenter.loadData();
    }

    private void refreshData() {
        // A pull-to-refresh makes the same loadData call as the first load. It does not call
        // loadMore.
        presenter.loadData();
    }

    @Override
    protected void initListener() {
        swipeRefreshLayout.setOnRefreshListener(() -> refreshData());
        homeAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.loadMore();
            }
        });
        homeAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The cast assumes every row is a GoodsItem.ListBean. A null row ends the tap with no
        // tracking and no navigation.
        GoodsItem.ListBean listBean = (GoodsItem.ListBean) homeAdapter.getItem(position);
        if (listBean == null) {
            return;
        }

        EventTracker.track("shangpin", "首页商品点击");
        // Only the shop type and item id of the tapped row are passed to the detail router.
        GoodsRouter.openGoodsDetail(listBean.getShoptype(), listBean.getItemid());
    }

    @Override
    public void onGoodsLoaded(GoodsItem item, int status) {
        // A null response is not dropped. It is still passed on as a null list with the same
        // status.
        if (item == null) {
            setListData(homeAdapter, swipeRefreshLayout, null, status);
        } else {
            List<GoodsItem.ListBean> list = item.getList();
            setListData(homeAdapter, swipeRefreshLayout, list, status);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_base_activity_list;
    }
}
