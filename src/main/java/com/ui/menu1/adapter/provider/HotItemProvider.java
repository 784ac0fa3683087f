/*
 * Draws and handles taps for a goods row in the hot-ranking list. The multi-type adapter picks
 * this provider for rows of type TYPE_HOT, calls convert to bind a row and calls onClick when it
 * is tapped. Both methods cast the untyped data to a goods bean and pass it to the typed bindItem
 * and handleClick. A tap records a tracking event and then opens the goods detail for the row's
 * shop type and item id.
 */
package com.ui.menu1.adapter.provider;

import android.view.View;

import com.app.business.R;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnoren.common.image.ImageLoader;
import com.ui.menu1.adapter.HomeHotAdapter;
import com.ui.menu1.bean.GoodsItem;
import com.utils.EventTracker;
import com.utils.GoodsRouter;

public class HotItemProvider  extends BaseItemProvider {
    /**
     * @return 运行时来确定 BaseItemProvider 与数据的对应关系
     */
    @Override
    public int getItemViewType() {
        return HomeHotAdapter.TYPE_HOT;
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_hot_adapter_item;
    }

    @Override
    public void convert(BaseViewHolder helper, Object data) {
        bindItem(helper, (GoodsItem.ListBean) data);
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, Object data, int position) {
        handleClick(helper, view, (GoodsItem.ListBean) data, position);
    }

    public void handleClick(BaseViewHolder helper, View view, GoodsItem.ListBean data, int position) {
        // The base click handling runs first; tracking and navigation follow, in that order.
        super.onClick(helper, view, data, position);

        EventTracker.track("shangpin", "首页商品点击");
        GoodsRouter.openGoodsDetail(data.getShoptype(), data.getItemid());
    }

    public void bindItem(BaseViewHolder helper, GoodsItem.ListBean item) {
        ImageLoader.loadWithPlaceholder(item.getItempic(),
                helper.getView(R.id.ivGoodIcon), R.mipmap.main_icon_img_default);

        // Layout positions 0, 1 and 2 get the first, second and third badge; any later position
        // hides it, which also clears a badge left on a reused holder.
        int layoutPosition = helper.getLayoutPosition();
        if (layoutPosition == 0) {
            helper.setGone(R.id.ivHotIcon, false);
            helper.setImageResource(R.id.ivHotIcon, R.mipmap.home_hot_first_3x);
        } else if (layoutPosition == 1) {
            helper.setGone(R.id.ivHotIcon, false);
            helper.setImageResource(R.id.ivHotIcon, R.mipmap.home_hot_second_3x);
        } else if (layoutPosition == 2) {
            helper.setGone(R.id.ivHotIcon, false);
            helper.setImageResource(R.id.ivHotIcon, R.mipmap.home_hot_third_3x);
        } else {
            helper.setGone(R.id.ivHotIcon, true);
        }

        helper.setText(R.id.tvGoodsTitle, item.getItemtitle());
        helper.setText(R.id.tvEndPrice, item.getItemendprice());
    }
}
