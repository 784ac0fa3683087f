/*
 * Loads three independent pieces of the home screen: banners, the first page of the top ranking,
 * and the index slides. No request uses bindToLifecycle. Instead, each callback checks that view
 * is non-null before delivering, so results that arrive while view is null are dropped. No loading
 * indicator is shown and every failure is ignored. The three calls share no state and can be made
 * in any order.
 */
package com.ui.menu1.presenter;

import com.elnoren.common.base.BasePresenter;
import com.elnoren.common.net.BaseObserver;
import com.elnoren.common.net.SchedulerTransformer;
import com.elnoren.common.net.bean.Result;
import com.elnoren.common.net.utils.ParamsMap;
import com.ui.menu1.bean.Banner;
import com.ui.menu1.bean.GoodsItem;
import com.ui.menu1.bean.IndexSlide;
import com.ui.menu1.contract.BannerContract;
import com.utils.AccountApi;
import com.utils.ParamsFactory;

import java.util.List;

public class HomePresenter extends BasePresenter<BannerContract.View> implements BannerContract.Presenter {
    @Override
    public void loadBanners() {
        ParamsMap map = ParamsFactory.create();
        // Banners are requested with type 1, while the ranking below uses type 0.
        map.put("type", 1);
        AccountApi.getApi().getBanners(map)
                .compose(SchedulerTransformer.getTransformer())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        // The banner response is a bare List, not a Result, and the element type
                        // is taken on trust from handleBanners.
                        handleBanners((List) data);
                    }
                    public void handleBanners(List<Banner> banners) {
                        // Without a lifecycle binding the response can outlive the screen; this
                        // check keeps it from touching a missing view.
                        if (view != null) {
                            view.onBannersLoaded(banners);
                        }
                    }
                    @Override
                    public void onFailure(Throwable e) {
                    }
                });
    }

    @Override
    public void loadHotGoods() {
        ParamsMap map = ParamsFactory.create();
        map.put("type", 0);
        map.put("pid_type", 0);
        // Always page 1, with the same endpoint and parameters that GoodsListPresenter uses for
        // its first page. There is no paging state here.
        map.put("page", 1);
        AccountApi.getApi().getRankingTop(map)
                .compose(SchedulerTransformer.getTransformer())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        handleItem((GoodsItem) data);
                    }

                    public void handleItem(GoodsItem item) {
                        if (view != null) {
                            view.onHotGoodsLoaded(item);
                        }
                    }
                    @Override
                    public void onFailure(Throwable e) {
                    }
                });
    }

    @Override
    public void loadSlides() {
        ParamsMap map = ParamsFactory.create();
        // The slides request carries only what ParamsFactory supplies by default.
        AccountApi.getApi().getIndexSlides(map)
                .compose(SchedulerTransformer.getTransformer())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        handleResult((Result) data);
                    }
                    // Slides arrive wrapped in a Result, so the view must inspect it, unlike the
                    // banners, which come as a plain list.
                    public void handleResult(Result<List<IndexSlide>> result) {
                        if (view != null) {
                            view.onSlidesResult(result);
                        }
                    }
                    @Override
                    public void onFailure(Throwable e) {
                    }
                });
    }
}
