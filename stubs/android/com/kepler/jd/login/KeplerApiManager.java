// Stand-in for the JD Kepler SDK (com.kepler.jd), which no registry serves. Opens a JD link in the
// JD app when it is installed, else hands the link back through OpenAppAction for a web page.
package com.kepler.jd.login;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jd.b.a.a;
import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public class KeplerApiManager {
    private static final String JD_PACKAGE = "com.jingdong.app.mall";
    private static final KeplerApiManager INSTANCE = new KeplerApiManager();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void asyncInitSdk(Application app, String appKey, String appSecret, AsyncInitListener listener) {
        a.a().a(app);
        boolean ok = !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret);
        handler.post(() -> {
            if (ok) listener.onSuccess();
            else listener.onFailure();
        });
    }

    public static KeplerApiManager getWebViewService() {
        return INSTANCE;
    }

    /** Answers on the main thread, after the caller holds the returned task. */
    public KelperTask openAppWebViewPage(Context context, String url, KeplerAttachParameter param, OpenAppAction action) {
        KelperTask task = new KelperTask(url);
        handler.post(() -> {
            action.onStatus(1, url);
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (!online(context)) {
                action.onStatus(-1100, url);
            } else if (host == null || !(host.equals("jd.com") || host.endsWith(".jd.com"))) {
                action.onStatus(4, url);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(JD_PACKAGE);
                if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.getPackageManager().getPackageInfo(JD_PACKAGE, 0);
                    context.startActivity(intent);
                    action.onStatus(0, url);
                } catch (Exception e) { // not installed, or nothing there takes the link
                    action.onStatus(3, url);
                }
            }
        });
        return task;
    }

    private static boolean online(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
