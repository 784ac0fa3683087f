/*
 * Holds a Taobao or Tmall item's detail exactly as sent, with every value a string and every field
 * read only. Unlike the Pinduoduo and JD details, nothing here needs converting or setting by the
 * page: the prices, coupon times and money come ready to show.
 */
package com.ui.menu1.bean;

/**
 * Detail of a Taobao or Tmall goods item (shoptype "C" or "B"); prices and money as strings.
 */
public class GoodsTaobaoDetail {

    private String itemid;
    private String itemtitle;
    private String itemdesc;
    private String itempic;
    private String itemprice;
    private String itemendprice;
    private String itemsale;
    private String couponmoney;
    private String couponexplain;
    /**
     * The coupon's start and end stay as the server's strings; nothing here parses them.
     */
    private String couponstarttime;
    private String couponendtime;
    private String couponurl;
    private String tkmoney;
    /**
     * Both "B" and "C" go to this detail type, since GoodsRouter sends both to the Taobao page.
     */
    private String shoptype;

    public String getItemid() {
        return itemid;
    }

    public String getItemtitle() {
        return itemtitle;
    }

    public String getItemdesc() {
        return itemdesc;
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

    public String getCouponexplain() {
        return couponexplain;
    }

    public String getCouponstarttime() {
        return couponstarttime;
    }

    public String getCouponendtime() {
        return couponendtime;
    }

    public String getCouponurl() {
        return couponurl;
    }

    public String getTkmoney() {
        return tkmoney;
    }

    public String getShoptype() {
        return shoptype;
    }
}
