/*
 * Binds the right-hand list of subcategory sections. Each row shows a section name and a nested
 * three-column grid of its items, built with SortRightItemAdapter. Tapping a grid item opens
 * SortListActivity with the categoryId set through setCategoryId and the item's name as keyWord.
 * categoryId is one value for all rows and is read when the tap happens, so it reflects whatever
 * was set last.
 */
package com.ui.menu3.adapter;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.business.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ui.menu3.bean.TableCategory;

import java.util.List;

public class SortRightAdapter extends BaseQuickAdapter<TableCategory.GeneralClassifyBean.DataBean, BaseViewHolder> {

    /**
     * Stays 0 until setCategoryId is called.
     */
    private int categoryId;

    public SortRightAdapter() {
        super(R.layout.sort_right_adapter_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, TableCategory.GeneralClassifyBean.DataBean item) {
        bindSection(helper, item);
    }

    protected void bindSection(BaseViewHolder helper, TableCategory.GeneralClassifyBean.DataBean item) {
        helper.setText(R.id.tvTitle, item.getNext_name());
        List<TableCategory.GeneralClassifyBean.DataBean.InfoBean> info = item.getInfo();
        RecyclerView rvItem = helper.getView(R.id.rvItem);
        // A new adapter and layout manager are made on every bind, so a recycled row always gets a
        // grid for its current section's info list.
        SortRightItemAdapter itemAdapter = new SortRightItemAdapter(info);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        rvItem.setLayoutManager(layoutManager);
        rvItem.setAdapter(itemAdapter);
        // The lambda captures this bind's itemAdapter, so the position is looked up in that
        // section's grid, not in the outer list.
        itemAdapter.setOnItemClickListener((adapter, view, position) -> onChildItemClick(itemAdapter, adapter, view, position));
    }

    private void onChildItemClick(SortRightItemAdapter itemAdapter, BaseQuickAdapter adapter, View view, int position) {
        TableCategory.GeneralClassifyBean.DataBean.InfoBean infoBean = itemAdapter.getItem(position);
        // A null entry at that position results in no navigation.
        if (infoBean != null) {
            ARouter.getInstance()
                   .build("/goods/SortListActivity")
                   .withInt("id", categoryId)
                   .withString("keyWord", infoBean.getSon_name())
                   .navigation();
        }
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }
}
