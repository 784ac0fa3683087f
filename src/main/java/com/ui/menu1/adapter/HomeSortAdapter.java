/*
 * Binds each category to a cell showing its image and name; convert passes to bindCategory, so a
 * subclass can override the binding.
 */
package com.ui.menu1.adapter;

import com.app.business.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnoren.common.image.ImageLoader;
import com.ui.menu1.bean.Category;

public class HomeSortAdapter extends BaseQuickAdapter<Category, BaseViewHolder> {
    public HomeSortAdapter() {
        super(R.layout.home_sort_adapter_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Category item) {
        bindCategory(helper, item);
    }

    protected void bindCategory(BaseViewHolder helper, Category category) {
        // Passes a grey color and the default picture, in that order, as the placeholder and
        // fallback for the category image.
        ImageLoader.loadWithPlaceholderAndFallback(category.getImg(), helper.getView(R.id.ivSort),
                R.color.colorF5F5F5, R.mipmap.main_icon_img_default);
        helper.setText(R.id.tvTitle, category.getName());
    }
}
