// Stand-in for VasSonic (com.tencent.sonic.sdk), which no registry serves.
// The app's runtime subclass gives the engine its context.
package com.tencent.sonic.sdk;

import android.content.Context;

public abstract class SonicRuntime {
    protected final Context context;

    public SonicRuntime(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
