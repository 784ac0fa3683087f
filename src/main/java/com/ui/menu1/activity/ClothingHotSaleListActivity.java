/*
 * Shows a pull-to-refresh, paged list of goods loaded by RankPresenter, and opens a goods detail
 * page when a row is tapped. initView binds the refresh layout and list, and initData then builds
 * the adapter and starts the first load. initListener must come after initData because it attaches
 * its handlers to that adapter. Each page comes back through onGoodsLoaded and is handed with its
 * status to the base class's setListData.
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
import com.elnoren.common.base.BaseActivity;
import com.ui.main.adapter.WrapContentLinearLayoutManager;
import com.ui.menu1.adapter.HomeAdapter;
import com.ui.menu1.bean.GoodsItem;
import com.ui.menu1.contract.HistoryListContract;
import com.ui.menu1.presenter.RankPresenter;
import com.utils.EventTracker;
import com.utils.GoodsRouter;

import java.util.List;

@Route(path = "/goods/ClothingHotSaleListActivity")
public class ClothingHotSaleListActivity extends BaseActivity<RankPresenter> implements HistoryListContract.View {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private HomeAdapter homeAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The title comes from the "title" key of the Bundle given to initView. If that is
            // missing or empty, the title bar keeps what it had.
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
        presenter = new RankPresenter();
    }

    @Override
    protected void initData() {
        homeAdapter = new HomeAdapter();
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recyclerView.setAdapter(homeAdapter);
        // The spinner is shown before the first request is made.
        swipeRefreshLayout.setRefreshing(true);
        presenter.loadData();
    }

    private void refreshData() {
        // Refreshing repeats the initial loadData request. Paging goes through loadMore instead.
        presenter.loadData();
    }

    @Override
    protected void initListener() {
        swipeRefreshLayout.setOnRefreshListener(() -> refreshData());
        // The load-more callback goes through the private loadMore helper to presenter.loadMore.
        homeAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadMore());
        homeAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    }

    private void loadMore() {
        presenter.loadMore();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A null row at the tapped position stops the tap before tracking or navigation. Any other
        // row must be a GoodsItem.ListBean for the cast to succeed.
        GoodsItem.ListBean listBean = (GoodsItem.ListBean) homeAdapter.getItem(position);
        if (listBean == null) {
            return;
        }
        EventTracker.track("shangpin", "首页商品点击");
        GoodsRouter.openGoodsDetail(listBean.getShoptype(), listBean.getItemid());
    }

    @Override
    public void onGoodsLoaded(GoodsItem item, int status) {
        // A missing response still reaches setListData, as a null list with its status.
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
