/*
 * Fills each layout_grid_item cell with a category's picture, loaded from getGcPic as given, and
 * the category's name.
 */
package com.lanvatra.b2b.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatra.b2b.R;
import com.lanvatra.b2b.model.IndexclassData;
import com.lanvatra.b2b.ui.BaseViewHolder;
import com.lanvatra.b2b.utils.Utils;

import java.util.List;

/**
 * Description: 首页分类 GridViewAdapter: each category's picture and name.
 */
public class HomeIndexclassAdapter extends GridItemAdapter<IndexclassData> {

    public HomeIndexclassAdapter(Context context, List<IndexclassData> datas) {
        super(context, datas, R.layout.layout_grid_item);
    }

    @Override
    protected void bind(View view, IndexclassData item) {
        // No base address is added, so getGcPic must hold a full address; the pick screen's
        // category grid reuses this cell through a subclass.
        Utils.setImgWithPicasso(m_Context, item.getGcPic(), (ImageView) BaseViewHolder.get(view, R.id.img_grid_item));
        ((TextView) BaseViewHolder.get(view, R.id.textview_grid_item)).setText(item.getName());
    }
}
