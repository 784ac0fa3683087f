/*
 * Holds a JD item's detail as parsed from the server. Most fields are read only, but itemprice and
 * itemendprice also have setters. They are null until those setters run, unless the parsed reply
 * carries them, so code that reads them must run after the page has filled them.
 */
package com.ui.menu1.bean;

/**
 * Detail of a JD goods item. itemprice and itemendprice are set by the page from unitPrice.
 */
public class GoodsJdDetail {

    private String goodsName;
    private String imgUrl;
    /**
     * A double rather than a string, so it must be formatted before it can be stored in the string
     * price fields.
     */
    private double unitPrice;
    /**
     * Kept as a string, so a count shown from it needs no formatting but can't be summed without
     * parsing.
     */
    private String inOrderCount;
    private String couponmoney;
    private String couponexplain;
    private String couponstarttime;
    private String couponendtime;
    private String couponurl;
    private String materialUrl;
    private String tkmoney;
    /**
     * These are the only fields here with setters, and they are filled from unitPrice.
     */
    private String itemprice;
    private String itemendprice;

    public String getGoodsName() {
        return goodsName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public String getInOrderCount() {
        return inOrderCount;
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

    public String getMaterialUrl() {
        return materialUrl;
    }

    public String getTkmoney() {
        return tkmoney;
    }

    public String getItemprice() {
        return itemprice;
    }

    public void setItemprice(String itemprice) {
        this.itemprice = itemprice;
    }

    public String getItemendprice() {
        return itemendprice;
    }

    public void setItemendprice(String itemendprice) {
        this.itemendprice = itemendprice;
    }
}
