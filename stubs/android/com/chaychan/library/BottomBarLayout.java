// Stand-in for BottomBarLayout (com.chaychan.library), which no registry serves.
// A row of BottomBarItems of equal width; a click (or setCurrentItem) selects an item and tells
// the listener the previous and the new position.
package com.chaychan.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class BottomBarLayout extends LinearLayout {
    public interface OnItemSelectedListener {
        void onItemSelected(BottomBarItem item, int previousPosition, int currentPosition);
    }

    private final List<BottomBarItem> items = new ArrayList<>();
    private int currentItem;
    private OnItemSelectedListener listener;

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void addItem(BottomBarItem item) {
        int position = items.size();
        items.add(item);
        addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        item.setOnClickListener(v -> setCurrentItem(position));
        item.setStatus(position == currentItem);
    }

    public BottomBarItem getBottomItem(int position) {
        return items.get(position);
    }

    public void setCurrentItem(int position) {
        int previous = currentItem;
        currentItem = position;
        for (int i = 0; i < items.size(); i++) items.get(i).setStatus(i == position);
        if (listener != null && previous != position) listener.onItemSelected(items.get(position), previous, position);
    }
}
