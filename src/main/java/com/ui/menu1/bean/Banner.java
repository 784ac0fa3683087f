package com.ui.menu1.bean;

/**
 * One home banner: image, the route it opens and its background colour ("#RRGGBB").
 */
public class Banner {

    private String imgurl;
    private String url_app;
    private String color;

    public String getImgurl() {
        return imgurl;
    }

    public String getUrl_app() {
        return url_app;
    }

    public String getColor() {
        return color;
    }
}
