/*
 * Passes its constructor arguments straight to LinearLayoutManager and overrides nothing. It lays
 * out like its parent: vertical by default, or with the given orientation and reverse flag.
 */
package com.ui.main.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The LinearLayoutManager of the app's goods and message lists.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
