// Stand-in for NewbieGuide (com.app.hubert.guide), which no registry serves; the (obfuscated) names are the ones the app calls.
// NewbieGuide: the entry point.
package com.app.hubert.guide;

import android.app.Activity;

import com.app.hubert.guide.core.a_2;

public class b_2 {
    /** with(activity): a guide builder for the activity. */
    public static a_2 a(Activity activity) {
        return new a_2(activity);
    }
}
