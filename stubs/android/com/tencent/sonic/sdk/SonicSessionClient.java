// Stand-in for VasSonic (com.tencent.sonic.sdk), which no registry serves.
// The web view side of a session: the session loads through it, it reports back to the session.
package com.tencent.sonic.sdk;

import android.os.Bundle;

import java.util.HashMap;

public abstract class SonicSessionClient {
    private SonicSession session;

    void bindSession(SonicSession session) {
        this.session = session;
    }

    /** The web view is set up: the session loads its url now. */
    public boolean clientReady() {
        return session != null && session.onClientReady();
    }

    /** A page finished loading; the session keeps nothing to hand over. */
    public void pageFinish(String url) {
    }

    /** The session's answer for a resource, or null to let the web view fetch it. */
    public Object requestResource(String url) {
        return session == null ? null : session.onClientRequestResource(url);
    }

    public abstract void loadUrl(String url, Bundle extraData);

    public abstract void loadDataWithBaseUrl(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

    public abstract void loadDataWithBaseUrlAndHeader(String baseUrl, String data, String mimeType, String encoding,
                                                      String historyUrl, HashMap<String, String> headers);
}
