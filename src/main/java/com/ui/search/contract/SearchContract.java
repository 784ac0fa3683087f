/*
 * Declares the search screen's view and presenter pair: the presenter loads hot keywords, goods
 * lists, recommended goods and paged search results, and the view has callbacks for each kind of
 * result. Every view callback has an empty default body, so an implementing screen overrides only
 * the ones it displays.
 */
package com.ui.search.contract;

import com.elnoren.common.base.BaseContract;
import com.elnoren.common.net.bean.Result;
import com.ui.menu1.bean.GoodsItem;
import com.ui.search.bean.Search;

import java.util.List;

public interface SearchContract {

    interface SearchView extends BaseContract.BaseView {
        /**
         * 搜索热词返回
         */
        default void showHotKeywords(Result<List<String>> hotKeywordResult) {
        }

        /**
         * 返回搜索结果
         */
        default void showSearchResult(Result<Search> searchResult, int loadState) {
        }

        /**
         * 显示商品列表
         */
        default void showGoodsList(GoodsItem item) {
        }

        /**
         * 显示推荐商品
         */
        default void showRecommendGoods(GoodsItem item, int loadState) {
        }
    }

    interface SearchPresenter extends BaseContract.BasePresenter<SearchView> {
        void loadHotKeywords();

        /**
         * 加载商品列表
         */
        void loadGoodsList();

        /**
         * 加载推荐商品
         */
        void loadRecommendGoods();

        /**
         * 加载更多
         */
        void loadMore();

        /**
         * 搜索商品
         */
        void searchGoods(int type, int order, int tmall, int coupon, String keyword);

        /**
         * 加载更多商品
         */
        void loadMoreGoods(int type, int order, int tmall, int coupon, String keyword);
    }
}
