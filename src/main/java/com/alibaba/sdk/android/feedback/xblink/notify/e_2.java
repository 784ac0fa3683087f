package com.alibaba.sdk.android.feedback.xblink.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards H5 notify broadcasts whose source id is registered with the owner.
 */
class e_2 extends BroadcastReceiver {

    final d_2 a;

    e_2(d_2 manager) {
        this.a = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String sourceId = intent.getStringExtra("sourceId");
        String data = intent.getStringExtra("data");
        String fromId = intent.getStringExtra("fromId");
        String action = intent.getAction();
        if ("com.alibaba.mobileim.ui.windvane.h5notify".equals(action) && a.f.contains(sourceId)) {
            d_2.access$2300(a, sourceId, fromId, data);
        }
    }
}
