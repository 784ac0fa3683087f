/*
 * Holds the signed-in user's profile. It is Serializable, so a whole profile can be put into a
 * Bundle or Intent; all its fields are Strings or a boolean, which serialize as well.
 */
package com.ui.menu4.bean;

import java.io.Serializable;

/**
 * Profile of the signed-in user.
 */
public class UserInfo implements Serializable {

    private String icon;
    private String nickname;
    private String openid;
    private String invitationCode;
    private String invitationCodeUrl;
    /**
     * A boolean that is false unless the reply sets it.
     */
    private boolean fullInInvitationCode;

    public String getIcon() {
        return icon;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpenid() {
        return openid;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public String getInvitationCodeUrl() {
        return invitationCodeUrl;
    }

    public boolean isFullInInvitationCode() {
        return fullInInvitationCode;
    }
}
