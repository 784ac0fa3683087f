// Stand-in for the Aliyun feedback SDK (com.alibaba.sdk.android.feedback), which no registry serves.
// The SDK's (obfuscated) H5 notify manager of its xblink web pages: the in-tree receiver e
// forwards a notify broadcast to the page registered under its source id.
package com.alibaba.sdk.android.feedback.xblink.notify;

import android.content.Context;
import android.content.IntentFilter;
import android.webkit.ValueCallback;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class d {
    /** Registered source ids. */
    final Set<String> sourceIds = new HashSet<>();
    private final Map<String, ValueCallback<String>> pages = new HashMap<>();

    d(Context context) {
        context.registerReceiver(new e(this), new IntentFilter("com.alibaba.mobileim.ui.windvane.h5notify"));
    }

    void register(String sourceId, ValueCallback<String> page) {
        sourceIds.add(sourceId);
        pages.put(sourceId, page);
    }

    static void notifyPage(d manager, String sourceId, String fromId, String data) {
        manager.pages.get(sourceId).onReceiveValue(data);
    }
}
