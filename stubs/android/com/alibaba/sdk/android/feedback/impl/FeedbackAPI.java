// Stand-in for the Aliyun feedback SDK (com.alibaba.sdk.android.feedback), which no registry serves.
// The feedback page is the stand-in's own FeedbackActivity; what the user sends is kept on the
// device (SharedPreferences "alibaba_feedback") with the app's extra info.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.content.Intent;

import com.alibaba.sdk.android.feedback.util.ErrorCode;
import com.alibaba.sdk.android.feedback.util.FeedbackErrorCallback;

import org.json.JSONObject;

import java.util.concurrent.Callable;

public class FeedbackAPI {
    static Application app;
    static String appKey;
    static JSONObject appExtInfo = new JSONObject();
    static Callable<?> leaveCallback;
    private static FeedbackErrorCallback errorCallback;

    public static void init(Application application, String key, String secret) {
        app = application;
        appKey = key;
    }

    public static void addErrorCallback(FeedbackErrorCallback callback) {
        errorCallback = callback;
    }

    public static void addLeaveCallback(Callable<?> callback) {
        leaveCallback = callback;
    }

    public static void setAppExtInfo(JSONObject info) {
        appExtInfo = info;
    }

    public static void openFeedbackActivity() {
        if (app == null) {
            if (errorCallback != null) errorCallback.onError(null, "FeedbackAPI.init was not called", ErrorCode.NOT_INIT);
            return;
        }
        app.startActivity(new Intent(app, FeedbackActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
