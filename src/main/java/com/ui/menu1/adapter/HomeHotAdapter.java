/*
 * Shows the hot-ranking list by handing each row to a provider chosen by its type. HotItemProvider
 * draws a ranked goods row, and RankMoreProvider draws the entry that opens the full ranking.
 */
package com.ui.menu1.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.ui.menu1.adapter.provider.HotItemProvider;
import com.ui.menu1.adapter.provider.RankMoreProvider;
import com.ui.menu1.bean.GoodsItem;

import java.util.List;

public class HomeHotAdapter extends BaseProviderMultiAdapter<GoodsItem.ListBean> {

    public static final int TYPE_HOT = 0;
    public static final int TYPE_MORE = 1;

    public HomeHotAdapter(@Nullable List<GoodsItem.ListBean> data) {
        super(data);
        addItemProvider(new HotItemProvider());
        addItemProvider(new RankMoreProvider());
    }

    @Override
    protected int getItemType(List<? extends GoodsItem.ListBean> data, int position) {
        // Any item type other than TYPE_MORE falls back to TYPE_HOT, so unknown values render as
        // goods rows.
        if (data.get(position).getItemType() == TYPE_HOT) {
            return TYPE_HOT;
        } else if (data.get(position).getItemType() == TYPE_MORE) {
            return TYPE_MORE;
        }
        return TYPE_HOT;
    }

}
