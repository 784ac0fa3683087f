/*
 * Pages the current user's recently viewed goods for one goods type. loadPage restarts at page 1
 * as a refresh, loadMore keeps the page counter, and both go through requestPage, which sends uid,
 * type, pid_type 0 and the current page. After each response the view gets the list, or null on
 * failure, with a code that separates refresh from append and success from failure.
 */
package com.ui.user.presenter;

import com.elnoren.common.base.BasePresenter;
import com.elnoren.common.cache.UserPrefs;
import com.elnoren.common.net.BaseObserver;
import com.elnoren.common.net.SchedulerTransformer;
import com.elnoren.common.net.utils.ParamsMap;
import com.ui.menu1.bean.GoodsItem;
import com.ui.user.contract.LastViewListContract;
import com.utils.AccountApi;
import com.utils.ParamsFactory;

import java.util.List;

public class GoodsListPresenter extends BasePresenter<LastViewListContract.LastViewListView> implements LastViewListContract.LastViewListPresenter {
    private int goodsType;
    /**
     * Next page to request; it advances only after a successful response, so a failed load-more
     * asks for the same page again. For example, loadPage requests 1 and leaves 2, then loadMore
     * requests 2 and leaves 3.
     */
    private int pageNo = 1;
    /**
     * Chooses the result codes below; loadPage sets it and loadMore clears it before each request.
     */
    private boolean isRefresh = true;

    @Override
    public void loadPage(int type) {
        // Resetting before the request makes a refresh always start from the first page.
        pageNo = 1;
        isRefresh = true;
        goodsType = type;
        requestPage(goodsType);
    }

    @Override
    public void loadMore(int type) {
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
        AccountApi.getApi().getLastViewList(params)
                .compose(SchedulerTransformer.getTransformer())
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        handleList((List<GoodsItem.ListBean>) data);
                    }

                    public void handleList(List<GoodsItem.ListBean> list) {
                        // Advances for any successful response, even one with an empty list.
                        pageNo++;
                        // 1: refreshed, 3: more loaded
                        int type = isRefresh ? 1 : 3;
                        view.showGoodsList(list, type);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // 2: refresh failed, 4: load more failed
                        int errorType = isRefresh ? 2 : 4;
                        view.showGoodsList(null, errorType);
                    }
                });
    }
}
