package com.ui.menu1.contract;

import com.elnoren.common.base.BaseContract;
import com.elnoren.common.net.bean.Result;
import com.ui.menu1.bean.CheckAuth;
import com.ui.menu1.bean.Collect;
import com.ui.menu1.bean.GoodsItem;
import com.ui.menu1.bean.GoodsJdDetail;
import com.ui.menu1.bean.GoodsPinduoduoDetail;
import com.ui.menu1.bean.GoodsTaobaoDetail;
import com.ui.menu1.bean.MkPwd;

import java.util.List;

/**
 * Detail view and presenter for goods from the Taobao, Pinduoduo and JD channels.
 */
public interface GoodsDetailContract {

    /**
     * Every callback has an empty default, so a screen overrides only the results it uses.
     */
    interface View extends BaseContract.BaseView {

        default void onJdDetailResult(Result<GoodsJdDetail> result){}

        default void onCollectChecked(Collect collect){}

        default void onPddDetailResult(Result<GoodsPinduoduoDetail> result){}

        default void onCollectUpdated(Collect collect){}

        default void onMkPwdResult(Result<MkPwd> result){}

        default void onAuthChecked(Result<CheckAuth> result){}

        default void onTaobaoDetailResult(Result<GoodsTaobaoDetail> result){}

        default void onDetailImageUrlResult(Result<String> result){}

        default void onItemsResult(Result<List<GoodsItem.ListBean>> result){}
    }

    interface Presenter extends BaseContract.BasePresenter<View> {
        void requestTaobaoDetail(String goodsId);

        void requestPinduoduoDetail(String goodsId);

        void requestJdDetail(String goodsId);

        /**
         * The save (add to favourites) and last-view record requests take the detail
         * already loaded for the same channel.
         */
        void saveTaobaoDetail(String goodsId, GoodsTaobaoDetail detail);

        void savePddDetail(String goodsId, GoodsPinduoduoDetail detail);

        void saveJdDetail(String goodsId, GoodsJdDetail detail);

        /**
         * Loads the URL of the detail pictures; the result comes back through onDetailImageUrlResult.
         */
        void requestDetailImageUrl(String goodsId);

        /**
         * type is passed as given; its values are defined by the caller.
         */
        void checkCollect(String goodsId, int type);

        void addTaobaoLastView(String goodsId, GoodsTaobaoDetail detail);

        void addPddLastView(String goodsId, GoodsPinduoduoDetail detail);

        void addJdLastView(String goodsId, GoodsJdDetail detail);

        void requestMkPwd(String goodsId, String title, String pictureUrl);

        /**
         * Loads the goods similar to the given goods.
         */
        void requestGoodsList(String goodsId);

        /**
         * Checks the user's Taobao authorization; the result comes back through onAuthChecked.
         */
        void checkAuth();
    }
}
