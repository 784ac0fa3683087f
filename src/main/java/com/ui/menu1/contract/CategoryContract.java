package com.ui.menu1.contract;

import com.elnoren.common.base.BaseContract;
import com.ui.menu1.bean.Category;
import com.ui.menu1.bean.GoodsItem;

import java.util.List;

/**
 * Contract for the category screen, with top-level categories, subcategories and pages of goods.
 */
public interface CategoryContract {

    interface View extends BaseContract.BaseView {

        /**
         * Lets the view empty its goods list before a newly selected category loads.
         */
        default void onDataCleared(){}

        default void onCategoriesLoaded(List<Category> categories){}

        default void onGoodsLoaded(GoodsItem goods,int loadType){}
    }

    interface Presenter extends BaseContract.BasePresenter<View> {

        void loadCategories();

        void loadNextPage(int type);

        void loadFirstPage(int type);

        /**
         * Pages are requested per store type, so a page number only has meaning together with
         * type.
         */
        void loadGoodsPage(int type, int page);
    }
}
