/*
 * Read-only holder of an upgrade response. It has no setters or constructor arguments, so it is
 * filled by deserialization, and the getters return the fields as received.
 */
package com.ui.main.bean;

import java.io.Serializable;

/**
 * App upgrade info: status 1 or 2 means a newer version, 2 forces the update.
 */
public class RespUpdate implements Serializable {

    /**
     * An int left unset stays 0, which is neither 1 nor 2.
     */
    private int status;
    private int versionCode;
    private String versionName;
    private String updateTitle;
    private String updateLog;
    private String url;

    public int getStatus() {
        return status;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUpdateTitle() {
        return updateTitle;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public String getUrl() {
        return url;
    }
}
