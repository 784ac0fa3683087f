/*
 * Draws the trailing row of the hot-ranking list that leads to the full ranking page. The
 * multi-type adapter picks this provider for rows of type TYPE_MORE. Its layout takes no data from
 * the bean, so bindItem does nothing, and a tap navigates through ARouter to the rank list route.
 */
package com.ui.menu1.adapter.provider;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.business.R;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ui.menu1.adapter.HomeHotAdapter;
import com.ui.menu1.bean.GoodsItem;

public class RankMoreProvider extends BaseItemProvider {
    /**
     * @return 运行时来确定 BaseItemProvider 与数据的对应关系
     */
    @Override
    public int getItemViewType() {
        return HomeHotAdapter.TYPE_MORE;
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_hot_more_item;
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
        super.onClick(helper, view, data, position);

        // Navigation goes by route path, so the target page must be registered under exactly this
        // path.
        ARouter.getInstance().build("/goods/RankListActivity").navigation();
    }

    public void bindItem(BaseViewHolder helper, GoodsItem.ListBean item) {
    }
}
