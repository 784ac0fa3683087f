// Stand-in for NewbieGuide (com.app.hubert.guide), which no registry serves: the parts the app calls.
// Shows the pages one after another over the activity's content (inside its decor
// view) and removes the guide at the end.
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

public class Controller {
    private final Builder guide;
    private int index = -1;
    private GuideLayout current;

    Controller(Builder guide) {
        this.guide = guide;
    }

    void show() {
        SharedPreferences shown = guide.activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
        if (guide.pages.isEmpty() || (!guide.alwaysShow && shown.getBoolean(guide.label, false))) return;
        shown.edit().putBoolean(guide.label, true).apply();
        showPage(0);
        if (guide.listener != null) guide.listener.onShowed(this);
    }

    private void showPage(int i) {
        detach();
        index = i;
        current = new GuideLayout(guide.activity, guide.pages.get(i), this);
        ViewGroup content = guide.activity.getWindow().getDecorView().findViewById(android.R.id.content);
        content.addView(current, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The next page, or the end of the guide after the last. */
    void next() {
        if (index + 1 < guide.pages.size()) showPage(index + 1);
        else remove();
    }

    public void remove() {
        if (current == null) return;
        detach();
        if (guide.listener != null) guide.listener.onRemoved(this);
    }

    private void detach() {
        if (current != null && current.getParent() != null) ((ViewGroup) current.getParent()).removeView(current);
        current = null;
    }
}
