// Stand-in for NewbieGuide (com.app.hubert.guide), which no registry serves: the parts the app calls.
// One page of a guide, its layout and the areas it leaves clear.
package com.app.hubert.guide.model;

import android.graphics.RectF;

import com.app.hubert.guide.listener.OnLayoutInflatedListener;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {
    public boolean everywhereCancelable;
    public final List<RectF> highlights = new ArrayList<>();
    public int layoutRes;
    public int[] dismissIds = new int[0];
    public OnLayoutInflatedListener onLayoutInflated;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    /** A tap anywhere moves on. */
    public GuidePage setEverywhereCancelable(boolean cancelable) {
        everywhereCancelable = cancelable;
        return this;
    }

    public GuidePage addHighLight(RectF rect) {
        highlights.add(rect);
        return this;
    }

    /** The layout, with the ids of views in it that move on when clicked. */
    public GuidePage setLayoutRes(int layoutRes, int... dismissIds) {
        this.layoutRes = layoutRes;
        this.dismissIds = dismissIds;
        return this;
    }

    public GuidePage setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        onLayoutInflated = listener;
        return this;
    }
}
