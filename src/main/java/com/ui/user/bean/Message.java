/*
 * Holds one user message as sent by the server. Every field is read only, and addtime is kept as
 * the server's string, without parsing.
 */
package com.ui.user.bean;

/**
 * One user message; msgType 2 opens its url.
 */
public class Message {

    private String title;
    private String description;
    private String addtime;
    private String thumb;
    /**
     * Only the value 2 is tied to opening url; nothing here says what other values do.
     */
    private int msgType;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getThumb() {
        return thumb;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getUrl() {
        return url;
    }
}
