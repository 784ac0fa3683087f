/*
 * Defines a presenter and view pair for a goods list loaded per int type; showGoodsList defaults
 * to a no-op, so a view need not implement it.
 */
package com.ui.user.contract;

import com.elnoren.common.base.BaseContract;
import com.ui.menu1.bean.GoodsItem;

import java.util.List;

public interface LastViewListContract {

    interface LastViewListPresenter extends BaseContract.BasePresenter<LastViewListView>{
        void loadPage(int type);
        void requestPage(int type);
        void loadMore(int type);
    }

    interface LastViewListView extends BaseContract.BaseView{

        default void showGoodsList(List<GoodsItem.ListBean> list, int loadState){};

    }
}
