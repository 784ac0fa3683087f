package com.utils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.constants.AppConstants;
import com.app.constants.RouteConstants;

/**
 * Opens the goods page of a shop type: "B" (Tmall) and "C" (Taobao) the Taobao page, "P" the
 * Pinduoduo page, "J" the JD page.
 */
public class GoodsRouter {

    public static void openGoodsDetail(String shopType, String goodsId) {
        openGoodsDetail(shopType, goodsId, false);
    }

    public static void openGoodsDetail(String shopType, String goodsId, boolean isSearch) {
        ARouter.getInstance().build(route(shopType))
                .withString(AppConstants.BundleKeys.idKey, goodsId)
                .withBoolean(AppConstants.BundleKeys.isSearchKey, isSearch)
                .navigation();
    }

    private static String route(String shopType) {
        if ("P".equals(shopType)) {
            return RouteConstants.GoodsRoutes.goodsPinDuoduoRoute;
        } else if ("J".equals(shopType)) {
            return RouteConstants.GoodsRoutes.goodsJdRoute;
        }
        return RouteConstants.GoodsRoutes.goodsDetailTaobaoRoute;
    }
}
