/*
 * Runs the search screen's network requests and passes each result to the view with a load-state
 * code. searchGoods stores the type, order, filter flags and keyword, resets paging and requests
 * page 1, and loadMore replays the stored values for the next page. page and firstLoad are shared
 * by the request methods and their callbacks. page advances only after a successful search, and
 * firstLoad picks codes 1 and 2 (first load, success or failure) or 3 and 4 (later loads). The
 * recommendation, goods-list and hot-keyword requests are one-shot calls that never touch page.
 */
package com.ui.search.presenter;

import com.blankj.utilcode.util.AppUtils;
import com.elnoren.common.base.BasePresenter;
import com.elnoren.common.net.BaseObserver;
import com.elnoren.common.net.SchedulerTransformer;
import com.elnoren.common.net.bean.Result;
import com.elnoren.common.net.utils.ParamsMap;
import com.ui.menu1.bean.GoodsItem;
import com.ui.search.bean.Search;
import com.ui.search.contract.SearchContract;
import com.utils.AccountApi;
import com.utils.ParamsFactory;

import java.util.List;

public class SearchPresenter extends BasePresenter<SearchContract.SearchView> implements SearchContract.SearchPresenter {

    /**
     * Search inputs kept by searchGoods so that loadMore can repeat them; until searchGoods runs
     * they hold 0 and a null keyword.
     */
    private int goodsType;
    private int orderType;
    private int isTmall;
    private int isCoupon;
    private String keyword;
    /**
     * True after searchGoods and false after loadMore; it also decides the load-state codes for
     * loadRecommendGoods.
     */
    private boolean firstLoad = true;
    /**
     * Page of the next search request, starting at 1.
     */
    private int page = 1;

    public int getPage() {
        return page;
    }

    @Override
    public void searchGoods(int type, int order, int tmall, int coupon,String keyword) {
        this.goodsType = type;
        this.orderType = order;
        this.isTmall = tmall;
        this.isCoupon = coupon;
        this.keyword = keyword;
        this.page = 1;
        this.firstLoad = true;

        loadMoreGoods(type, order, tmall, coupon,keyword);
    }

    @Override
    public void loadMore() {
        // Clears firstLoad so this result reports code 3 or 4, and sends the stored inputs with
        // the current page.
        this.firstLoad = false;

        loadMoreGoods(goodsType, orderType, isTmall, isCoupon,keyword);
    }

    @Override
    public void loadMoreGoods(int type, int order, int tmall, int coupon,String keyword) {
        ParamsMap params = ParamsFactory.create();
        params.put("type", type);
        params.put("pid_type", 0);
        params.put("page", page);
        params.put("order", order);
        params.put("is_tmall", tmall);
        params.put("is_coupon", coupon);
        params.put("keyword", keyword);
        params.put("version", AppUtils.getAppVersionName());

        //请求数据
        AccountApi.getApi().searchIndex(params)
                //处理线程调度
                .compose(SchedulerTransformer.getTransformer())
                .compose(view.bindToLifecycle())
                //发送请求
                .subscribe(new BaseObserver<Result<Search>>() {
                    @Override
                    public void onSuccess(Result<Search> result) {
                        handleSearchResult(result);
                    }

                    //查询结果
                    private void handleSearchResult(Result<Search> result){
                        view.hideLoading();

                        // Example: searchGoods then success reports 1 and page becomes 2; loadMore
                        // then success reports 3 and page becomes 3.
                        int loadState;
                        if (firstLoad) {
                            loadState = 1;//显示内容
                        } else {
                            loadState = 3;
                        }

                        view.showSearchResult(result, loadState);

                        // The page advances only on success, so after a failure the next loadMore
                        // asks for the same page again. It advances after the view has read
                        // getPage(), which tells a first page (1) from later ones.
                        page+=1;
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        view.hideLoading();

                        // Failure passes a null result with code 2 or 4 and leaves page unchanged.
                        int loadState;
                        if (firstLoad) {
                            loadState = 2;//错误
                        } else {
                            loadState = 4;
                        }
                        view.showSearchResult(null, loadState);
                    }
                });
    }

    @Override
    public void loadRecommendGoods() {
        ParamsMap params = ParamsFactory.create();
        // Always asks for page 1 with type 0, yet the load state still follows firstLoad, so after
        // a loadMore the result is reported as 3 or 4. Unlike the search, neither callback calls
        // hideLoading.
        params.put("type", 0);
        params.put("pid_type", 0);
        params.put("page", 1);

        //请求数据
        AccountApi.getApi().getRankingIndex(params)
                //处理线程调度
                .compose(SchedulerTransformer.getTransformer())
                .compose(view.bindToLifecycle())
                //发送请求
                .subscribe(new BaseObserver<GoodsItem>() {
                    @Override
                    public void onSuccess(GoodsItem data) {
                        handleRecommendGoods(data);
                    }

                    //查询结果
                    private void handleRecommendGoods(GoodsItem data){
                        int loadState;
                        if (firstLoad) {
                            loadState = 1;//显示内容
                        } else {
                            loadState = 3;
                        }

                        view.showRecommendGoods(data, loadState);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        int loadState;
                        if (firstLoad) {
                            loadState = 2;//错误
                        } else {
                            loadState = 4;
                        }
                        view.showRecommendGoods(null, loadState);
                    }
                });
    }

    @Override
    public void loadGoodsList() {
        // Shows loading first; both callbacks hide it, and a failure reports nothing else to the
        // view.
        view.showLoading();

        // No fields are added beyond those that ParamsFactory.create provides.
        ParamsMap params = ParamsFactory.create();

        //请求数据
        AccountApi.getApi().searchGoods(params)
                //处理线程调度
                .compose(SchedulerTransformer.getTransformer())
                .compose(view.bindToLifecycle())
                //发送请求
                .subscribe(new BaseObserver<GoodsItem>() {
                    @Override
                    public void onSuccess(GoodsItem data) {
                        handleGoodsList(data);
                    }

                    private void handleGoodsList(GoodsItem data){
                        view.hideLoading();

                        view.showGoodsList(data);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        view.hideLoading();
                    }
                });
    }

    @Override
    public void loadHotKeywords() {
        // Unlike the other requests, this chain has no view lifecycle binding. Both callbacks call
        // hideLoading, and a failure shows no keywords.
        ParamsMap params = ParamsFactory.create();

        //请求数据
        AccountApi.getApi().getSearchKeywords(params)
                //处理线程调度
                .compose(SchedulerTransformer.getTransformer())
                //发送请求
                .subscribe(new BaseObserver<Result<List<String>>>() {
                    @Override
                    public void onSuccess(Result<List<String>> result) {
                        handleKeywords(result);
                    }

                    //查询结果
                    private void handleKeywords(Result<List<String>> result){
                        view.hideLoading();

                        view.showHotKeywords(result);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        view.hideLoading();
                    }
                });
    }
}
