// Stand-in for NewbieGuide (com.app.hubert.guide), which no registry serves; the (obfuscated) names are the ones the app calls.
// Builder of a guide.
package com.app.hubert.guide.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    final Activity activity;
    String label = "";
    boolean alwaysShow;
    com.app.hubert.guide.a.b_2 listener;
    final List<com.app.hubert.guide.b.a_2> pages = new ArrayList<>();

    public a_2(Activity activity) {
        this.activity = activity;
    }

    /** setLabel */
    public a_2 a(String label) {
        this.label = label;
        return this;
    }

    /** alwaysShow: otherwise a label is shown only once. */
    public a_2 a(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    /** setOnGuideChangedListener */
    public a_2 a(com.app.hubert.guide.a.b_2 listener) {
        this.listener = listener;
        return this;
    }

    /** addGuidePage */
    public a_2 a(com.app.hubert.guide.b.a_2 page) {
        pages.add(page);
        return this;
    }

    /** show */
    public b_2 b() {
        b_2 controller = new b_2(this);
        controller.show();
        return controller;
    }
}
