/*
 * Provides a generic list adapter around a List of items: it supplies count, item and id lookups,
 * and updateData swaps the list and refreshes the view.
 */
package com.ui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 最基础的适配器
 */

public class BaseListAdapter<T> extends BaseAdapter {

    protected List<T> data;

    protected LayoutInflater inflater;

    protected Context context;

    public BaseListAdapter(Context context, List<T> data) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        setData(data);
    }

    /**
     * A null list becomes an empty ArrayList, so getCount returns 0 instead of failing; a non-null
     * list is kept by reference, not copied.
     */
    private void setData(List<T> data) {
        if (data != null) {
            this.data = data;
        } else {
            this.data = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids move whenever items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    /**
     * Replaces the list the same way the constructor does, then notifies observers so the attached
     * view redraws.
     */
    public void updateData(List<T> data) {
        setData(data);
        notifyDataSetChanged();
    }
}
