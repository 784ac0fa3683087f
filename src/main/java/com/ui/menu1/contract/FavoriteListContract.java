package com.ui.menu1.contract;

import com.elnoren.common.base.BaseContract;
import com.ui.menu1.bean.GoodsItem;

/**
 * Contract for the favorites list screen.
 */
public interface FavoriteListContract {

    /**
     * A page of goods arrives with its load code.
     */
    interface View extends BaseContract.BaseView {
        default void onGoodsLoaded(GoodsItem goods,int loadType){}
    }

    interface Presenter extends BaseContract.BasePresenter<View> {
        void loadData();
        void loadMore();
        void requestPage();
    }
}
