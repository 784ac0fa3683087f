// Stand-in for the JD Kepler SDK (com.kepler.jd), which no registry serves.
// Statuses: 1 opening, 0 opened in the JD app, 3 JD app not installed, 4 not a JD link,
// -1100 no network (the last three hand the url back for a web page).
package com.kepler.jd.Listener;

public interface OpenAppAction {
    void onStatus(int status, String url);
}
