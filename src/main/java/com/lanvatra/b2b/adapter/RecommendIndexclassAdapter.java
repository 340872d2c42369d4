package com.lanvatra.b2b.adapter;

import android.content.Context;

import com.lanvatra.b2b.model.IndexclassData;

import java.util.ArrayList;

/**
 * Description: 精选热门分类 GridViewAdapter: the same cells as the home categories.
 */
public class RecommendIndexclassAdapter extends HomeIndexclassAdapter {

    public RecommendIndexclassAdapter(Context context, ArrayList<IndexclassData> datas) {
        super(context, datas);
    }
}
