package com.utils.share.bean;

/**
 * Share info of the app or of an item (api/Sys/share): title, text, link and icon.
 */
public class Share {

    private String title;
    private String content;
    private String url;
    private String icon;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }
}
