// Stand-in for NewbieGuide (com.app.hubert.guide), which no registry serves: the parts the app calls.
// The entry point.
package com.app.hubert.guide;

import android.app.Activity;

import com.app.hubert.guide.core.Builder;

public class NewbieGuide {
    /** A guide builder for the activity. */
    public static Builder with(Activity activity) {
        return new Builder(activity);
    }
}
