// Stand-in for VasSonic (com.tencent.sonic.sdk), which no registry serves.
// A session loads its url through the bound client once the client is ready. No page data is
// kept ahead of the WebView, so resource requests are left to the WebView.
package com.tencent.sonic.sdk;

public class SonicSession {
    final String url;
    final SonicSessionConfig config;
    private final SonicEngine engine;
    private SonicSessionClient client;
    private boolean loaded;
    private boolean destroyed;

    SonicSession(SonicEngine engine, String url, SonicSessionConfig config) {
        this.engine = engine;
        this.url = url;
        this.config = config;
    }

    public boolean bindClient(SonicSessionClient client) {
        if (destroyed || this.client != null) return false;
        this.client = client;
        client.bindSession(this);
        return true;
    }

    public SonicSessionClient getSessionClient() {
        return client;
    }

    boolean onClientReady() {
        if (destroyed || client == null || loaded) return false;
        loaded = true;
        client.loadUrl(url, null);
        return true;
    }

    Object onClientRequestResource(String resourceUrl) {
        return null;
    }

    public void destroy() {
        if (destroyed) return;
        destroyed = true;
        client = null;
        engine.remove(this);
    }
}
