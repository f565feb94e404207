package com.talrivex.chooseplace;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a List<T>; subclasses build the rows (getView). V names the kind of list view
 * the adapter is meant for.
 */
public abstract class MBaseAdapter<T, V> extends BaseAdapter {
    protected List<T> list;

    public MBaseAdapter(Context context, List<T> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
