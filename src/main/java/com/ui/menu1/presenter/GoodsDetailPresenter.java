/*
 * Drives the goods detail screen for three platforms. The save and history methods tag each
 * platform with a type code: 0 for Taobao, 1 for Pinduoduo and 2 for JD. Every request builds its
 * parameters with ParamsFactory and passes through SchedulerTransformer and view.bindToLifecycle.
 * Its typed result then goes to exactly one view callback. The detail, image, MkPwd and save
 * requests show loading first and hide it on both success and failure. The collect check,
 * similar-goods, last-view and auth requests never touch loading and drop their failures silently.
 */
package com.ui.menu1.presenter;

import com.elnoren.common.base.BasePresenter;
import com.elnoren.common.net.BaseObserver;
import com.elnoren.common.net.SchedulerTransformer;
import com.elnoren.common.net.bean.Result;
import com.elnoren.common.net.utils.ParamsMap;
import com.elnoren.common.cache.UserPrefs;
import com.ui.menu1.bean.CheckAuth;
import com.ui.menu1.bean.Collect;
import com.ui.menu1.bean.GoodsItem;
import com.ui.menu1.bean.GoodsJdDetail;
import com.ui.menu1.bean.GoodsPinduoduoDetail;
import com.ui.menu1.bean.GoodsTaobaoDetail;
import com.ui.menu1.bean.MkPwd;
import com.ui.menu1.contract.GoodsDetailContract;
import com.utils.AccountApi;
import com.utils.ParamsFactory;

import java.util.List;

public class GoodsDetailPresenter extends BasePresenter<GoodsDetailContract.View> implements GoodsDetailContract.Presenter {

    /**
     * Fetches the Taobao detail by itemid and hands the whole Result to the view, which must
     * inspect its contents itself. On failure only the loading indicator is cleared and the view
     * gets no result callback.
     */
    @Override
    public void requestTaobaoDetail(String goodsId) {
        view.showLoading();
        ParamsMap map = ParamsFactory.create();
        map.put("itemid", goodsId);
        AccountApi.getApi().getTaobaoGoodsDetail(map)
                .compose(SchedulerTransformer.getTransformer())
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        // Generics are erased, so this cast checks only for Result; the
                        // GoodsTaobaoDetail payload type comes from handleResult's parameter.
                        handleResult((Result) data);
                    }

