/*
 * Holds a Pinduoduo item's detail. Money comes as whole cents and coupon times as seconds, while
 * itemprice and itemendprice are strings the page derives and sets. A maintainer must convert the
 * units before showing any value, and the two price strings stay null until their setters run,
 * unless the reply carries them.
 */
package com.ui.menu1.bean;

/**
 * Detail of a Pinduoduo goods item; prices in cents, times in seconds. itemprice and itemendprice are set by the page from them.
 */
public class GoodsPinduoduoDetail {

    private String goods_name;
    private String goods_image_url;
    /**
     * In cents: 1990 means 19.90. Divide by 100 before showing it.
     */
    private int min_group_price;
    /**
     * Also in cents: 500 is a 5.00 discount off min_group_price.
     */
    private int coupon_discount;
    /**
     * In seconds, both times are longs. Multiply by 1000 before passing them to Java's millisecond
     * date APIs.
     */
    private long coupon_start_time;
    private long coupon_end_time;
    private String sales_tip;
    private String couponexplain;
    private String couponurl;
    private String couponH5Url;
    private String tkmoney;
    private String itemprice;
    private String itemendprice;

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_image_url() {
        return goods_image_url;
    }

    public int getMin_group_price() {
        return min_group_price;
    }

    public int getCoupon_discount() {
        return coupon_discount;
    }

    public long getCoupon_start_time() {
        return coupon_start_time;
    }

    public long getCoupon_end_time() {
        return coupon_end_time;
    }

    public String getSales_tip() {
        return sales_tip;
    }

    public String getCouponexplain() {
        return couponexplain;
    }

    public String getCouponurl() {
        return couponurl;
    }

    public String getCouponH5Url() {
        return couponH5Url;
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
