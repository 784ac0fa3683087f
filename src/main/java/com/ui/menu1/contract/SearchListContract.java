package com.ui.menu1.contract;

import com.elnoren.common.base.BaseContract;
import com.ui.menu1.bean.GoodsItem;

/**
 * @功能:商品列表
 */
public interface SearchListContract {

    /**
     * A page of goods arrives with its load code.
     */
    interface View extends BaseContract.BaseView {

        default void onGoodsLoaded(GoodsItem goods,int loadType){}
    }

    interface Presenter extends BaseContract.BasePresenter<View> {

        /**
         * Initial load; loadMore goes on with the next page and requestPage sends the request.
         */
        void loadData();

        void loadMore();

        void requestPage();
    }
}
