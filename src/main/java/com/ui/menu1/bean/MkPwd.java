package com.ui.menu1.bean;

/**
 * The Taobao buy link with the promotion ids to open it with.
 */
public class MkPwd {

    private String url;
    private String pid;
    private String unionId;

    public String getUrl() {
        return url;
    }

    public String getPid() {
        return pid;
    }

    public String getUnionId() {
        return unionId;
    }
}
