// Stand-in for NewbieGuide (com.app.hubert.guide), which no registry serves; the (obfuscated) names are the ones the app calls.
// GuidePage: one page of a guide, its layout and the areas it leaves clear.
package com.app.hubert.guide.b;

import android.graphics.RectF;

import com.app.hubert.guide.a.d_2;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    public boolean everywhereCancelable;
    public final List<RectF> highlights = new ArrayList<>();
    public int layoutRes;
    public int[] dismissIds = new int[0];
    public d_2 onLayoutInflated;

    /** newInstance */
    public static a_2 a() {
        return new a_2();
    }

    /** setEverywhereCancelable: a tap anywhere moves on. */
    public a_2 a(boolean cancelable) {
        everywhereCancelable = cancelable;
        return this;
    }

    /** addHighLight */
    public a_2 a(RectF rect) {
        highlights.add(rect);
        return this;
    }

    /** setLayoutRes, with the ids of views in it that move on when clicked. */
    public a_2 a(int layoutRes, int... dismissIds) {
        this.layoutRes = layoutRes;
        this.dismissIds = dismissIds;
        return this;
    }

    /** setOnLayoutInflatedListener */
    public a_2 a(d_2 listener) {
        onLayoutInflated = listener;
        return this;
    }
}
