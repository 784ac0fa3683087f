package com.ui.search.contract;

import com.elnoren.common.base.BaseContract;
import com.elnoren.common.net.bean.Result;
import com.ui.menu1.bean.GoodsItem;
import com.ui.search.bean.Search;

import java.util.List;

public interface SearchContract {

    /**
     * Every callback has an empty default, so a view overrides only the results it cares about and
     * ignores the rest.
     */
    interface SearchView extends BaseContract.BaseView {
        /**
         * 搜索热词返回
         */
        default void showHotKeywords(Result<List<String>> hotKeywordResult) {
        }

        /**
         * 返回搜索结果
         */
        default void showSearchResult(Result<Search> searchResult, int retCount) {
        }

        /**
         * 显示商品详情
         */
        default void showGoodsDetail(GoodsItem item) {
        }

        /**
         * 显示商品项
         */
        default void showGoodsItem(GoodsItem item, int position) {
        }
    }

    interface SearchPresenter extends BaseContract.BasePresenter<SearchView> {
        void loadHotKeywords();

        /**
         * 删除历史记录
         */
        void clearHistory();

        /**
         * 搜索历史记录
         */
        void loadHistory();

        /**
         * 加载更多
         */
        void loadMore();

        /**
         * 搜索商品
         */
        void searchGoods(int type, int page, int pageSize, int platform, String keywords);

        /**
         * 加载更多商品
         */
        void loadMoreGoods(int type, int page, int pageSize, int platform, String keywords);
    }
}
