/*
 * Receives broadcasts for the d instance passed to its constructor, keeps only those with the
 * h5notify action whose sourceId extra is in that instance's sourceIds, and hands them to
 * d.notifyPage with the fromId and data extras.
 */
package com.alibaba.sdk.android.feedback.xblink.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards H5 notify broadcasts whose source id is registered with the owner.
 */
class e extends BroadcastReceiver {

    final d manager;

    e(d manager) {
        this.manager = manager;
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
        // Both tests must pass, and the action is checked first, so sourceIds is only queried for
        // h5notify broadcasts.
        if ("com.alibaba.mobileim.ui.windvane.h5notify".equals(action) && manager.sourceIds.contains(sourceId)) {
            d.notifyPage(manager, sourceId, fromId, data);
        }
    }
}
