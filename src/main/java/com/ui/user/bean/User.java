/*
 * Holds the signed-in user's ids and mobile number as strings, read only, as parsed from the
 * server.
 */
package com.ui.user.bean;

/**
 * The signed-in user.
 */
public class User {

    private String userId;
    private String mobile;
    private String openid;

    public String getUserId() {
        return userId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOpenid() {
        return openid;
    }
}
