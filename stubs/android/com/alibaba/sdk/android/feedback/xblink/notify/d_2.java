// Stand-in for the Aliyun feedback SDK (com.alibaba.sdk.android.feedback), which no registry serves.
// The SDK's (obfuscated) H5 notify manager of its xblink web pages: the in-tree receiver e_2
// forwards a notify broadcast to the page registered under its source id.
package com.alibaba.sdk.android.feedback.xblink.notify;

import android.content.Context;
import android.content.IntentFilter;
import android.webkit.ValueCallback;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class d_2 {
    /** Registered source ids. */
    final Set<String> f = new HashSet<>();
    private final Map<String, ValueCallback<String>> pages = new HashMap<>();

    d_2(Context context) {
        context.registerReceiver(new e_2(this), new IntentFilter("com.alibaba.mobileim.ui.windvane.h5notify"));
    }

    void a(String sourceId, ValueCallback<String> page) {
        f.add(sourceId);
        pages.put(sourceId, page);
    }

    static void access$2300(d_2 manager, String sourceId, String fromId, String data) {
        manager.pages.get(sourceId).onReceiveValue(data);
    }
}
