package com.ui.menu1.contract;

import com.elnoren.common.base.BaseContract;
import com.ui.menu1.bean.GoodsItem;

/**
 * Contract for the favorites list screen.
 */
public interface FavoriteListContract {

    /**
     * Item clicks pass the item and its list position.
     */
    interface View extends BaseContract.BaseView {
        default void onItemClick(GoodsItem goodsItem,int position){}
    }

    interface Presenter extends BaseContract.BasePresenter<View> {
        void loadData();
        void refreshData();
        void loadMore();
    }
}
