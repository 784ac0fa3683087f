/*
 * A LinearLayout that forces its measured size to a fixed width-to-height ratio read from the
 * RatioLayout styleable attributes. The constructor chooses which side is the base and reads the
 * two ratio terms. onMeasure first lets LinearLayout measure normally, then keeps the base side
 * and derives the other side from it.
 */
package com.elnoren.common.widget.ratiolayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.app.business.R;

public class RatioLinearLayout extends LinearLayout {

    RatioMode ratioMode = RatioMode.WIDTH;
    double widthRatio = 1;
    double heightRatio = 1;

    public RatioLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.RatioLayout, defStyleAttr, 0);
        // A by value of 0, which is also the default when unset, makes width the base side; any
        // other value makes height the base.
        int index = array.getInt(R.styleable.RatioLayout_by, 0);
        ratioMode = index == 0 ? RatioMode.WIDTH : RatioMode.HEIGHT;
        heightRatio = array.getFloat(R.styleable.RatioLayout_h, 1f);
        widthRatio = array.getFloat(R.styleable.RatioLayout_w, 1f);

        array.recycle();
    }

    public RatioLinearLayout(Context context) {
        this(context, null);
    }

    public RatioLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measureSize = ratioMode == RatioMode.WIDTH ? getMeasuredWidth() : getMeasuredHeight();
        // Example: in HEIGHT mode with a measured height of 300, w 16 and h 9, the width is
        // 300*16/9 = 533.33, truncated to 533; in WIDTH mode the width stays as measured.
        int w = (int) (ratioMode == RatioMode.WIDTH ? measureSize : ((double) measureSize * widthRatio) / heightRatio);
        int h = (int) (ratioMode == RatioMode.HEIGHT ? measureSize : ((double) measureSize * heightRatio) / widthRatio);
        setMeasuredDimension(w, h);
    }
}
