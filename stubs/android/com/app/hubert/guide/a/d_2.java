// Stand-in for NewbieGuide (com.app.hubert.guide), which no registry serves; the (obfuscated) names are the ones the app calls.
// OnLayoutInflatedListener.
package com.app.hubert.guide.a;

import android.view.View;

public interface d_2 {
    /** onLayoutInflated: the page's layout, and the controller of the guide showing it. */
    void a(View view, com.app.hubert.guide.core.b_2 controller);
}
