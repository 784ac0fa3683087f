/*
 * Fetches the top ranking list one page at a time and hands each page to the view along with a
 * result code. loadData resets page and refreshing; loadMore keeps page and clears refreshing, and
 * the response callback reads both. page advances only on success, so after loadData succeeds page
 * is 2. A failed loadMore then reports code 4 and leaves page at 2 for the next try.
 */
package com.ui.menu1.presenter;

import com.elnoren.common.base.BasePresenter;
import com.elnoren.common.net.BaseObserver;
import com.elnoren.common.net.SchedulerTransformer;
import com.elnoren.common.net.utils.ParamsMap;
import com.ui.menu1.bean.GoodsItem;
import com.ui.menu1.contract.SearchListContract;
import com.utils.AccountApi;
import com.utils.ParamsFactory;

public class GoodsListPresenter extends BasePresenter<SearchListContract.View> implements SearchListContract.Presenter {

    /**
     * True yields code 1 or 2 and false yields code 3 or 4. The value is read when the response
     * arrives, not when the request starts.
     */
    private boolean refreshing = true;
    /**
     * One-based page number sent with the next request.
     */
    private int page = 1;

    @Override
    public void loadData() {
        page = 1;
        refreshing = true;
        requestPage();
    }
    @Override
    public void loadMore() {
        // This continues from the current page rather than restarting.
        // refreshing=false turns the result codes into 3 or 4.
        refreshing = false;
        requestPage();
    }

    @Override
    public void requestPage() {
        ParamsMap map = ParamsFactory.create();
        map.put("type", 0);
        map.put("pid_type", 0);
        map.put("page", page);
        AccountApi.getApi().getRankingTop(map)
                .compose(SchedulerTransformer.getTransformer())
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        handleItem((GoodsItem) data);

                    }

                    public void handleItem(GoodsItem item) {
                        view.hideLoading();
                        // Advancing here, and not in requestPage, keeps a failed page eligible for
                        // retry.
                        page++;
                        // 1: first page loaded, 3: next page loaded
                        int type = refreshing ? 1 : 3;
                        view.onGoodsLoaded(item, type);
                    }
                    @Override
                    public void onFailure(Throwable e) {
                        view.hideLoading();
                        // 2: first page failed, 4: next page failed
                        int type = refreshing ? 2 : 4;
                        // On failure the view receives null in place of the item.
                        view.onGoodsLoaded(null, type);
                    }
                });
    }
}
