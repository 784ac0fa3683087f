package com.ui.menu1.contract;

import com.elnoren.common.base.BaseContract;
import com.ui.menu1.bean.GoodsItem;

/**
 * @功能:商品列表
 */
public interface SearchListContract {

    /**
     * Item clicks pass the item and its list position.
     */
    interface View extends BaseContract.BaseView {

        default void onItemClick(GoodsItem goods,int position){}
    }

    interface Presenter extends BaseContract.BasePresenter<View> {

        /**
         * Initial load; refreshData and loadMore cover pull-to-refresh and paging.
         */
        void loadData();

        void refreshData();

        void loadMore();
    }
}
