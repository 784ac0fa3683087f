// Stand-in for VasSonic (com.tencent.sonic.sdk), which no registry serves.
package com.tencent.sonic.sdk;

/**
 * Keeps only the local-server flag, which no session here reads.
 */
public class SonicSessionConfig {
    public final boolean supportLocalServer;

    SonicSessionConfig(boolean supportLocalServer) {
        this.supportLocalServer = supportLocalServer;
    }

    public static class Builder {
        private boolean supportLocalServer;

        public Builder setSupportLocalServer(boolean support) {
            supportLocalServer = support;
            return this;
        }

        public SonicSessionConfig build() {
            return new SonicSessionConfig(supportLocalServer);
        }
    }
}
