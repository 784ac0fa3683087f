/*
 * Lists menu groups: each row shows a group's name over a nested four-column grid of its entries,
 * built with UserMenuItemAdapter. Clicks from every inner grid are resolved to their entry and
 * passed to the single MenuItemClickListener given through setListener.
 */
package com.ui.menu4.adapter;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.business.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ui.menu4.bean.MenuResult;

import java.util.List;

public class UserMenuAdapter extends BaseQuickAdapter<MenuResult, BaseViewHolder> {
    /**
     * Null until setListener is called.
     */
    private MenuItemClickListener listener;

    public UserMenuAdapter(List<MenuResult> data) {
        super(R.layout.user_menu_header_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuResult item) {
        bindHeader(helper, item);
    }

    protected void bindHeader(BaseViewHolder helper, MenuResult item) {
        helper.setText(R.id.tvTitleName, item.getMenuName());

        RecyclerView recyclerView = helper.getView(R.id.rvRecyclerView);
        // A new layout manager and inner adapter are made on each bind, so a recycled row never
        // keeps the previous group's entries.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));

        UserMenuItemAdapter itemAdapter = new UserMenuItemAdapter(item.getMenuList());
        recyclerView.setAdapter(itemAdapter);
        itemAdapter.setOnItemClickListener((adapter, view, position) -> onChildItemClick(itemAdapter, adapter, view, position));
    }

    private void onChildItemClick(UserMenuItemAdapter itemAdapter, BaseQuickAdapter adapter, View view, int position) {
        MenuResult.MenuListBean item = itemAdapter.getItem(position);
        // Clicks with no matching entry, or made before a listener is set, are dropped.
        if (item == null) {
            return;
        }
        if (listener != null) {
            listener.onMenuItemClick(item);
        }
    }

    public void setListener(MenuItemClickListener listener) {
        this.listener = listener;
    }

    public interface MenuItemClickListener {
        void onMenuItemClick(MenuResult.MenuListBean bean);
    }
}
