package com.ui.menu1.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The home header's backdrop: a block of bgColor whose bottom edge bows down in an arc.
 */
public class ArcView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int bgColor;

    public ArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBgColor(int color) {
        bgColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        // Straight sides down to 3/4 of the height, then a curve through the bottom centre.
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(w, 0);
        path.lineTo(w, h * 3 / 4f);
        path.quadTo(w / 2f, h * 5 / 4f, 0, h * 3 / 4f);
        path.close();
        paint.setColor(bgColor);
        canvas.drawPath(path, paint);
    }
}
