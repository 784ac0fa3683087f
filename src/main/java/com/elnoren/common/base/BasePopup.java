package com.elnoren.common.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow base without a presenter: the constructor inflates getLayoutId into contentView,
 * then runs initView, initAdapter, initData and initListener. Subclasses set the size after
 * super(context).
 */
public abstract class BasePopup extends PopupWindow {
    protected View contentView;

    public BasePopup(Context context) {
        super(context);
        setOutsideTouchable(true);
        setFocusable(true);
        // A background lets an outside touch dismiss the popup; a transparent one stays invisible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        contentView = LayoutInflater.from(context).inflate(getLayoutId(), null, false);
        setContentView(contentView);
        initView();
        initAdapter();
        initData();
        initListener();
    }

    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected void initAdapter() {
    }

    protected void initData() {
    }

    protected void initListener() {
    }
}
