/*
 * Shows the goods list for one category as a page of the home pager. The category id and keyword
 * come from the "id" and "keyWord" keys and are passed to CategoryGoodsPresenter when it is
 * constructed. The first request runs in onLazyLoad with the refresh spinner showing.
 * Pull-to-refresh calls loadData and load-more calls loadMore, and the presenter returns every
 * result through onGoodsLoaded, which passes the list and its loadType to setListData.
 */
package com.ui.menu1.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.business.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.elnoren.common.base.BaseFragment;
import com.ui.main.adapter.WrapContentLinearLayoutManager;
import com.ui.menu1.adapter.HomeAdapter;
import com.ui.menu1.bean.GoodsItem;
import com.ui.menu1.contract.OrderListContract;
import com.ui.menu1.presenter.CategoryGoodsPresenter;
import com.utils.EventTracker;
import com.utils.GoodsRouter;

import java.util.List;

public class HomeOtherListFragment extends BaseFragment<CategoryGoodsPresenter> implements OrderListContract.View {
    private RecyclerView recyclerView;
    private HomeAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private BaseLoadMoreModule loadMoreModule;
    private int categoryId;
    private String keyword;

    protected int getLayoutId() {

        return R.layout.view_base_recyclerview;
    }

    /**
     * Each key is read only when present; otherwise categoryId stays 0 and keyword stays null.
     * initPresenter reads these fields, so the presenter gets whatever they hold at that moment.
     */
    protected void initView(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("id"))
                this.categoryId = savedInstanceState.getInt("id");
            if (savedInstanceState.containsKey("keyWord"))
                this.keyword = savedInstanceState.getString("keyWord");
        }
        this.refreshLayout = this.rootView.findViewById(R.id.refreshLayout);
        this.recyclerView = this.rootView.findViewById(R.id.rvRecyclerView);
    }

    /**
     * The spinner is shown before the first request; setListData is expected to hide it again.
     */
    public void onLazyLoad(@Nullable Bundle savedInstanceState) {
        super.onLazyLoad(savedInstanceState);
        this.refreshLayout.setRefreshing(true);
        this.presenter.loadData();
    }

    protected void initPresenter() {
        this.presenter = new CategoryGoodsPresenter(this.categoryId, this.keyword);
    }

    protected void initData() {
        this.adapter = new HomeAdapter();
        this.recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        this.recyclerView.setAdapter(this.adapter);
        // The module may be null, so each use is guarded. Turning off load-more for a page that
        // does not fill the screen stops a short first page from triggering load-more at once.
        this.loadMoreModule = this.adapter.getLoadMoreModule();
        if (this.loadMoreModule != null)
            this.loadMoreModule.setEnableLoadMoreIfNotFullPage(false);
    }

    private void refreshData() {
        this.presenter.loadData();
    }

    protected void initListener() {
        this.refreshLayout.setOnRefreshListener(() -> refreshData());
        if (this.loadMoreModule != null)
            this.loadMoreModule.setOnLoadMoreListener(() -> loadMoreData());
        this.adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    }

    /**
     * Load-more calls presenter.loadMore while pull-to-refresh calls loadData; both names are
     * used as they are in the presenter.
     */
    private void loadMoreData() {
        this.presenter.loadMore();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Looks the item up in this fragment's adapter by position; a null item ends the click
        // with no tracking and no navigation.
        GoodsItem.ListBean listBean = (GoodsItem.ListBean) this.adapter.getItem(position);
        if (listBean == null)
            return;
        EventTracker.track("shangpin", "首页商品点击");
        // Routing depends on the item's shop type as well as its id, so both must be present on
        // the list bean.
        GoodsRouter.openGoodsDetail(listBean.getShoptype(), listBean.getItemid());
    }

    @Override
    public void onGoodsLoaded(GoodsItem goods, int loadType) {
        // A null response still goes through setListData with its loadType, so the list and
        // spinner are updated on failure as well.
        if (goods == null) {
            setListData(this.adapter, this.refreshLayout, null, loadType);
        } else {
            List<GoodsItem.ListBean> list = goods.getList();
            setListData(this.adapter, this.refreshLayout, list, loadType);
        }
    }
}
