/*
 * Holds one page of a goods list: the items in list plus a couponmoney kept at page level beside
 * each item's own couponmoney. Every field except ListBean.itemType has only a getter, so the
 * values come from the parsed reply. itemType is the one value the client writes, and it stays 0
 * until setItemType runs.
 */
package com.ui.menu1.bean;

import java.util.List;

/**
 * One page of a goods list.
 */
public class GoodsItem {

    /**
     * The page's items in server order. The page's size and emptiness depend on the reply.
     */
    private List<ListBean> list;
    private String couponmoney;

    public List<ListBean> getList() {
        return list;
    }

    public String getCouponmoney() {
        return couponmoney;
    }

    /**
     * One goods item. shoptype: "B" Tmall, "C" Taobao, "P" Pinduoduo, "J" JD. itemType is set
     * on the client to pick the hot-list row.
     */
    public static class ListBean {

        private String itemid;
        private String shoptype;
        private String itemtitle;
        private String itempic;
        /**
         * itemprice and itemendprice are strings like the other money fields, so any arithmetic or
         * comparison needs a parse first.
         */
        private String itemprice;
        private String itemendprice;
        private String itemsale;
        private String couponmoney;
        private String tkmoney;
        /**
         * An int, unlike the string tkmoney beside it, so it can only hold whole numbers.
         */
        private int tkmoneyShow;
        /**
         * Defaults to 0 for every parsed item until setItemType is called.
         */
        private int itemType;

        public String getItemid() {
            return itemid;
        }

        public String getShoptype() {
            return shoptype;
        }

        public String getItemtitle() {
            return itemtitle;
        }

        public String getItempic() {
            return itempic;
        }

        public String getItemprice() {
            return itemprice;
        }

        public String getItemendprice() {
            return itemendprice;
        }

        public String getItemsale() {
            return itemsale;
        }

        public String getCouponmoney() {
            return couponmoney;
        }

        public String getTkmoney() {
            return tkmoney;
        }

        public int getTkmoneyShow() {
            return tkmoneyShow;
        }

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }
    }
}
