/*
 * Loads the category table for CategoryContract's view. loadCategories shows the loading state,
 * sends the common parameters from ParamsFactory, switches threads through SchedulerTransformer
 * and binds the request to the view's lifecycle. Both outcomes hide the loading state: success
 * passes the body to showCategories, and failure calls showEmpty.
 */
package com.ui.menu3.presenter;

import com.elnoren.common.base.BasePresenter;
import com.elnoren.common.net.BaseObserver;
import com.elnoren.common.net.SchedulerTransformer;
import com.elnoren.common.net.utils.ParamsMap;
import com.ui.menu3.bean.TableCategory;
import com.ui.menu3.category.CategoryContract;
import com.utils.AccountApi;
import com.utils.ParamsFactory;

public class CategoryPresenter extends BasePresenter<CategoryContract.CategoryView> implements CategoryContract.CategoryPresenter {
    @Override
    public void loadCategories() {
        view.showLoading();
        ParamsMap params = ParamsFactory.create();
        AccountApi.getApi()
                .getTableCategories(params)
                .compose(SchedulerTransformer.getTransformer())
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver<TableCategory>() {
                    @Override
                    public void onSuccess(TableCategory result) {
                        onCategoriesLoaded(result);
                    }

                    public void onCategoriesLoaded(TableCategory result) {
                        view.hideLoading();
                        view.showCategories(result);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        view.hideLoading();
                        view.showEmpty();
                    }
                });
    }
}
