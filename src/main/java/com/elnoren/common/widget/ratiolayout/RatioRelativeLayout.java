/*
 * A RelativeLayout that keeps a width-to-height ratio taken from the RatioLayout attributes. The
 * constructor fixes the base side and the w and h terms. After RelativeLayout measures normally,
 * onMeasure keeps the base side and rescales the other side by the ratio before setting the final
 * size.
 */
package com.elnoren.common.widget.ratiolayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.app.business.R;

public class RatioRelativeLayout extends RelativeLayout {

    RatioMode ratioMode = RatioMode.WIDTH;
    double widthRatio = 1;
    double heightRatio = 1;

    public RatioRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.RatioLayout, defStyleAttr, 0);
        // An unset by attribute reads as 0, which selects width as the base side; any other value
        // selects height.
        int index = array.getInt(R.styleable.RatioLayout_by, 0);
        ratioMode = index == 0 ? RatioMode.WIDTH : RatioMode.HEIGHT;
        heightRatio = array.getFloat(R.styleable.RatioLayout_h, 1f);
        widthRatio = array.getFloat(R.styleable.RatioLayout_w, 1f);

        array.recycle();
    }

    public RatioRelativeLayout(Context context) {
        this(context, null);
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measureSize = ratioMode == RatioMode.WIDTH ? getMeasuredWidth() : getMeasuredHeight();
        int w = (int) (ratioMode == RatioMode.WIDTH ? measureSize : ((double) measureSize * widthRatio) / heightRatio);
        // Example: in WIDTH mode with a measured width of 400, w 4 and h 3, the height becomes
        // 400*3/4 = 300; the int cast truncates fractional results.
        int h = (int) (ratioMode == RatioMode.HEIGHT ? measureSize : ((double) measureSize * heightRatio) / widthRatio);
        setMeasuredDimension(w, h);
    }
}
