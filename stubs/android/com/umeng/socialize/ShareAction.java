// Stand-in for Umeng U-Share (com.umeng.socialize), which no registry serves: hands the share text
// to the target app (ACTION_SEND to its package) and reports it as sent.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
    private String text = "";
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener != null) listener.onStart(platform);
        Throwable error = null;
        if (!UMShareAPI.get(activity).isInstall(activity, platform)) {
            error = new Throwable("2008: " + platform.getPackageName() + " is not installed");
        } else {
            // U-Share sends a UMWeb as a WeChat link card and reports when WeChat returns; here
            // the link becomes text and onResult follows the intent's start.
            String body = web == null ? text : (text + "\n" + web).trim();
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .setPackage(platform.getPackageName()).putExtra(Intent.EXTRA_TEXT, body);
            try {
                activity.startActivity(send);
            } catch (ActivityNotFoundException e) {
                error = e;
            }
        }
        if (listener == null) return;
        if (error != null) {
            listener.onError(platform, error);
        } else {
            listener.onResult(platform);
        }
    }
}
