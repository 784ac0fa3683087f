package com.ui.menu4.bean;

import java.util.List;

/**
 * One group of the user-centre menu.
 */
public class MenuResult {

    private String menuName;
    private List<MenuListBean> menuList;

    public String getMenuName() {
        return menuName;
    }

    public List<MenuListBean> getMenuList() {
        return menuList;
    }

    /**
     * One menu entry: showType 1 opens a native page chosen by nativeType, otherwise h5Url.
     */
    public static class MenuListBean {

        private String title;
        private String icon;
        private int showType;
        private int nativeType;
        private String h5Url;

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public int getShowType() {
            return showType;
        }

        public int getNativeType() {
            return nativeType;
        }

        public String getH5Url() {
            return h5Url;
        }
    }
}
