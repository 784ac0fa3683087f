// Stand-in for VasSonic (com.tencent.sonic.sdk), which no registry serves.
// One engine per process; one running session per url.
package com.tencent.sonic.sdk;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class SonicEngine {
    private static SonicEngine instance;
    private final SonicRuntime runtime;
    private final SonicConfig config;
    private final Map<String, SonicSession> running = new HashMap<>();

    private SonicEngine(SonicRuntime runtime, SonicConfig config) {
        this.runtime = runtime;
        this.config = config;
    }

    public static synchronized SonicEngine createInstance(SonicRuntime runtime, SonicConfig config) {
        if (instance == null) instance = new SonicEngine(runtime, config);
        return instance;
    }

    public static synchronized boolean isGetInstanceAllowed() {
        return instance != null;
    }

    public static synchronized SonicEngine getInstance() {
        if (instance == null) throw new IllegalStateException("SonicEngine.createInstance was not called");
        return instance;
    }

    /** Null for an empty url or while a session for the url is still running. */
    public synchronized SonicSession createSession(String url, SonicSessionConfig sessionConfig) {
        if (TextUtils.isEmpty(url) || running.containsKey(url)) return null;
        SonicSession session = new SonicSession(this, url, sessionConfig);
        running.put(url, session);
        return session;
    }

    synchronized void remove(SonicSession session) {
        running.remove(session.url);
    }
}
