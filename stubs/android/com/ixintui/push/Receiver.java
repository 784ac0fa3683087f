// Stand-in for the ixintui push SDK (com.ixintui), which no registry serves: the SDK's receiver.
// A pushed message (com.ixintui.action.BROADCAST) is handed to the app's own package as
// com.ixintui.action.MESSAGE; boot, network and package events need nothing here.
package com.ixintui.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Receiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"com.ixintui.action.BROADCAST".equals(intent.getAction())) return;
        Intent message = new Intent("com.ixintui.action.MESSAGE").setPackage(context.getPackageName());
        message.putExtra("com.ixintui.MESSAGE", intent.getStringExtra("com.ixintui.MESSAGE"));
        message.putExtra("com.ixintui.ADDITION", intent.getStringExtra("com.ixintui.ADDITION"));
        context.sendBroadcast(message);
    }
}
