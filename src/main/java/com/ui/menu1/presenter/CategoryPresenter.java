/*
 * Loads the home categories and the recommend goods of one store type, one page at a time. Each
 * goods page is fetched with getRankingIndex, and the page number is stored only after success.
 * Because of that, a failed next page is asked for again with the same number. The field page is
 * one counter shared by every type, so it always holds the last page loaded for whichever type
 * loaded last.
 */
package com.ui.menu1.presenter;

import com.elnoren.common.base.BasePresenter;
import com.elnoren.common.net.BaseObserver;
import com.elnoren.common.net.SchedulerTransformer;
import com.elnoren.common.net.utils.ParamsMap;
import com.ui.menu1.bean.Category;
import com.ui.menu1.bean.GoodsItem;
import com.ui.menu1.contract.CategoryContract;
import com.utils.AccountApi;
import com.utils.ParamsFactory;

import java.util.List;

/**
 * The home tabs (categories) and the recommend list, paged per store type (0 Taobao, 1
 * Pinduoduo, 2 JD). Goods pages reach the view with the load codes 1 (first page), 2 (first page
 * failed), 3 (next page), 4 (next page failed).
 */
public class CategoryPresenter extends BasePresenter<CategoryContract.View> implements CategoryContract.Presenter {

    /**
     * The last goods page shown; load-more asks for the one after it.
     */
    private int page = 1;

    @Override
    public void loadCategories() {
        // The request carries only the uid from ParamsFactory.
        ParamsMap map = ParamsFactory.create();
        AccountApi.getApi().getCategories(map)
                .compose(SchedulerTransformer.getTransformer())
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver<List<Category>>() {
                    @Override
                    public void onSuccess(List<Category> data) {
                        view.onCategoriesLoaded(data);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // A failed category load clears the view instead of keeping the old tabs.
                        view.onDataCleared();
                    }
                });
    }

    @Override
    public void loadNextPage(int type) {
        // The next page is derived from the last successful one: after page 3 loads, this asks for
        // 4. If page 4 fails, page stays 3, so the next call asks for 4 again.
        loadGoodsPage(type, page + 1);
    }

    @Override
    public void loadFirstPage(int type) {
        // Asking for page 1 sets the counter back to 1, but only once that page loads.
        loadGoodsPage(type, 1);
    }

    @Override
    public void loadGoodsPage(int type, int page) {
        ParamsMap map = ParamsFactory.create();
        map.put("type", type);
        // pid_type is always 0 here; only type and page vary.
        map.put("pid_type", 0);
        map.put("page", page);
        AccountApi.getApi().getRankingIndex(map)
                .compose(SchedulerTransformer.getTransformer())
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver<GoodsItem>() {
                    @Override
                    public void onSuccess(GoodsItem item) {
                        // CategoryPresenter.this is needed because the parameter page hides the
                        // field.
                        CategoryPresenter.this.page = page;
                        // The code depends on the requested page, not on the stored one: page 1
                        // gives 1, any other page gives 3.
                        view.onGoodsLoaded(item, page == 1 ? 1 : 3);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        view.onGoodsLoaded(null, page == 1 ? 2 : 4);
                    }
                });
    }
}
