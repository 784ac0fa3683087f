/*
 * Groups app-wide constants into nested static holder classes by use: load states, page types,
 * tracking strings, result codes, bundle and preference keys, route and event keys, other apps'
 * package names and API credentials. Nothing is computed here; callers read the values directly,
 * and the int codes mean something only because sender and reader compare against the same names.
 * Fields declared without final, such as defaultLimit and several bundle, route, event and
 * credential keys, can be reassigned at run time, and every reader then sees the new value.
 */
package com.app.constants;

/**
 * Description : 全局常量管理
 */

public class AppConstants {
    //全局通用
    public static int defaultLimit = 100;

    /**
     * The goods-detail guide's progress (UserPrefs detailGuideCode) once it is done or skipped:
     * pages 1-4 store 1, 2, 3 as they move on and 4 at the end, so this is 4.
     */
    public static final int GUIDE_FINISHED = 4;

    /**
     * Three distinct load states, 0, 1 and 2, compared as plain ints, so a state holder is checked
     * with == against these names rather than against bare numbers.
     */
    public static class LoadState{
        public static final int stateIdle = 0;
        public static final int stateLoading = 1;
        public static final int stateDone = 2;
    }

    /**
     * Page types run from 1 to 7 with no 0, so an int field left at its default of 0 matches none
     * of them.
     */
    public static class PageType{
        public static final int typeOne = 1;
        public static final int typeTwo = 2;
        public static final int typeThree = 3;
        public static final int typeFour = 4;
        public static final int typeFive = 5;
        public static final int typeSix = 6;
        public static final int typeSeven = 7;
    }

    /**
     * The tag fields hold short ASCII labels, while the event fields hold non-ASCII text that must
     * be kept in a Unicode-capable encoding wherever it is sent.
     */
    public static class TrackEvents{
        public static final String productTag = "shangpin";
        public static final String eventOne = "首页商品点击";
        public static final String eventTwo = "搜索商品点击";
        public static final String buyTag = "buy";
        public static final String eventThree = "首页商品点击领券";
        public static final String eventFour = "搜索出来的商品购买";
        public static final String buttonTag = "button";
    }


    /**
     * Three result codes, 11 to 13, that a sender and a receiver must compare as the same plain
     * ints.
     */
    public static class ResultCode{
        public static final int codeEleven = 11;
        public static final int codeTwelve = 12;
        public static final int codeThirteen = 13;
    }

    /**
     * Keys for values put into and read back from a bundle; sender and receiver must use the same
     * constant, since a mismatched string just yields no value.
     */
    public static class BundleKeys{
        public static final String idKey = "id";
        public static final String itemKey = "item";
        public static final String keyWordKey = "keyWord";
        public static final String urlKey = "url";
        public static final String openIdKey = "openId";
        public static final String mobileKey = "mobile";
        public static final String typeKey = "type";
        public static final String taobaoBindKey = "taobaoBind";
        public static final String titleKey = "title";
        public static final String isSearchKey = "isSearch";
        public static final String showHomeKey = "showHome";
        /**
         * Unlike the keys above, these two are not final and can be changed at run time.
         */
        public static String phoneStateKey = "phoneState";
        public static String writeStorageKey = "writeStorage";
    }

    public static class RouteKeys{
        public static String webViewOpenTypeKey = "webViewOpenType1";
    }

    /**
     * Keys for stored preferences; changing a value here leaves data already saved under the old
     * key unread.
     */
    public static class PrefKeys{
        public static final String loginChoiseTopBgKey = "loginChoiseTopBg";
        public static final String appConfigKey = "appConfig";
        public static final String isShowCashKey = "isShowCash";
        public static final String showSignInKey = "showSignIn";
        public static final String signInImageKey = "signInImage";
        public static final String signInUrlKey = "signInUrl";
        public static final String pidKey = "pid";
        public static final String unionidKey = "unionid";
        public static final String userAgreementUrlKey = "userAgreementUrl";
        public static final String privateAgreementUrlKey = "privateAgreementUrl";
        public static final String activityBeanKey = "activityBean";
        public static final String activityImageKey = "activityImage";
        public static final String activityUrlKey = "activityUrl";
        public static final String permissionKey = "permission";
        public static final String navigationKey = "navigation";
        public static final String menuListKey = "menuList";
        public static final String couponGuideUrlKey = "couponGuideUrl";
        public static final String isFirstShowAgreementKey = "isFirstShowAgreement";
    }

    public static class EventKeys{
        /**
         * Both event keys are non-final and can be reassigned at run time.
         */
        public static String refreshHomeColorKey = "refreshHomeColor";
        public static String sortClickKey = "sortClick";
    }

    /**
     * Package names of other apps, kept as plain strings.
     */
    public static class PackageNames{
        public static final String wechatPackage = "com.tencent.mm";
        public static final String qqPackage = "com.tencent.mobileqq";
        public static final String pinduoduoPackage = "com.xunmeng.pinduoduo";
        public static final String alipayPackage = "com.eg.android.AlipayGphone";
    }

    public static class WeChatConfig{
        /**
         * Same value as PackageNames.wechatPackage, but not final.
         */
        public static String packageName = "com.tencent.mm";
    }

    /**
     * Credential values are read as they are; both fields are non-final and may be reassigned at
     * run time before use.
     */
    public static class ApiKeys{
        public static String appKey = "YOUR_APP_KEY";
        public static String appSecret = "YOUR_APP_SECRET";
    }

}
