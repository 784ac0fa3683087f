package com.ui.menu1.bean;

/**
 * One home scroll item: image and the URL it opens.
 */
public class IndexSlide {

    private String thumb;
    private String url;

    public String getThumb() {
        return thumb;
    }

    public String getUrl() {
        return url;
    }
}
