/*
 * Defines the MVP contract for the banner screen: the presenter loads slides, banners and hot
 * goods, and the view receives them through callbacks with empty defaults, so a view overrides
 * only what it uses.
 */
package com.ui.menu1.contract;

import com.elnoren.common.base.BaseContract;
import com.elnoren.common.net.bean.Result;
import com.ui.menu1.bean.Banner;
import com.ui.menu1.bean.GoodsItem;
import com.ui.menu1.bean.IndexSlide;

import java.util.List;

public interface BannerContract {

    interface View extends BaseContract.BaseView {

        /**
         * Slides arrive as the whole Result, so the view checks success itself, unlike banners and
         * goods, which arrive as plain data.
         */
        default void onSlidesResult(Result<List<IndexSlide>> result){}

        default void onBannersLoaded(List<Banner> banners){}

        default void onHotGoodsLoaded(GoodsItem goods){}
    }

    interface Presenter extends BaseContract.BasePresenter<View> {

        void loadBanners();

        void loadHotGoods();

        void loadSlides();
    }
}
