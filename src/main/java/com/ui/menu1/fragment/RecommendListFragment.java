/*
 * Shows the recommended goods on the first home page, under a HomeHeaderView with a banner and
 * shop menu. selectedType holds the chosen shop and is passed to every first-page and next-page
 * request, so refresh and load-more stay on the shop last chosen in the header. Results come back
 * through onGoodsLoaded to setListData, and HomeFragment starts and stops the header banner
 * through the two public methods at the end.
 */
package com.ui.menu1.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.business.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.elnoren.common.base.BaseFragment;
import com.ui.main.adapter.WrapContentLinearLayoutManager;
import com.ui.menu1.adapter.HomeAdapter;
import com.ui.menu1.bean.GoodsItem;
import com.ui.menu1.contract.CategoryContract;
import com.ui.menu1.header.HomeHeaderView;
import com.ui.menu1.presenter.CategoryPresenter;
import com.utils.EventTracker;
import com.utils.GoodsRouter;

import java.util.List;

public class RecommendListFragment extends BaseFragment<CategoryPresenter> implements CategoryContract.View {
    private RecyclerView recyclerView;
    private HomeAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private BaseLoadMoreModule loadMoreModule;
    /**
     * Set by the header menu: 0 for Taobao, 1 for Pinduoduo and 2 for JD; it starts at 0.
     */
    private int selectedType = 0;
    private HomeHeaderView headerView;

    protected int getLayoutId() {

        return R.layout.view_base_recyclerview;
    }

    protected void initView(Bundle savedInstanceState) {
        this.refreshLayout = this.rootView.findViewById(R.id.refreshLayout);
        this.recyclerView = this.rootView.findViewById(R.id.rvRecyclerView);
    }

    /**
     * The first request shows the spinner and uses the current shop type, 0 unless a menu item was
     * tapped earlier.
     */
    public void onLazyLoad(@Nullable Bundle savedInstanceState) {
        super.onLazyLoad(savedInstanceState);
        this.refreshLayout.setRefreshing(true);
        this.presenter.loadFirstPage(this.selectedType);
    }

    protected void initPresenter() {
        this.presenter = new CategoryPresenter();
    }

    protected void initData() {
        // The header is created and added to the adapter here, so headerView stays null until
        // initData runs; the null checks below guard calls made before that.
        this.headerView = new HomeHeaderView(getContext());
        this.adapter = new HomeAdapter();
        this.recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.addHeaderView(this.headerView);
        this.loadMoreModule = this.adapter.getLoadMoreModule();
        // With this off, a first page that does not fill the screen does not trigger loadNextPage
        // at once.
        if (this.loadMoreModule != null) this.loadMoreModule.setEnableLoadMoreIfNotFullPage(false);
    }

    /**
     * Pull-to-refresh reloads both the list for the current shop type and the header's own
     * content.
     */
    private void refreshData() {
        this.presenter.loadFirstPage(this.selectedType);
        if (this.headerView != null) this.headerView.refresh();
    }

    protected void initListener() {
        this.refreshLayout.setOnRefreshListener(() -> refreshData());
        if (this.loadMoreModule != null)
            this.loadMoreModule.setOnLoadMoreListener(new OnLoadMoreListener() {
                public void onLoadMore() {
                    // Requests the next page for whichever shop type is selected at the time of
                    // the scroll.
                    RecommendListFragment.this.presenter.loadNextPage(RecommendListFragment.this.selectedType);
                }
            });
        this.adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        // Each menu tap stores the new type before requesting page one, so later refreshes and
        // load-more requests use it. Example: tapping JD sets 2 and loads JD's first page. These
        // reloads do not turn on the refresh spinner.
        this.headerView.setOnMenuClickListener(new HomeHeaderView.OnMenuClickListener() {
            public void onJdClick() {
                RecommendListFragment.this.selectedType = 2;
                RecommendListFragment.this.presenter.loadFirstPage(RecommendListFragment.this.selectedType);
            }

            public void onPinduoduoClick() {
                RecommendListFragment.this.selectedType = 1;
                RecommendListFragment.this.presenter.loadFirstPage(RecommendListFragment.this.selectedType);
            }

            public void onTaobaoClick() {
                RecommendListFragment.this.selectedType = 0;
                RecommendListFragment.this.presenter.loadFirstPage(RecommendListFragment.this.selectedType);
            }
        });
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter position is used directly as the item index; a null item ends the click
        // before tracking and navigation.
        GoodsItem.ListBean listBean = (GoodsItem.ListBean) this.adapter.getItem(position);
        if (listBean == null) {
            return;
        }
        EventTracker.track("shangpin", "首页商品点击");
        GoodsRouter.openGoodsDetail(listBean.getShoptype(), listBean.getItemid());
    }

    @Override
    public void onGoodsLoaded(GoodsItem goods, int loadType) {
        // A null response still goes through setListData with its loadType, so a failed load still
        // updates the list and spinner.
        if (goods == null) {
            setListData(this.adapter, this.refreshLayout, null, loadType);
        } else {
            List<GoodsItem.ListBean> list = goods.getList();
            setListData(this.adapter, this.refreshLayout, list, loadType);
        }
    }

    /**
     * Called by HomeFragment when page 0 becomes visible; does nothing before initData has created
     * the header.
     */
    public void startHeaderAnimation() {
        if (this.headerView != null) {
            this.headerView.startBanner();
        }
    }

    /**
     * Called by HomeFragment when another page is selected or the home screen is hidden; does
     * nothing before initData.
     */
    public void stopHeaderAnimation() {
        if (this.headerView != null) {
            this.headerView.stopBanner();
        }
    }
}
