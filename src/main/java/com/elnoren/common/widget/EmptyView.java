package com.elnoren.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.app.business.R;

/**
 * A list's empty view: centred text, "no data" unless a message is given.
 */
public class EmptyView extends AppCompatTextView {

    public EmptyView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText(R.string.no_data_error);
    }

    public void setEmptyViewText(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            setText(msg);
        }
    }
}
