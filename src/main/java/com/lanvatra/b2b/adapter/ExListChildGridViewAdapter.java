/*
 * Fills each layout_exlistview_item grid cell with the name of one TongyongTypeChild, using the
 * inflate and reuse logic of GridItemAdapter.
 */
package com.lanvatra.b2b.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanvatra.b2b.R;
import com.lanvatra.b2b.model.TongyongTypeChild;
import com.lanvatra.b2b.ui.BaseViewHolder;

import java.util.ArrayList;

/**
 * Description: 分类子项 GridViewAdapter: each child category's name.
 */
public class ExListChildGridViewAdapter extends GridItemAdapter<TongyongTypeChild> {

    public ExListChildGridViewAdapter(Context context, ArrayList<TongyongTypeChild> datas) {
        super(context, datas, R.layout.layout_exlistview_item);
    }

    /**
     * Only the name is shown; the cell's single text view is found through BaseViewHolder.
     */
    @Override
    protected void bind(View view, TongyongTypeChild item) {
        ((TextView) BaseViewHolder.get(view, R.id.textview)).setText(item.getName());
    }
}
