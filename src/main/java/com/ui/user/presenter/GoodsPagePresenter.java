/*
 * Pages the current user's collected goods for one goods type from the collect-list endpoint.
 * loadPage restarts at page 1 as a refresh and loadMore keeps the page counter; both send uid,
 * type, pid_type 0 and the current page through requestPage. Both callbacks hide the view's
 * loading state before handing over the list, or null on failure, with a code that separates
 * refresh from append and success from failure.
 */
package com.ui.user.presenter;

import com.elnoren.common.base.BasePresenter;
import com.elnoren.common.cache.UserPrefs;
import com.elnoren.common.net.BaseObserver;
import com.elnoren.common.net.SchedulerTransformer;
import com.elnoren.common.net.utils.ParamsMap;
import com.ui.menu1.bean.GoodsItem;
import com.ui.user.contract.CollectListContract;
import com.utils.AccountApi;
import com.utils.ParamsFactory;

import java.util.List;

public class GoodsPagePresenter extends BasePresenter<CollectListContract.CollectListView> implements CollectListContract.CollectListPresenter {
    private int goodsType;
    /**
     * Next page to request, advanced only on success, so a failed load-more repeats the same page;
     * for example, loadPage requests 1 and leaves 2, and the next loadMore requests 2.
     */
    private int pageNo = 1;
    /**
     * Read inside the callbacks to pick the result codes; set by loadPage or loadMore before each
     * request.
     */
    private boolean isRefresh = true;

    @Override
    public void loadPage(int type) {
        // A refresh always restarts from the first page.
        pageNo = 1;
        isRefresh = true;
        goodsType = type;
        requestPage(goodsType);
    }

    @Override
    public void loadMore(int type) {
        // Loads the next page: pageNo is kept and isRefresh is cleared.
        isRefresh = false;
        goodsType = type;
        requestPage(goodsType);
    }

    @Override
    public void requestPage(int type) {
        goodsType = type;
        ParamsMap params = ParamsFactory.create();
        params.put("uid", UserPrefs.getInstance().getUid());
        params.put("type", goodsType);
        params.put("pid_type", 0);
        params.put("page", pageNo);
        AccountApi.getApi().getCollectList(params)
                .compose(SchedulerTransformer.getTransformer())
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        handleList((List<GoodsItem.ListBean>) data);
                    }

                    public void handleList(List<GoodsItem.ListBean> list) {
                        view.hideLoading();
                        // Advances for every successful response, including an empty list.
                        pageNo++;
                        // 1: refreshed, 3: more loaded
                        int type = isRefresh ? 1 : 3;
                        view.showGoodsList(list, type);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        view.hideLoading();
                        // 2: refresh failed, 4: load more failed
                        int errorType = isRefresh ? 2 : 4;
                        view.showGoodsList(null, errorType);
                    }
                });
    }
}
