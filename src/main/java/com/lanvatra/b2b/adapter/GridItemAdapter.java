/*
 * Base adapter for list and grid views whose cells all use one layout: getView inflates that
 * layout only when no recycled view is passed in, then calls the subclass's bind with the item at
 * that position.
 */
package com.lanvatra.b2b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Cells of one layout over a list of items; a subclass fills each cell in bind().
 */
public abstract class GridItemAdapter<T> extends BaseAdapter {
    protected final Context m_Context;
    private final List<T> datas;
    private final int layoutId;

    public GridItemAdapter(Context context, List<T> datas, int layoutId) {
        this.m_Context = context;
        this.datas = datas;
        this.layoutId = layoutId;
    }

    protected abstract void bind(View view, T item);

    @Override
    public int getCount() {
        // A null list counts as empty, so no cell is requested; getItem itself has no such check.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays with its item only while the list is not
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(m_Context).inflate(layoutId, parent, false);
        }
        bind(convertView, getItem(position));
        return convertView;
    }
}
