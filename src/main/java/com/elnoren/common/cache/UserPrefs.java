/*
 * Keeps signed-in user details and a few app flags in AppConfig through a lazily created shared
 * instance. Each setter writes one value and the matching getter reads it back, under a key from
 * Constants.PrefKeys. The instance holds no fields of its own, so every read goes to AppConfig at
 * call time.
 */
package com.elnoren.common.cache;

import com.elnoren.common.config.AppConfig;
import com.elnoren.common.config.Constants;

public class UserPrefs {

    private static UserPrefs instance;
    /**
     * The first null check skips the lock once the instance exists, and the second check inside
     * the lock stops two threads that both saw null from each creating an instance.
     */
    public static UserPrefs getInstance() {
        if (instance == null) {
            synchronized (UserPrefs.class) {
                if (instance == null) {
                    instance = new UserPrefs();
                }
            }
        }
        return instance;
    }

    public void setUid(String uid){ AppConfig.put(Constants.PrefKeys.uidKey, uid);}
    public String getUid(){return AppConfig.getString(Constants.PrefKeys.uidKey);}

    public void setMobile(String mobile){ AppConfig.put(Constants.PrefKeys.mobileKey, mobile);}
    public String getMobile(){return AppConfig.getString(Constants.PrefKeys.mobileKey);}

    public void setToken(String token){ AppConfig.put(Constants.PrefKeys.tokenKey, token);}
    public String getToken(){return AppConfig.getString(Constants.PrefKeys.tokenKey);}

    public void setUserName(String userName){ AppConfig.put(Constants.PrefKeys.userNameKey, userName);}
    public String getUserName(){return AppConfig.getString(Constants.PrefKeys.userNameKey);}

    public void setPassWord(String passWord){ AppConfig.put(Constants.PrefKeys.passWordKey, passWord);}
    public String getPassWord(){return AppConfig.getString(Constants.PrefKeys.passWordKey);}

    public void setClipboardText(String clipboardText){ AppConfig.put(Constants.PrefKeys.clipboardTextKey, clipboardText);}
    public String getClipboardText(){return AppConfig.getString(Constants.PrefKeys.clipboardTextKey);}

    public void setVersionCode(int versionCode){ AppConfig.put(Constants.PrefKeys.versionCodeKey, versionCode);}
    /**
     * Passes 0 as the default to AppConfig, as getDetailGuideCode does.
     */
    public int getVersionCode(){return AppConfig.getInt(Constants.PrefKeys.versionCodeKey, 0);}

    public void setFirstEnter(boolean firstEnter){ AppConfig.put(Constants.PrefKeys.firstEnterKey, firstEnter);}
    /**
     * Passes true as the default, unlike the 0 given by the integer getters.
     */
    public boolean isFirstEnter(){return AppConfig.getBoolean(Constants.PrefKeys.firstEnterKey, true);}

    // 详情页的页面引导
    public void setDetailGuideCode(int detailGuideCode){ AppConfig.put(Constants.PrefKeys.detailGuideCodeKey, detailGuideCode);}
    public int getDetailGuideCode(){return AppConfig.getInt(Constants.PrefKeys.detailGuideCodeKey, 0);}
}
