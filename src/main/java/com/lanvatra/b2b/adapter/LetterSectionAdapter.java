/*
 * Backs a pinned-section list from one mixed list of rows: each String row is a letter header, and
 * any other row is an item whose name and logo the subclass extracts. Headers have a view type the
 * list pins at the top while scrolling, and they cannot be tapped. Item logos load through
 * ImageLoaderUtils with default_image passed along.
 */
package com.lanvatra.b2b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatra.b2b.R;
import com.lanvatra.b2b.ui.pinnedsectionlistview.PinnedSectionListView;
import com.lanvatra.b2b.utils.ImageLoaderUtils;

import java.util.List;

/**
 * Description: A-Z 分组列表 Adapter: a row is either a letter (a String, pinned as the section header)
 * or an item, shown with its name and logo.
 */
public abstract class LetterSectionAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private final Context m_Context;
    private final List<Object> rows;

    public LetterSectionAdapter(Context context, List<Object> rows) {
        this.m_Context = context;
        this.rows = rows;
    }

    protected abstract String nameOf(Object item);

    protected abstract String logoOf(Object item);

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the row's class; rows ["A", brandX, "B"] give types 0, 1, 0.
        return rows.get(position) instanceof String ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Needed because headers are disabled; otherwise the list treats every row as tappable.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == TYPE_ITEM;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only headers are pinned; PinnedSectionListView passes in the type from getItemViewType.
        return viewType == TYPE_HEADER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not used, so a new row view is inflated on every call.
        Object row = rows.get(position);
        if (row instanceof String) {
            View view = LayoutInflater.from(m_Context).inflate(R.layout.listview_item_header, parent, false);
            ((TextView) view.findViewById(R.id.header)).setText((String) row);
            return view;
        }
        View view = LayoutInflater.from(m_Context).inflate(R.layout.listview_item, parent, false);
        ((TextView) view.findViewById(R.id.content)).setText(nameOf(row));
        ImageLoaderUtils.displayImage((ImageView) view.findViewById(R.id.content_icon), logoOf(row), R.drawable.default_image);
        return view;
    }
}
