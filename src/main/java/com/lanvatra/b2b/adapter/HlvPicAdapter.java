/*
 * Shows one picture per string in a horizontal list, each loaded from its string into the cell's
 * image view through Utils.setImgWithPicasso.
 */
package com.lanvatra.b2b.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lanvatra.b2b.R;
import com.lanvatra.b2b.ui.BaseViewHolder;
import com.lanvatra.b2b.utils.Utils;

import java.util.ArrayList;

/**
 * Description: 横向图片列表 Adapter: one picture per address.
 */
public class HlvPicAdapter extends GridItemAdapter<String> {

    public HlvPicAdapter(Context context, ArrayList<String> datas) {
        super(context, datas, R.layout.layout_hlistview_img);
    }

    @Override
    protected void bind(View view, String item) {
        // Unlike the brand and car adapters, no base address is prepended to the string.
        Utils.setImgWithPicasso(m_Context, item, (ImageView) BaseViewHolder.get(view, R.id.img_hlistview_item));
    }
}
