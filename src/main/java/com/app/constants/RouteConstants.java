/*
 * Holds route path strings for the app's screens, grouped by module in nested classes; each path
 * has the form "/module/ScreenName", whose first segment matches its group: main, user, search or
 * goods. Callers read them as RouteConstants.X.y without any instance, because static final String
 * fields with literal values are compile-time constants and are allowed even though these nested
 * classes are inner classes.
 */
package com.app.constants;

/**
 * 页面路由
 */

public class RouteConstants {

    public class MainRoutes {
        public static final String mainRoute = "/main/MainActivity";
        public static final String guideRoute = "/main/GuideActivity";
        public static final String commonWebViewRoute = "/main/CommonWebViewActivity";
    }

    /**
     * Changing a path here changes where every caller using the constant navigates.
     */
    public class UserRoutes{
        public static final String loginChoiceRoute = "/user/LoginChoiceActivity";
        public static final String loginRoute = "/user/LoginActivity";
        public static final String settingRoute = "/user/SettingActivity";
        public static final String collectListRoute = "/user/CollectListActivity";
        public static final String lastViewListRoute = "/user/LastViewListActivity";
        public static final String messageListRoute = "/user/MessageListActivity";
    }

    public class SearchRoutes{
        public static final String searchActivityRoute = "/search/SearchActivity";
    }

    public class GoodsRoutes{
        public static final String goodsDetailTaobaoRoute = "/goods/GoodsDetailTaobaoActivity";
        public static final String goodsJdRoute = "/goods/GoodsJdDetailActivity";
        public static final String goodsPinDuoduoRoute = "/goods/GoodsPinDuoduoDetailActivity";
        public static final String nineDotNineRoute = "/goods/NineDotNineListActivity";
        public static final String brandSpecialRoute = "/goods/BrandSpecialListActivity";
        public static final String clothingHotSaleRoute = "/goods/ClothingHotSaleListActivity";
        public static final String sortListRoute = "/goods/SortListActivity";
        public static final String rankListRoute = "/goods/RankListActivity";
    }
}
