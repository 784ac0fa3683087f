package com.ui.main.webview.sonic;

import android.content.Context;

/**
 * The app's Sonic runtime: gives the engine the application context.
 */
public class SonicRuntime extends com.tencent.sonic.sdk.SonicRuntime {

    public SonicRuntime(Context context) {
        super(context);
    }
}
