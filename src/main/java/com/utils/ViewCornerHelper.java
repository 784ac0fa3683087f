package com.utils;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

/**
 * Shapes the picture of a grid cell: a square as wide as one of spanCount columns across the
 * screen, less marginDp of margins across the whole row and paddingDp inside the cell, clipped to
 * corners rounded by radiusPx.
 */
public class ViewCornerHelper {

    public static void setCorner(ImageView view, int spanCount, int marginDp, int paddingDp, int radiusPx) {
        int size = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(marginDp)) / spanCount - SizeUtils.dp2px(paddingDp);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = size;
        params.height = size;
        view.setLayoutParams(params);
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radiusPx);
            }
        });
        view.setClipToOutline(true);
    }
}
