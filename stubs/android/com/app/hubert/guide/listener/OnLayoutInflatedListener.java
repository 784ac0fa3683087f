// Stand-in for NewbieGuide (com.app.hubert.guide), which no registry serves: the parts the app calls.
package com.app.hubert.guide.listener;

import android.view.View;

import com.app.hubert.guide.core.Controller;

public interface OnLayoutInflatedListener {
    /** The page's layout, and the controller of the guide showing it. */
    void onLayoutInflated(View view, Controller controller);
}
