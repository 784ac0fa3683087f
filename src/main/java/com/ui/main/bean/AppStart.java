/*
 * Holds the startup data as plain fields with getters and setters and has no logic of its own.
 * Related values are grouped into four nested static classes and a list of menu entries. Each
 * accessor reads or writes its field directly, so getHomeMenu returns the same list reference that
 * was set, and changes to that list show through every holder. Fields that were never set keep
 * Java defaults: null for strings, nested objects and the list, 0 for the int flags and false for
 * the boolean flags.
 */
package com.ui.main.bean;

import java.util.List;

/**
 * Description：启动接口数据
 */
public class AppStart {

    /**
     * Nested objects start out null and stay null until a setter assigns them, so a caller reading
     * a sub-field such as getNavigation().getNavigationUrl() must check the outer object first.
     */
    private ActivityBean activity;
    private AgreementBean agreement;
    private NavigationBean navigation;
    private PermissionBean permission;
    private String pid;
    private String unionid;
    /**
     * A plain int rather than a boolean; the setter keeps any value as given, and an unset value
     * reads as 0.
     */
    private int showSignIn;
    private String signInImage;
    private String signInUrl;
    /**
     * Same rule as showSignIn: an int that reads 0 until set, with no range check in the setter.
     */
    private int isShowCash;
    private String iosCheck;
    private String loginChoiseTopBg;
    private String mainDialogFirst;
    private String couponGuideUrl;
    /**
     * Separate from the two URLs held in AgreementBean; nothing in this class links or copies one
     * into the other.
     */
    private String agreementUrl;
    /**
     * Null when unset; no empty list is created in its place.
     */
    private List<HomeMenuBean> homeMenu;

    public String getCouponGuideUrl() {
        return couponGuideUrl;
    }

    public void setCouponGuideUrl(String couponGuideUrl) {
        this.couponGuideUrl = couponGuideUrl;
    }

    public NavigationBean getNavigation() {
        return navigation;
    }

    public void setNavigation(NavigationBean navigation) {
        this.navigation = navigation;
    }

    public AgreementBean getAgreement() {
        return agreement;
    }

    public void setAgreement(AgreementBean agreement) {
        this.agreement = agreement;
    }

    public ActivityBean getActivity() {
        return activity;
    }

    public void setActivity(ActivityBean activity) {
        this.activity = activity;
    }

    public PermissionBean getPermission() {
        return permission;
    }

    public void setPermission(PermissionBean permission) {
        this.permission = permission;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public int getShowSignIn() {
        return showSignIn;
    }

    public void setShowSignIn(int showSignIn) {
        this.showSignIn = showSignIn;
    }

    public String getSignInImage() {
        return signInImage;
    }

    public void setSignInImage(String signInImage) {
        this.signInImage = signInImage;
    }

    public String getSignInUrl() {
        return signInUrl;
    }

    public void setSignInUrl(String signInUrl) {
        this.signInUrl = signInUrl;
    }

    public int getIsShowCash() {
        return isShowCash;
    }

    public void setIsShowCash(int isShowCash) {
        this.isShowCash = isShowCash;
    }

    public String getIosCheck() {
        return iosCheck;
    }

    public void setIosCheck(String iosCheck) {
        this.iosCheck = iosCheck;
    }

    public String getLoginChoiseTopBg() {
        return loginChoiseTopBg;
    }

    public void setLoginChoiseTopBg(String loginChoiseTopBg) {
        this.loginChoiseTopBg = loginChoiseTopBg;
    }

    public String getMainDialogFirst() {
        return mainDialogFirst;
    }

    public void setMainDialogFirst(String mainDialogFirst) {
        this.mainDialogFirst = mainDialogFirst;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }

    /**
     * Returns the stored reference itself, not a copy, so adding or removing entries through it
     * changes this object's list.
     */
    public List<HomeMenuBean> getHomeMenu() {
        return homeMenu;
    }

    public void setHomeMenu(List<HomeMenuBean> homeMenu) {
        this.homeMenu = homeMenu;
    }

    /**
     * Pairs an image string with a URL string; both are null until set.
     */
    public static class ActivityBean {

        private String activityImage;
        private String activityUrl;

        public String getActivityUrl() {
            return activityUrl;
        }

        public void setActivityUrl(String activityUrl) {
            this.activityUrl = activityUrl;
        }

        public String getActivityImage() {
            return activityImage;
        }

        public void setActivityImage(String activityImage) {
            this.activityImage = activityImage;
        }
    }

    /**
     * Its two field names match the keys AgreeDialog passes to AppConfig.getString, but nothing in
     * this class stores them there.
     */
    public static class AgreementBean {

        private String privateAgreementUrl;
        private String userAgreementUrl;

        public String getUserAgreementUrl() {
            return userAgreementUrl;
        }

        public void setUserAgreementUrl(String userAgreementUrl) {
            this.userAgreementUrl = userAgreementUrl;
        }

        public String getPrivateAgreementUrl() {
            return privateAgreementUrl;
        }

        public void setPrivateAgreementUrl(String privateAgreementUrl) {
            this.privateAgreementUrl = privateAgreementUrl;
        }
    }

    /**
     * Four strings: a text, a URL and two icons named for the normal and pressed states; all are
     * null until set.
     */
    public static class NavigationBean {

        private String navigationText;
        private String navigationUrl;
        private String normalIcon;
        private String pressIcon;

        public String getPressIcon() {
            return pressIcon;
        }

        public void setPressIcon(String pressIcon) {
            this.pressIcon = pressIcon;
        }

        public String getNormalIcon() {
            return normalIcon;
        }

        public void setNormalIcon(String normalIcon) {
            this.normalIcon = normalIcon;
        }

        public String getNavigationUrl() {
            return navigationUrl;
        }

        public void setNavigationUrl(String navigationUrl) {
            this.navigationUrl = navigationUrl;
        }

        public String getNavigationText() {
            return navigationText;
        }

        public void setNavigationText(String navigationText) {
            this.navigationText = navigationText;
        }
    }

    /**
     * Three boolean flags, each false until its setter is called; the outer permission field that
     * holds this object may itself still be null.
     */
    public static class PermissionBean {

        private boolean showPinduoduo;
        private boolean showTaobao;
        private boolean showJD;

        public boolean isShowPinduoduo() {
            return showPinduoduo;
        }

        public void setShowPinduoduo(boolean showPinduoduo) {
            this.showPinduoduo = showPinduoduo;
        }

        public boolean isShowTaobao() {
            return showTaobao;
        }

        public void setShowTaobao(boolean showTaobao) {
            this.showTaobao = showTaobao;
        }

        public boolean isShowJD() {
            return showJD;
        }

        public void setShowJD(boolean showJD) {
            this.showJD = showJD;
        }
    }

    /**
     * One menu entry with four strings and an int type that reads 0 until set; the class does not
     * check which type values are allowed.
     */
    public static class HomeMenuBean {
        private String title;
        private String icon;
        private String url;
        private String desc;
        private int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
