/*
 * initData builds the adapter and starts the first load with the refresh indicator on. A swipe
 * calls loadData again, the adapter's load-more callback calls loadMore, and each answer is handed
 * with its load code to the inherited setListData. Tapping a row tracks an event and opens the
 * detail screen for the row's shop type and item id.
 */
package com.ui.menu1.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.ui.menu1.contract.RankListContract;
import com.ui.menu1.presenter.HomeGoodsPresenter;
import com.utils.EventTracker;
import com.utils.GoodsRouter;

import java.util.List;

/**
 * A goods list with pull-to-refresh and paging, filled by HomeGoodsPresenter through onGoodsLoaded.
 */
@Route(path = "/goods/NineDotNineListActivity")
public class NineDotNineListActivity extends BaseActivity<HomeGoodsPresenter> implements RankListContract.View {

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private HomeAdapter homeAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.view_base_activity_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A non-empty "title" in the bundle replaces the title bar text; otherwise the title bar
        // is left as it is.
        if (savedInstanceState != null) {
            String title = savedInstanceState.getString("title");
            if (!StringUtils.isEmpty(title)) {
                titleBar.setTitle(title);
            }
        }
        swipeRefresh = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.rvRecyclerView);
    }

    @Override
    protected void initPresenter() {
        presenter = new HomeGoodsPresenter();
    }

    @Override
    protected void initData() {
        // homeAdapter is created here, and initListener registers its callbacks on it, so it must
        // exist before initListener runs.
        homeAdapter = new HomeAdapter();
        LinearLayoutManager manager = new WrapContentLinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(homeAdapter);

        // The indicator is switched on by hand because the first load does not come from a swipe;
        // swipeRefresh is passed to setListData with each result.
        swipeRefresh.setRefreshing(true);
        loadData();
    }

    private void loadData() {
        presenter.loadData();
    }

    @Override
    protected void initListener() {
        NineDotNineListActivity that = this;
        swipeRefresh.setOnRefreshListener(() -> that.loadData());
        // loadMore loads the next page, while a swipe calls loadData to
        // reload from the start.
        homeAdapter.getLoadMoreModule()
                .setOnLoadMoreListener(() -> that.loadMore());
        homeAdapter.setOnItemClickListener((adapter, view, position) ->
                that.openGoods(adapter, view, position));
    }

    private void loadMore() {
        presenter.loadMore();
    }

    private void openGoods(BaseQuickAdapter adapter, View view, int position) {
        // The row is read from homeAdapter rather than from the adapter argument, and a null item
        // is ignored.
        GoodsItem.ListBean item = (GoodsItem.ListBean) homeAdapter.getItem(position);
        if (item == null) return;
        EventTracker.track("shangpin", "首页商品点击");
        GoodsRouter.openGoodsDetail(item.getShoptype(), item.getItemid());
    }

    @Override
    public void onGoodsLoaded(GoodsItem bean, int loadType) {
        // A null result is still passed to bindList with its load code so the refresh and
        // load-more states can end.
        if (bean == null) {
            setListData(homeAdapter, swipeRefresh, null, loadType);
        } else {
            List<GoodsItem.ListBean> listBeans = bean.getList();
            setListData(homeAdapter, swipeRefresh, listBeans, loadType);
        }
    }
}
