// Stand-in for the JD Kepler SDK (com.kepler.jd), which no registry serves.
package com.kepler.jd.Listener;

public interface AsyncInitListener {
    void onSuccess();

    void onFailure();
}
