package com.ui.menu1.presenter;

import com.elnoren.common.base.BasePresenter;
import com.elnoren.common.net.BaseObserver;
import com.elnoren.common.net.SchedulerTransformer;
import com.elnoren.common.net.utils.ParamsMap;
import com.ui.menu1.bean.GoodsItem;
import com.ui.menu1.contract.OrderListContract;
import com.utils.AccountApi;
import com.utils.ParamsFactory;

/**
 * Pages through the goods of one category (id) narrowed by a keyword (the category or
 * sub-category name). page always holds the next page to request.
 */
public class CategoryGoodsPresenter extends BasePresenter<OrderListContract.View> implements OrderListContract.Presenter {

    private int categoryId;
    private final String keyword;
    private boolean refreshing = true;
    private int page = 1;

    public CategoryGoodsPresenter(int categoryId, String keyword) {
        this.categoryId = categoryId;
        this.keyword = keyword;
    }

    /**
     * Shows the category with this id from its first page.
     */
    @Override
    public void selectTab(int index) {
        categoryId = index;
        loadData();
    }

    @Override
    public void loadData() {
        page = 1;
        refreshing = true;
        loadPage();
    }

    @Override
    public void loadMore() {
        // The next page: the result codes become 3 or 4.
        refreshing = false;
        loadPage();
    }

    private void loadPage() {
        ParamsMap map = ParamsFactory.create();
        map.put("type", 0);
        map.put("pid_type", 0);
        map.put("cid", categoryId);
        map.put("keyword", keyword);
        map.put("page", page);
        AccountApi.getApi().getCategoryTopRanking(map)
                .compose(SchedulerTransformer.getTransformer())
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver<GoodsItem>() {
                    @Override
                    public void onSuccess(GoodsItem item) {
                        page++;
                        // 1: first page loaded, 3: next page loaded
                        view.onGoodsLoaded(item, refreshing ? 1 : 3);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // 2: first page failed, 4: next page failed
                        view.onGoodsLoaded(null, refreshing ? 2 : 4);
                    }
                });
    }
}
