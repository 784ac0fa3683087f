/*
 * Shows a full-width popup that lays categories out in a four-column grid. When a cell is tapped,
 * the popup broadcasts that cell's position and then closes itself. initView must run before
 * initAdapter, and initAdapter before initListener, because each one uses fields that the previous
 * step sets. showCategories fills the grid; a null or empty list leaves the current contents as
 * they are.
 */
package com.ui.menu1.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.business.R;
import com.app.constants.AppConstants;
import com.blankj.utilcode.util.CollectionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.elnoren.common.base.BasePopup;
import com.ui.menu1.adapter.HomeSortAdapter;
import com.ui.menu1.bean.Category;
import com.umeng.socialize.utils.ContextUtil;

import java.util.List;

public class HomeSortPopup extends BasePopup {

    private ImageView closeView;
    private RecyclerView sortList;
    private HomeSortAdapter sortAdapter;

    public HomeSortPopup(Context context) {
        super(context);

        // The popup is as tall as its content and as wide as its parent.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_sort_popup;
    }

    @Override
    protected void initView() {
        closeView = contentView.findViewById(R.id.ivClose);
        sortList = contentView.findViewById(R.id.rvSort);
    }

    @Override
    protected void initAdapter() {
        sortAdapter = new HomeSortAdapter();

        // Four columns, so a list of nine categories fills two full rows and leaves one cell on a
        // third row.
        GridLayoutManager manager = new GridLayoutManager(ContextUtil.getContext(), 4);
        sortList.setLayoutManager(manager);
        sortList.setAdapter(sortAdapter);
    }

    @Override
    protected void initData() {

    }

    private void onCloseClick(View view) {
        dismiss();
    }

    @Override
    protected void initListener() {
        closeView.setOnClickListener(view -> onCloseClick(view));
        // BaseQuickAdapter reports the clicked position. That position is what onItemClick posts.
        sortAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Receivers get only the position, not the Category, so they must read it against the same
        // list that was passed to showCategories.
        LiveEventBus.get(AppConstants.EventKeys.sortClickKey, Integer.class).post(position);
        dismiss();
    }

    public void showCategories(List<Category> categories) {
        // CollectionUtils.size treats null as 0, so neither null nor an empty list replaces the
        // current data.
        if (CollectionUtils.size(categories) > 0) {
            sortAdapter.setNewData(categories);
        }
    }
}
