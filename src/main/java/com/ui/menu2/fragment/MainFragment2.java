/*
 * Shows a goods list in a RecyclerView with a search header on top, and fades the toolbar in as
 * the list scrolls down. The fragment's SearchPresenter is asked for the goods list on each resume
 * and each time the fragment is shown again. The result arrives in showGoodsList, which passes the
 * coupon text to the header and replaces the adapter's data. initData uses the recyclerView found
 * in initView, and initListener uses the adapter built in initData, so these steps depend on
 * running in that order. Item clicks are logged and then open a goods detail screen.
 */
package com.ui.menu2.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.app.business.R;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.elnoren.common.base.BaseFragment;
import com.ui.main.adapter.WrapContentLinearLayoutManager;
import com.ui.menu1.adapter.HomeAdapter;
import com.ui.menu1.bean.GoodsItem;
import com.ui.menu2.header.SearchHeaderView;
import com.ui.search.contract.SearchContract;
import com.ui.search.presenter.SearchPresenter;
import com.utils.EventTracker;
import com.utils.GoodsRouter;

import java.util.List;

public class MainFragment2 extends BaseFragment<SearchPresenter> implements SearchContract.SearchView {

    private RecyclerView recyclerView;
    private HomeAdapter adapter;
    private SearchHeaderView headerView;
    private TextView toolbarTitle;
    private int headerHeight;

    public static MainFragment2 newInstance() {
        return new MainFragment2();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment2;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume; the response comes back through showGoodsList.
        presenter.loadGoodsList();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not trigger onResume, so the list is reloaded here when
        // it becomes visible again.
        if (!hidden) {
            presenter.loadGoodsList();
        }
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Lets ImmersionBar adjust the view with id toolbar for the status bar.
        ImmersionBar.with(this)
           .titleBar(R.id.toolbar)
           .init();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        recyclerView = rootView.findViewById(R.id.rvRecyclerView);
        // The toolbar view is kept as a TextView because only its alpha is changed, by the scroll
        // listener.
        toolbarTitle = rootView.findViewById(R.id.toolbar);
    }

    @Override
    protected void initPresenter() {
        presenter = new SearchPresenter();
    }

    @Override
    public void onLazyLoad(@Nullable Bundle savedInstanceState) {
        super.onLazyLoad(savedInstanceState);
    }

    @Override
    protected void initData() {
        // Scroll distance over which the toolbar goes from transparent to opaque: 100dp, which is
        // 300 px at a density of 3.
        headerHeight = SizeUtils.dp2px(100);
        headerView = new SearchHeaderView(getContext());
        adapter = new HomeAdapter();
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.addHeaderView(headerView);
    }

    @Override
    protected void initListener() {
        adapter.setOnItemClickListener(this::onItemClick);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // RecyclerView reports only deltas, so the offset from the top is estimated by summing
            // dy over all scroll events.
            private int scrolledY = 0;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrolledY += dy;
                // Clamped so an overshoot past the top cannot give a negative alpha.
                if (scrolledY < 0) {
                    scrolledY = 0;
                }
                // Fade the toolbar in over the first headerHeight pixels of scrolling
                if (scrolledY < headerHeight) {
                    // With headerHeight 300 and scrolledY 150, the alpha is 0.5; from 300 px
                    // onward it stays at 1.
                    float alpha = (float) scrolledY / headerHeight;
                    toolbarTitle.setAlpha(alpha);
                } else {
                    toolbarTitle.setAlpha(1);
                }
            }
        });
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads from the field, because the callback's adapter parameter shadows it; a null item
        // ends the click with no tracking or navigation.
        GoodsItem.ListBean item = (GoodsItem.ListBean) this.adapter.getItem(position);
        if (item == null) {
            return;
        }
        // The click is tracked before navigating.
        EventTracker.track("shangpin", "首页商品点击");
        GoodsRouter.openGoodsDetail(item.getShoptype(), item.getItemid());
    }

    @Override
    public void showGoodsList(GoodsItem data) {
        // A null response leaves both the header and the list unchanged.
        if (data == null) return;
        // headerView is only created in initData; this check covers a response that arrives before
        // that.
        if (headerView != null) {
            headerView.setCouponMoney(data.getCouponmoney());
        }
        List<GoodsItem.ListBean> list = data.getList();
        // setNewData replaces the whole list rather than appending to it.
        adapter.setNewData(list);
    }

}
