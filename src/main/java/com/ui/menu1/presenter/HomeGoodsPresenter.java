/*
 * Pages through the 9.9 list from getNineDotNineRanking. page is raised only after a successful
 * load, so a failed loadMore asks for the same page next time. The refreshing flag, set by
 * loadData or loadMore, decides whether the result is reported as a first-page code (1 or 2) or a
 * next-page code (3 or 4).
 */
package com.ui.menu1.presenter;

import com.elnoren.common.base.BasePresenter;
import com.elnoren.common.net.BaseObserver;
import com.elnoren.common.net.SchedulerTransformer;
import com.elnoren.common.net.utils.ParamsMap;
import com.ui.menu1.bean.GoodsItem;
import com.ui.menu1.contract.RankListContract;
import com.utils.AccountApi;
import com.utils.ParamsFactory;

/**
 * Pages through the 9.9 list. page always holds the next page to request.
 */
public class HomeGoodsPresenter extends BasePresenter<RankListContract.View> implements RankListContract.Presenter {

    /**
     * Starts true, so a bare requestPage before any other call reports codes 1 or 2.
     */
    private boolean refreshing = true;
    private int page = 1;

    @Override
    public void loadData() {
        // Resetting page before the request makes a refresh always start from page 1, whatever was
        // loaded before.
        page = 1;
        refreshing = true;
        requestPage();
    }

    @Override
    public void loadMore() {
        // The next page: the result codes become 3 or 4.
        refreshing = false;
        // page is not touched here. For example, after loadData succeeds page is 2, so this asks
        // for 2. If that fails, page stays 2 and the next call asks for 2 again.
        requestPage();
    }

    @Override
    public void requestPage() {
        // Public, and it sends the current page without resetting anything, so calling it directly
        // repeats or continues in the current mode.
        ParamsMap map = ParamsFactory.create();
        map.put("type", 0);
        map.put("pid_type", 0);
        map.put("page", page);
        AccountApi.getApi().getNineDotNineRanking(map)
                .compose(SchedulerTransformer.getTransformer())
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver<GoodsItem>() {
                    @Override
                    public void onSuccess(GoodsItem item) {
                        // hideLoading runs on both success and failure, before the result is
                        // delivered.
                        view.hideLoading();
                        page++;
                        // 1: first page loaded, 3: next page loaded
                        view.onGoodsLoaded(item, refreshing ? 1 : 3);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        view.hideLoading();
                        // 2: first page failed, 4: next page failed
                        view.onGoodsLoaded(null, refreshing ? 2 : 4);
                    }
                });
    }
}
