// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan), which no registry serves.
// Taobao sign-in: a plain stand-in. showLogin signs in at once with an open id stable for this
// device and app; logout has no session to keep. Answers come on the main thread.
package com.alibaba.baichuan.trade.biz.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public void showLogin(AlibcLoginCallback callback) {
        Context app = application();
        if (app == null) {
            handler.post(() -> callback.onFailure(-1, "no application context"));
            return;
        }
        String seed = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID)
                + "|" + app.getPackageName();
        String id = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        handler.post(() -> callback.onSuccess(0, id, "淘宝用户"));
    }

    public void logout(AlibcLoginCallback callback) {
        handler.post(() -> callback.onSuccess(0, null, null));
    }

    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
