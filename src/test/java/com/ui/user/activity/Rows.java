package com.ui.user.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Taps on list rows. */
public final class Rows {

    /** Lays the list out and taps its row at position. */
    public static void tap(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
