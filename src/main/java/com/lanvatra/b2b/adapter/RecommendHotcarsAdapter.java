/*
 * Fills each layout_grid_item cell with a hot car model's logo and name, building the logo address
 * by prefixing HttpCommon.GOODS_IMG_URL to getLogoUrl.
 */
package com.lanvatra.b2b.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatra.b2b.R;
import com.lanvatra.b2b.http.HttpCommon;
import com.lanvatra.b2b.model.SelectmodelsData;
import com.lanvatra.b2b.ui.BaseViewHolder;
import com.lanvatra.b2b.utils.Utils;

import java.util.ArrayList;

/**
 * Description: 精选热门车型 GridViewAdapter: each car's logo and name.
 */
public class RecommendHotcarsAdapter extends GridItemAdapter<SelectmodelsData> {

    public RecommendHotcarsAdapter(Context context, ArrayList<SelectmodelsData> datas) {
        super(context, datas, R.layout.layout_grid_item);
    }

    @Override
    protected void bind(View view, SelectmodelsData item) {
        // Car logos use the goods image base rather than the brand one, so getLogoUrl must be
        // relative to GOODS_IMG_URL.
        Utils.setImgWithPicasso(m_Context, HttpCommon.GOODS_IMG_URL + item.getLogoUrl(), (ImageView) BaseViewHolder.get(view, R.id.img_grid_item));
        ((TextView) BaseViewHolder.get(view, R.id.textview_grid_item)).setText(item.getLogoName());
    }
}
