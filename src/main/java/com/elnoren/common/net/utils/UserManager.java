/*
 * One shared instance keeps one sign-off listener. logout blanks the stored uid, mobile and token
 * in UserPrefs, then, if a listener is set, passes it the activity ActivityUtils reports as on
 * top.
 */
package com.elnoren.common.net.utils;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;
import com.elnoren.common.cache.UserPrefs;

/**
 * Signs the user out: forgets the stored user and hands the top screen to the sign-off listener.
 */
public class UserManager {

    private static final UserManager instance = new UserManager();

    /**
     * Only one listener is kept: a new one replaces the old, and null turns the callback off while
     * logout still clears the stored values.
     */
    private OnSignOffListener signOffListener;

    public static UserManager getInstance() {
        return instance;
    }

    public void setSignOffListener(OnSignOffListener signOffListener) {
        this.signOffListener = signOffListener;
    }

    public void logout() {
        UserPrefs.getInstance().setUid("");
        UserPrefs.getInstance().setMobile("");
        UserPrefs.getInstance().setToken("");
        if (signOffListener != null) {
            signOffListener.onSignOff(ActivityUtils.getTopActivity());
        }
    }

    public interface OnSignOffListener {

        void onSignOff(Activity activity);
    }
}
