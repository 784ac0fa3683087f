// Stand-in for Umeng U-Share (com.umeng.socialize), which no registry serves. WeChat sign-in
// answers for the installed state the device reports; the profile carries an openid derived from
// the WeChat app id and this device, so it is the same on every call.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.ContextUtil;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private UMShareConfig config = new UMShareConfig();
    private Runnable pending;

    private UMShareAPI(Context context) {
        this.context = context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            ContextUtil.setContext(context);
            instance = new UMShareAPI(context.getApplicationContext());
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            context.getPackageManager().getPackageInfo(platform.getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Answers on the main thread, as the SDK does once WeChat returns. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        release();
        listener.onStart(platform);
        if (isInstall(activity, platform)) {
            Map<String, String> data = profile();
            deliver(() -> listener.onComplete(platform, ACTION_GET_PROFILE, data));
        } else {
            deliver(() -> listener.onError(platform, ACTION_GET_PROFILE,
                    new Throwable("2008: " + platform.getPackageName() + " is not installed")));
        }
    }

    private Map<String, String> profile() {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = device + "|" + context.getPackageName();
        Map<String, String> data = new HashMap<>();
        data.put("openid", "o" + hash(PlatformConfig.weixinAppId + "|" + seed).substring(0, 27));
        data.put("unionid", "u" + hash(seed).substring(0, 27));
        data.put("name", "微信用户");
        return data;
    }

    private static String hash(String s) {
        return UUID.nameUUIDFromBytes(s.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    private void deliver(Runnable answer) {
        pending = answer;
        handler.post(answer);
    }

    /** Delivers a pending sign-in answer now. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Runnable answer = pending;
        if (answer != null) {
            release();
            answer.run();
        }
    }

    /** Drops a pending answer, so a closed screen is not called back. */
    public void release() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }
}
