/*
 * Fills each layout_grid_item cell with a hot brand's logo and name, building the logo address by
 * prefixing HttpCommon.BRAND_IMG_URL to the brand's picture path.
 */
package com.lanvatra.b2b.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatra.b2b.R;
import com.lanvatra.b2b.http.HttpCommon;
import com.lanvatra.b2b.model.SelectbrandData;
import com.lanvatra.b2b.ui.BaseViewHolder;
import com.lanvatra.b2b.utils.Utils;

import java.util.ArrayList;

/**
 * Description: 精选热门品牌 GridViewAdapter: each brand's logo and name.
 */
public class RecommendHotbrandAdapter extends GridItemAdapter<SelectbrandData> {

    public RecommendHotbrandAdapter(Context context, ArrayList<SelectbrandData> datas) {
        super(context, datas, R.layout.layout_grid_item);
    }

    @Override
    protected void bind(View view, SelectbrandData item) {
        // getBrandPic is appended to the base as is, so a path "a.png" loads from BRAND_IMG_URL +
        // "a.png".
        Utils.setImgWithPicasso(m_Context, HttpCommon.BRAND_IMG_URL + item.getBrandPic(), (ImageView) BaseViewHolder.get(view, R.id.img_grid_item));
        ((TextView) BaseViewHolder.get(view, R.id.textview_grid_item)).setText(item.getBrandName());
    }
}
