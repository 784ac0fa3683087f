/*
 * Defines the MVP contract for the order list: the presenter selects a tab and loads pages, and
 * the view receives goods with a load code.
 */
package com.ui.menu1.contract;

import com.elnoren.common.base.BaseContract;
import com.ui.menu1.bean.GoodsItem;

public interface OrderListContract {

    interface View extends BaseContract.BaseView {
        /**
         * The empty default lets a view leave this callback out.
         */
        default void onGoodsLoaded(GoodsItem goods,int loadType){}
    }

    interface Presenter extends BaseContract.BasePresenter<View> {
        /**
         * Switching tabs selects the index.
         */
        void selectTab(int index);
        void loadData();
        void loadMore();
    }
}
