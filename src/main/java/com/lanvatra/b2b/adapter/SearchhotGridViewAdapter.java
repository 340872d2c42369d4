/*
 * Fills each layout_textview_hotsearch cell with text taken from one SearchhotData item.
 */
package com.lanvatra.b2b.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanvatra.b2b.R;
import com.lanvatra.b2b.model.SearchhotData;
import com.lanvatra.b2b.ui.BaseViewHolder;

import java.util.List;

/**
 * Description: 热门搜索 GridViewAdapter: each hot search word.
 */
public class SearchhotGridViewAdapter extends GridItemAdapter<SearchhotData> {

    public SearchhotGridViewAdapter(Context context, List<SearchhotData> datas) {
        super(context, datas, R.layout.layout_textview_hotsearch);
    }

    /**
     * The text shown is whatever getBrandId returns for the item.
     */
    @Override
    protected void bind(View view, SearchhotData item) {
        ((TextView) BaseViewHolder.get(view, R.id.textview)).setText(item.getBrandId());
    }
}
