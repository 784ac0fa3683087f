/*
 * Shows a paged goods list from GoodsListPresenter with pull-to-refresh. initData builds a
 * HomeAdapter(true), starts the first load with the refresh indicator on and keeps the adapter's
 * load-more module. initListener wires a swipe to loadData, load-more to loadMore and row taps to
 * the detail screen. The presenter answers through onGoodsLoaded, which hands the list and its
 * load code to the inherited setListData.
 */
package com.ui.menu1.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.business.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.elnoren.common.base.BaseActivity;
import com.ui.main.adapter.WrapContentLinearLayoutManager;
import com.ui.menu1.adapter.HomeAdapter;
import com.ui.menu1.bean.GoodsItem;
import com.ui.menu1.contract.SearchListContract;
import com.ui.menu1.presenter.GoodsListPresenter;
import com.utils.GoodsRouter;

import java.util.List;

@Route(path = "/goods/RankListActivity")
public class RankListActivity extends BaseActivity<GoodsListPresenter> implements SearchListContract.View {

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private HomeAdapter homeAdapter;
    /**
     * Kept from initData so initListener can attach the load-more callback. When it is null,
     * paging is not wired and only a swipe reloads.
     */
    private BaseLoadMoreModule loadMoreModule;

    @Override
    protected int getLayoutId() {
        return R.layout.view_base_activity_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        swipeRefresh = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.rvRecyclerView);
    }

    @Override
    protected void initPresenter() {
        presenter = new GoodsListPresenter();
    }

    @Override
    protected void initData() {
        homeAdapter = new HomeAdapter(true);
        LinearLayoutManager manager = new WrapContentLinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(homeAdapter);

        // Turned on by hand for the first load, which no swipe started; swipeRefresh is passed to
        // setListData with each result.
        swipeRefresh.setRefreshing(true);
        loadData();
        loadMoreModule = homeAdapter.getLoadMoreModule();
        if (loadMoreModule != null) {
            // With this off, load-more is not triggered while the first page does not fill the
            // screen.
            loadMoreModule.setEnableLoadMoreIfNotFullPage(false);
        }
    }

    private void loadData() {
        presenter.loadData();
    }

    @Override
    protected void initListener() {
        RankListActivity that = this;
        swipeRefresh.setOnRefreshListener(() -> that.loadData());
        if (loadMoreModule != null) {
            // loadMore loads the next page; a swipe reloads from the start.
            loadMoreModule.setOnLoadMoreListener(() -> that.loadMore());
        }
        homeAdapter.setOnItemClickListener((adapter, view, position) ->
                that.openGoods(adapter, view, position));
    }

    private void loadMore() {
        presenter.loadMore();
    }

    private void openGoods(BaseQuickAdapter adapter, View view, int position) {
        // The row is read from homeAdapter, and a null item is ignored before any event is
        // tracked.
        GoodsItem.ListBean item = (GoodsItem.ListBean) homeAdapter.getItem(position);
        if (item == null) return;
        com.utils.EventTracker.track("shangpin", "首页商品点击");
        GoodsRouter.openGoodsDetail(item.getShoptype(), item.getItemid());
    }

    @Override
    public void onGoodsLoaded(GoodsItem bean, int loadType) {
        // A null result is still bound with its load code so the loading indicators can stop.
        if (bean == null) {
            setListData(homeAdapter, swipeRefresh, null, loadType);
        } else {
            List<GoodsItem.ListBean> listBeans = bean.getList();
            setListData(homeAdapter, swipeRefresh, listBeans, loadType);
        }
    }
}
