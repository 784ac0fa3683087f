/*
 * Shows a two-pane category screen: a left list of top-level categories and a right list of the
 * selected one's entries, with a search bar above and an error view that replaces both on failure.
 * initData builds both adapters and asks CategoryPresenter to load. The presenter answers through
 * showCategories or showEmpty, which switch between the sort layout and the error view. A click on
 * a left row marks it selected, scrolls it toward the list's middle and swaps the right list's
 * data; a click on the error view loads again, and a click on the search bar opens the search
 * route. initListener uses the adapters made in initData, and both use the views found in
 * initView, so they need that order.
 */
package com.ui.menu3.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.business.R;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.elnoren.common.base.BaseFragment;
import com.ui.main.adapter.WrapContentLinearLayoutManager;
import com.ui.menu3.adapter.SortLeftAdapter;
import com.ui.menu3.adapter.SortRightAdapter;
import com.ui.menu3.bean.TableCategory;
import com.ui.menu3.category.CategoryContract;
import com.ui.menu3.presenter.CategoryPresenter;

import java.util.List;

/**
 * 一级主页分类
 */
public class MainFragment3 extends BaseFragment<CategoryPresenter> implements CategoryContract.CategoryView {
    private LinearLayout searchLayout;
    private LinearLayout sortLayout;
    private RecyclerView leftList;
    private RecyclerView rightList;
    private TextView errorView;
    private SortLeftAdapter leftAdapter;
    private SortRightAdapter rightAdapter;
    /**
     * Height of the left list, read on the first row click and then kept; it stays 0 while the
     * list is not yet laid out, and the centring scroll is skipped in that case.
     */
    private int sortListHeight;

    public static MainFragment3 newInstance() {
        return new MainFragment3();
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // keyboardEnable lets ImmersionBar shift the layout when the soft keyboard opens.
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .init();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        searchLayout = rootView.findViewById(R.id.llSearch);
        sortLayout = rootView.findViewById(R.id.llSort);
        leftList = rootView.findViewById(R.id.rvSortLeft);
        rightList = rootView.findViewById(R.id.rvSortRight);
        errorView = rootView.findViewById(R.id.tvError);

        // On API 19 and later the search bar gets 30dp of top padding; on older versions it gets
        // none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            searchLayout.setPadding(0, SizeUtils.dp2px(30), 0, 0);
        } else {
            searchLayout.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new CategoryPresenter();
    }

    @Override
    protected void initData() {
        leftAdapter = new SortLeftAdapter();
        leftList.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        leftList.setAdapter(leftAdapter);

        rightAdapter = new SortRightAdapter();
        rightList.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rightList.setAdapter(rightAdapter);

        presenter.loadCategories();
    }

    /**
     * Takes the clicked View only to match the OnClickListener signature; navigation goes to a
     * fixed route with no extras.
     */
    private static void openSearch(View view) {
        ARouter.getInstance()
                .build("/search/SearchActivity")
                .navigation();
    }

    @Override
    protected void initListener() {
        searchLayout.setOnClickListener(MainFragment3::openSearch);
        leftAdapter.setOnItemClickListener(this::onSortItemClick);
        errorView.setOnClickListener(this::onErrorClick);
    }

    private void onSortItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<TableCategory.GeneralClassifyBean> generalClassifyBeans = leftAdapter.getData();
        // Only the clicked row ends up selected, and the full refresh rebinds every row so the old
        // highlight clears.
        for (int i = 0; i < generalClassifyBeans.size(); i++) {
            generalClassifyBeans.get(i).setSelect(position==i);
        }
        leftAdapter.notifyDataSetChanged();
        if (sortListHeight == 0) {
            sortListHeight = leftList.getHeight();
        }

        // scroll the clicked item towards the middle of the left list
        if (sortListHeight > 0) {
            // getY is the row's top within the list and getPivotY defaults to half the row's
            // height, so dy moves the row's centre to the list's centre: with a list 800 high and
            // a 100-high row at y=600, dy = 600 - 400 + 50 = 250.
            int dy = (int) (view.getY() - (sortListHeight / 2) + view.getPivotY());
            leftList.smoothScrollBy(0, dy);
        }

        TableCategory.GeneralClassifyBean item = leftAdapter.getItem(position);
        if (item == null) {
            return;
        }

        // The id is set before setNewData, so the refresh that setNewData causes rebinds the right
        // rows with the new id.
        rightAdapter.setCategoryId(item.getCid());
        rightAdapter.setNewData(item.getData());
        rightList.smoothScrollToPosition(0);
    }

    private void onErrorClick(View view) {
        presenter.loadCategories();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment3;
    }

    @Override
    public void showCategories(TableCategory result) {
        // A null result changes nothing on screen. Any other result shows the sort layout, even
        // when code is not 1 or the list is empty, and in those cases the lists keep their earlier
        // data.
        if (result == null) {
            return;
        }

        sortLayout.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);

        if (result.getCode() != 1) {
            return;
        }

        List<TableCategory.GeneralClassifyBean> generalClassify = result.getGeneral_classify();
        if (CollectionUtils.size(generalClassify) <= 0) {
            return;
        }
        // The first category is preselected and its entries fill the right list before the left
        // adapter gets the data, so the left rows bind with that selection; if those entries are
        // null, the right list is left as it was.
        TableCategory.GeneralClassifyBean firstClassifyBean = generalClassify.get(0);
        if (firstClassifyBean != null) {
            firstClassifyBean.setSelect(true);
            List<TableCategory.GeneralClassifyBean.DataBean> data = firstClassifyBean.getData();
            if (data != null) {
                rightAdapter.setCategoryId(firstClassifyBean.getCid());
                rightAdapter.setNewData(data);
            }
        }
        leftAdapter.setNewData(generalClassify);
    }

    @Override
    public void showEmpty() {
        // The error view stays until a click on it loads again and a later showCategories hides
        // it.
        sortLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }
}
