package com.app;

import android.widget.TextView;

import org.robolectric.shadows.ShadowToast;

/** The text of the latest toast (utilcode's toasts carry their own view), or null. */
public final class TestUi {

    public static String toast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        if (ShadowToast.getLatestToast().getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        TextView text = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        return text.getText().toString();
    }
}
