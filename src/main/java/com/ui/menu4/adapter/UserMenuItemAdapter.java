/*
 * Fills one cell of UserMenuAdapter's inner grid: the entry's icon is loaded into the image view
 * by ImageLoader, and its title is set as the label.
 */
package com.ui.menu4.adapter;

import android.widget.ImageView;

import com.app.business.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnoren.common.image.ImageLoader;
import com.ui.menu4.bean.MenuResult;

import java.util.List;

public class UserMenuItemAdapter extends BaseQuickAdapter<MenuResult.MenuListBean, BaseViewHolder> {
    public UserMenuItemAdapter(List<MenuResult.MenuListBean> data) {
        super(R.layout.user_menu_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuResult.MenuListBean item) {
        bindItem(helper, item);
    }

    /**
     * Called from convert for each bound cell, so a recycled cell gets the new entry's icon and
     * title.
     */
    protected void bindItem(BaseViewHolder helper, MenuResult.MenuListBean item) {
        ImageView view = helper.getView(R.id.ivMenuIcon);
        ImageLoader.load(item.getIcon(), view);
        helper.setText(R.id.tvMenuName, item.getTitle());
    }
}
