/*
 * Lists goods for one of three types chosen in a GoodsTypeHeaderView, with pull-to-refresh and no
 * load-more. Each header tap stores the type in menuType, shows the refresh spinner and asks
 * GoodsPagePresenter.loadPage for that type; pull-to-refresh repeats the stored type. The
 * presenter answers through showGoodsList, which hands the list and load state to the base
 * setListData. Tapping an item opens its goods detail.
 */
package com.ui.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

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
import com.ui.user.contract.CollectListContract;
import com.ui.user.header.GoodsTypeHeaderView;
import com.ui.user.presenter.GoodsPagePresenter;
import com.utils.GoodsRouter;

import java.util.List;

@Route(path = "/user/CollectListActivity")
public class CollectListActivity extends BaseActivity<GoodsPagePresenter> implements CollectListContract.CollectListView {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private HomeAdapter adapter;
    private BaseLoadMoreModule loadMoreModule;
    private GoodsTypeHeaderView headerView;
    private FrameLayout headerContainer;
    /**
     * Type of the last header tap, 0 at start; refresh reuses it so the list stays on the chosen
     * type.
     */
    private int menuType = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.user_view_collect_view_activity_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.rvRecyclerView);
        headerContainer = findViewById(R.id.flHeader);
    }

    @Override
    protected void initPresenter() {
        presenter = new GoodsPagePresenter();
    }

    @Override
    protected void initData() {
        headerView = new GoodsTypeHeaderView(this);
        // initListener registers the menu listener on this header, so it needs initData to have
        // created it.
        headerContainer.addView(headerView);

        adapter = new HomeAdapter();
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The refresh spinner is shown before the first load, and setListData is expected to stop
        // it.
        refreshLayout.setRefreshing(true);
        // The first load asks for type 0, which matches menuType's starting value.
        presenter.loadPage(0);

        loadMoreModule = adapter.getLoadMoreModule();
        // When the adapter has the module, load-more is turned off, so pages change only through
        // refresh or a header tap; a null module is skipped.
        if (loadMoreModule != null) {
            loadMoreModule.setEnableLoadMore(false);
            loadMoreModule.setEnableLoadMoreIfNotFullPage(false);
        }
    }

    private void loadData(){
        presenter.loadPage(menuType);
    }

    @Override
    protected void initListener() {
        // Pull-to-refresh reloads whichever type menuType holds.
        refreshLayout.setOnRefreshListener(this::loadData);

        adapter.setOnItemClickListener(this::onItemClick);
        headerView.setOnMenuClickListener(new GoodsTypeHeaderView.MenuClickListener() {
            @Override
            public void onTaobaoClick() {
                // Each tap sets menuType before loading, so a later refresh asks for the same
                // type: 0 here, and 1 and 2 in the next two handlers.
                menuType = 0;
                refreshLayout.setRefreshing(true);
                presenter.loadPage(menuType);
            }

            @Override
            public void onPinduoduoClick() {
                menuType = 1;
                refreshLayout.setRefreshing(true);
                presenter.loadPage(menuType);
            }

            @Override
            public void onJdClick() {
                menuType = 2;
                refreshLayout.setRefreshing(true);
                presenter.loadPage(menuType);
            }
        });
    }

    private void onItemClick(BaseQuickAdapter ad, View view, int position) {
        // A null item is ignored.
        GoodsItem.ListBean bean = adapter.getItem(position);
        if (bean == null)return;

        // Detail opens from the item's shop type and item id.
        GoodsRouter.openGoodsDetail(bean.getShoptype(), bean.getItemid());
    }

    @Override
    public void showGoodsList(List<GoodsItem.ListBean> list, int loadState) {
        // loadState comes from the presenter and decides how setListData applies the list.
        setListData(adapter, refreshLayout, list, loadState);
    }
}
