/*
 * Binds one grid cell per subcategory item, showing the item's name and its image loaded from the
 * item's URL with a default placeholder. SortRightAdapter hands each section's list to the
 * constructor once per bind, so each grid has its own instance.
 */
package com.ui.menu3.adapter;

import com.app.business.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnoren.common.image.ImageLoader;
import com.ui.menu3.bean.TableCategory;

import java.util.List;

public class SortRightItemAdapter extends BaseQuickAdapter<TableCategory.GeneralClassifyBean.DataBean.InfoBean, BaseViewHolder> {


    public SortRightItemAdapter(List<TableCategory.GeneralClassifyBean.DataBean.InfoBean> data) {
        super(R.layout.sort_right_item_adapter_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TableCategory.GeneralClassifyBean.DataBean.InfoBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, TableCategory.GeneralClassifyBean.DataBean.InfoBean item) {
        helper.setText(R.id.tvTitle, item.getSon_name());
        // The default image is shown in place of the item image until that image loads.
        ImageLoader.loadWithPlaceholder(item.getImgurl(), helper.getView(R.id.ivGoodIcon), R.mipmap.main_icon_img_default);
    }
}
