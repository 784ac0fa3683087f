// Stand-in for NewbieGuide (com.app.hubert.guide), which no registry serves: the parts the app calls.
// One page on screen: dims everything but the highlighted areas and shows the page's layout.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

class GuideLayout extends FrameLayout {
    private final GuidePage page;
    private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

    GuideLayout(Activity activity, GuidePage page, Controller controller) {
        super(activity);
        this.page = page;
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setClickable(true);
        if (page.everywhereCancelable) setOnClickListener(v -> controller.next());
        View view = LayoutInflater.from(activity).inflate(page.layoutRes, this, false);
        addView(view);
        for (int id : page.dismissIds) {
            View target = view.findViewById(id);
            if (target != null) target.setOnClickListener(v -> controller.next());
        }
        if (page.onLayoutInflated != null) page.onLayoutInflated.onLayoutInflated(view, controller);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This stub always uses the library's default dim colour, because its GuidePage has no
        // background colour setter, unlike the library's.
        canvas.drawColor(0xB2000000);
        for (RectF rect : page.highlights) canvas.drawRect(rect, clear);
    }
}
