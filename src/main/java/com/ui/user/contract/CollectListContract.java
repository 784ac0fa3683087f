/*
 * Pairs a goods list view with a presenter whose requests each take an int type; results come back
 * through showGoodsList with a load state.
 */
package com.ui.user.contract;

import com.elnoren.common.base.BaseContract;
import com.ui.menu1.bean.GoodsItem;

import java.util.List;

public interface CollectListContract {

    interface CollectListPresenter extends BaseContract.BasePresenter<CollectListView>{
        void loadPage(int type);
        void requestPage(int type);
        void loadMore(int type);
    }

    interface CollectListView extends BaseContract.BaseView{

        default void showGoodsList(List<GoodsItem.ListBean> list, int loadState){};

    }
}
