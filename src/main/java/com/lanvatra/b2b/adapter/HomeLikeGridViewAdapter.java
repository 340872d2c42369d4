/*
 * Backs a grid of liked-product cards, each showing a product picture, a name and a price line. It
 * recycles convertView when the grid supplies one. Because the price line depends on login state,
 * the grid must be redrawn before a change in login shows up.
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
import com.lanvatra.b2b.common.AppContext;
import com.lanvatra.b2b.model.IndexlikeData;
import com.lanvatra.b2b.ui.BaseViewHolder;
import com.lanvatra.b2b.utils.Utils;

import java.util.List;

/**
 * Description: 首页猜你喜欢 GridViewAdapter
 */
public class HomeLikeGridViewAdapter extends BaseAdapter {
    /**
     * Read directly; a null list makes getCount return 0, so getView is not called.
     */
    private List<IndexlikeData> datas;
    private Context m_Context;

    public HomeLikeGridViewAdapter(Context context, List<IndexlikeData> datas) {
        super();
        this.datas = datas;
        this.m_Context = context;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (datas != null) {
            count = datas.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        IndexlikeData item = null;
        if (datas != null) {
            item = datas.get(position);
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled cell is given; otherwise the recycled cell is
            // refilled below.
            convertView = LayoutInflater.from(m_Context).inflate(R.layout.layout_home_indexlike_item, null);
        }
        ImageView imgview_home_like = (ImageView) BaseViewHolder.get(convertView, R.id.imgview_home_like);
        TextView textview_home_like_name = (TextView) BaseViewHolder.get(convertView, R.id.textview_home_like_name);
        TextView textview_home_like_price = (TextView) BaseViewHolder.get(convertView, R.id.textview_home_like_price);

        IndexlikeData item = (IndexlikeData) getItem(position);
        if (item != null) {
            //猜你喜欢图片
            Utils.setImgWithPicasso(m_Context, item.getGoodsImage(), imgview_home_like);
            //猜你喜欢商品描述
            textview_home_like_name.setText(item.getGoodsName());
            //猜你喜欢商品价格
            if(AppContext.getInstance().isLogin()) {
                // Logged-in users see the store price after a currency sign, so a price of 12.5
                // reads "￥12.5"; everyone else sees a fixed label in place of any price.
                textview_home_like_price.setText("￥" + item.getGoodsStorePrice());
            } else {
                textview_home_like_price.setText("热销中");
            }
        }
        return convertView;
    }
}
