// Stand-in for the JD Kepler SDK (com.kepler.jd), which no registry serves: one open-page request
// (the SDK's own spelling).
package com.kepler.jd.sdk.bean;

public class KelperTask {
    public final String url;

    public KelperTask(String url) {
        this.url = url;
    }
}