                    public void handleResult(Result<GoodsTaobaoDetail> result) {
                        view.hideLoading();
                        view.onTaobaoDetailResult(result);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        view.hideLoading();
                    }
                });
    }

    /**
     * Same flow as the Taobao request, but it calls the Pinduoduo detail endpoint and reports
     * through onPddDetailResult. A failure again only hides loading.
     */
    @Override
    public void requestPinduoduoDetail(String goodsId) {
        view.showLoading();
        ParamsMap map = ParamsFactory.create();
        map.put("itemid", goodsId);
        AccountApi.getApi().getPinduoduoGoodsDetail(map)
                .compose(SchedulerTransformer.getTransformer())
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        handleResult((Result) data);
                    }

                    public void handleResult(Result<GoodsPinduoduoDetail> result) {
                        view.hideLoading();
                        view.onPddDetailResult(result);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        view.hideLoading();
                    }
                });
    }

    /**
     * Same flow for JD: the item id goes to the JD detail endpoint, and a success reaches
     * onJdDetailResult.
     */
    @Override
    public void requestJdDetail(String goodsId) {
        view.showLoading();
        ParamsMap map = ParamsFactory.create();
        map.put("itemid", goodsId);
        AccountApi.getApi().getJdGoodsDetail(map)
                .compose(SchedulerTransformer.getTransformer())
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        handleResult((Result) data);
                    }

                    public void handleResult(Result<GoodsJdDetail> result) {
                        view.hideLoading();
                        view.onJdDetailResult(result);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        view.hideLoading();
                    }
                });
    }

    /**
     * Requests the detail image URL for an item and passes it wrapped in a Result of String. A
     * failure just hides loading.
     */
    @Override
    public void requestDetailImageUrl(String goodsId) {
        view.showLoading();
        ParamsMap map = ParamsFactory.create();
        map.put("itemid", goodsId);
        AccountApi.getApi().getDetailImageUrl(map)
                .compose(SchedulerTransformer.getTransformer())
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        handleResult((Result) data);
                    }

                    public void handleResult(Result<String> result) {
                        view.hideLoading();
                        view.onDetailImageUrlResult(result);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        view.hideLoading();
                    }
                });
    }

    /**
     * Sends the item id, title, image URL, pid_type 0 and the current user's uid, and delivers the
     * MkPwd result to the view. The uid is read from UserPrefs at the moment of the call.
     */
    @Override
    public void requestMkPwd(String goodsId, String title, String pictureUrl) {
        view.showLoading();
        ParamsMap map = ParamsFactory.create();
        map.put("itemid", goodsId);
        map.put("title", title);
        map.put("imgurl", pictureUrl);
        map.put("pid_type", 0);
        map.put("uid", UserPrefs.getInstance().getUid());
        AccountApi.getApi().getMkPwd(map)
                .compose(SchedulerTransformer.getTransformer())
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        handleResult((Result) data);
                    }

                    public void handleResult(Result<MkPwd> result) {
                        view.hideLoading();
                        view.onMkPwdResult(result);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        view.hideLoading();
                    }
                });
    }

    /**
     * Asks whether the current user has collected this item; type is passed through unchanged. No
     * loading is shown, and a failure produces no callback, so the view keeps whatever collect
     * state it already had.
     */
    @Override
    public void checkCollect(String goodsId, int type) {
        ParamsMap map = ParamsFactory.create();
        map.put("uid", UserPrefs.getInstance().getUid());
        map.put("itemid", goodsId);
        map.put("type", type);
        map.put("pid_type", 0);
        AccountApi.getApi().checkCollect(map)
                .compose(SchedulerTransformer.getTransformer())
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        // This response is cast straight to Collect rather than unwrapped from a
                        // Result, unlike the detail requests.
                        handleCollect((Collect) data);
                    }

                    public void handleCollect(Collect collect) {
                        view.onCollectChecked(collect);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                    }
                });
    }

    /**
     * Loads items similar to the given one and passes the list wrapped in a Result. It shows no
     * loading and ignores failures.
     */
    @Override
    public void requestGoodsList(String goodsId) {
        ParamsMap map = ParamsFactory.create();
        map.put("itemid", goodsId);
        AccountApi.getApi().getSimilarGoods(map)
                .compose(SchedulerTransformer.getTransformer())
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        handleResult((Result) data);
                    }

                    public void handleResult(Result<List<GoodsItem.ListBean>> result) {
                        view.onItemsResult(result);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                    }
                });
    }

    /**
     * Adds a Taobao item to the collection with type 0, copying every field from detail. The
     * getters are called directly, so detail must not be null. The returned Collect goes to
     * onCollectUpdated so the view can refresh its state.
     */
    @Override
    public void saveTaobaoDetail(String goodsId, GoodsTaobaoDetail detail) {
        view.showLoading();
        ParamsMap map = ParamsFactory.create();
        map.put("uid", UserPrefs.getInstance().getUid());
        map.put("type", 0);
        map.put("itemid", goodsId);
        map.put("pid_type", 0);
        map.put("itemtitle", detail.getItemtitle());
        map.put("itemdesc", detail.getItemdesc());
        map.put("itemendprice", detail.getItemendprice());
        map.put("itemprice", detail.getItemprice());
        map.put("itemsale", detail.getItemsale());
        map.put("couponmoney", detail.getCouponmoney());
        map.put("itempic", detail.getItempic());
        map.put("couponstarttime", detail.getCouponstarttime());
        map.put("couponendtime", detail.getCouponendtime());
        map.put("couponurl", detail.getCouponurl());
        map.put("tkmoney", detail.getTkmoney());
        AccountApi.getApi().addCollect(map)
                .compose(SchedulerTransformer.getTransformer())
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        handleCollect((Collect) data);
                    }

                    public void handleCollect(Collect collect) {
                        view.hideLoading();
                        view.onCollectUpdated(collect);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        view.hideLoading();
                    }
                });
    }

    /**
     * Collects a Pinduoduo item with type 1. The Pinduoduo fields map onto the shared keys:
     * goods_name to itemtitle, sales_tip to itemsale, coupon_discount to couponmoney, and
     * goods_image_url to itempic. itemdesc and both coupon times are sent as empty strings, so the
     * request keeps the same key set as the Taobao save.
     */
    @Override
    public void savePddDetail(String goodsId, GoodsPinduoduoDetail detail) {
        view.showLoading();
        ParamsMap map = ParamsFactory.create();
        map.put("uid", UserPrefs.getInstance().getUid());
        map.put("type", 1);
        map.put("pid_type", 0);
        map.put("itemid", goodsId);
        map.put("itemtitle", detail.getGoods_name());
        map.put("itemdesc", "");
        map.put("itemendprice", detail.getItemendprice());
        map.put("itemprice", detail.getItemprice());
        map.put("itemsale", detail.getSales_tip());
        map.put("couponmoney", detail.getCoupon_discount());
        map.put("itempic", detail.getGoods_image_url());
        map.put("couponstarttime", "");
        map.put("couponendtime", "");
        map.put("couponurl", detail.getCouponurl());
        map.put("tkmoney", detail.getTkmoney());
        AccountApi.getApi().addCollect(map)
                .compose(SchedulerTransformer.getTransformer())
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        handleCollect((Collect) data);
                    }

                    public void handleCollect(Collect collect) {
                        view.hideLoading();
                        view.onCollectUpdated(collect);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        view.hideLoading();
                    }
                });
    }

    /**
     * Collects a JD item with type 2. goodsName becomes itemtitle, inOrderCount becomes itemsale
     * and imgUrl becomes itempic, while itemdesc is sent empty. Apart from that, it uses the same
     * keys and the same addCollect call as the other two save methods.
     */
    @Override
    public void saveJdDetail(String goodsId, GoodsJdDetail detail) {
        view.showLoading();
        ParamsMap map = ParamsFactory.create();
        map.put("uid", UserPrefs.getInstance().getUid());
        map.put("type", 2);
        map.put("pid_type", 0);
        map.put("itemid", goodsId);
        map.put("itemtitle", detail.getGoodsName());
        map.put("itemdesc", "");
        map.put("itemendprice", detail.getItemendprice());
        map.put("itemprice", detail.getItemprice());
        map.put("itemsale", detail.getInOrderCount());
        map.put("couponmoney", detail.getCouponmoney());
        map.put("itempic", detail.getImgUrl());
        map.put("couponstarttime", detail.getCouponstarttime());
        map.put("couponendtime", detail.getCouponendtime());
        map.put("couponurl", detail.getCouponurl());
        map.put("tkmoney", detail.getTkmoney());
        AccountApi.getApi().addCollect(map)
                .compose(SchedulerTransformer.getTransformer())
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        handleCollect((Collect) data);
                    }

                    public void handleCollect(Collect collect) {
                        view.hideLoading();
                        view.onCollectUpdated(collect);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        view.hideLoading();
                    }
                });
    }

    /**
     * Records a Taobao item in the viewing history through addLastView, using the same field
     * mapping as saveTaobaoDetail. It shows no loading and gives the view no callback.
     */
    @Override
    public void addTaobaoLastView(String goodsId, GoodsTaobaoDetail detail) {
        ParamsMap map = ParamsFactory.create();
        map.put("uid", UserPrefs.getInstance().getUid());
        map.put("type", 0);
        map.put("pid_type", 0);
        // Unlike the Pinduoduo and JD methods, the item id here comes from detail, not from
        // the goodsId argument.
        map.put("itemid", detail.getItemid());
        map.put("itemtitle", detail.getItemtitle());
        map.put("itemdesc", detail.getItemdesc());
        map.put("itemendprice", detail.getItemendprice());
        map.put("itemprice", detail.getItemprice());
        map.put("itemsale", detail.getItemsale());
        map.put("couponmoney", detail.getCouponmoney());
        map.put("itempic", detail.getItempic());
        map.put("couponstarttime", detail.getCouponstarttime());
        map.put("couponendtime", detail.getCouponendtime());
        map.put("couponurl", detail.getCouponurl());
        map.put("tkmoney", detail.getTkmoney());
        AccountApi.getApi().addLastView(map)
                .compose(SchedulerTransformer.getTransformer())
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        handleCollect((Collect) data);
                    }

                    // The returned Collect is discarded, and a failure is ignored as well, so
                    // history writes never affect the screen.
                    public void handleCollect(Collect collect) {

                    }

                    @Override
                    public void onFailure(Throwable e) {
                    }
                });
    }

    /**
     * Records a Pinduoduo item in history with type 1, mapping fields exactly as savePddDetail
     * does, including the empty description and coupon times.
     */
    @Override
    public void addPddLastView(String goodsId, GoodsPinduoduoDetail detail) {
        ParamsMap map = ParamsFactory.create();
        map.put("uid", UserPrefs.getInstance().getUid());
        map.put("type", 1);
        map.put("pid_type", 0);
        map.put("itemid", goodsId);
        map.put("itemtitle", detail.getGoods_name());
        map.put("itemdesc", "");
        map.put("itemendprice", detail.getItemendprice());
        map.put("itemprice", detail.getItemprice());
        map.put("itemsale", detail.getSales_tip());
        map.put("couponmoney", detail.getCoupon_discount());
        map.put("itempic", detail.getGoods_image_url());
        map.put("couponstarttime", "");
        map.put("couponendtime", "");
        map.put("couponurl", detail.getCouponurl());
        map.put("tkmoney", detail.getTkmoney());
        AccountApi.getApi().addLastView(map)
                .compose(SchedulerTransformer.getTransformer())
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        handleCollect((Collect) data);
                    }

                    // The response is ignored here too.
                    public void handleCollect(Collect collect) {

                    }

                    @Override
                    public void onFailure(Throwable e) {
                    }
                });
    }

    /**
     * Records a JD item in history with type 2, using the same mapping as saveJdDetail. Both
     * success and failure are silent.
     */
    @Override
    public void addJdLastView(String goodsId, GoodsJdDetail detail) {
        ParamsMap map = ParamsFactory.create();
        map.put("uid", UserPrefs.getInstance().getUid());
        map.put("type", 2);
        map.put("pid_type", 0);
        map.put("itemid", goodsId);
        map.put("itemtitle", detail.getGoodsName());
        map.put("itemdesc", "");
        map.put("itemendprice", detail.getItemendprice());
        map.put("itemprice", detail.getItemprice());
        map.put("itemsale", detail.getInOrderCount());
        map.put("couponmoney", detail.getCouponmoney());
        map.put("itempic", detail.getImgUrl());
        map.put("couponstarttime", detail.getCouponstarttime());
        map.put("couponendtime", detail.getCouponendtime());
        map.put("couponurl", detail.getCouponurl());
        map.put("tkmoney", detail.getTkmoney());
        AccountApi.getApi().addLastView(map)
                .compose(SchedulerTransformer.getTransformer())
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        handleCollect((Collect) data);
                    }

                    public void handleCollect(Collect collect) {

                    }

                    @Override
                    public void onFailure(Throwable e) {
                    }
                });
    }

    /**
     * Sends only the current uid and passes the Result to onAuthChecked. CheckAuth declares no
     * fields, so the Result wrapper holds whatever the view can use. A failure gives no callback.
     */
    @Override
    public void checkAuth() {
        ParamsMap map = ParamsFactory.create();
        map.put("uid", UserPrefs.getInstance().getUid());
        AccountApi.getApi().checkAuth(map)
                .compose(SchedulerTransformer.getTransformer())
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        handleResult((Result) data);
                    }

                    public void handleResult(Result<CheckAuth> result) {
                        view.onAuthChecked(result);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                    }
                });
    }
}
