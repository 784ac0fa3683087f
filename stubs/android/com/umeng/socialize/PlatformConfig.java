// Stand-in for Umeng U-Share (com.umeng.socialize), which no registry serves: platform keys.
package com.umeng.socialize;

public class PlatformConfig {
    static String weixinAppId = "";
    static String qqAppId = "";

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId == null ? "" : appId;
    }

    public static void setQQZone(String appId, String appKey) {
        qqAppId = appId == null ? "" : appId;
    }
}
