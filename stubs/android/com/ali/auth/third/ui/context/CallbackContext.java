// Stand-in for Alibaba auth (com.ali.auth), which no registry serves. The Baichuan sign-in
// stand-in answers without an activity of its own, so no result is ever pending here.
package com.ali.auth.third.ui.context;

import android.content.Intent;

public class CallbackContext {
    /** @return whether the result belonged to a sign-in screen of the SDK (never, here). */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
