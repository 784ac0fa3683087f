// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan), which no registry serves.
package com.alibaba.baichuan.android.trade;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

public class AlibcTradeSDK {
    static Application app;

    public static void asyncInit(Application application, AlibcTradeInitCallback callback) {
        app = application;
        new Handler(Looper.getMainLooper()).post(callback::onSuccess);
    }

    /** Releases what init holds (the SDK's own spelling). */
    public static void destory() {
        app = null;
    }
}
