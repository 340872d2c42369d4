/*
 * Backs the home page banner pager: each page is a stretched ImageView that loads the banner's
 * picture, and a tap opens IndeximgDetailActivity with that banner's title and link. Pages are
 * built on demand and removed from the container when the pager drops them.
 */
package com.lanvatra.b2b.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvatra.b2b.activity.IndeximgDetailActivity;
import com.lanvatra.b2b.model.IndeximgData;
import com.lanvatra.b2b.utils.Utils;

import java.util.List;

/**
 * Description: 首页轮播图 PagerAdapter: each banner's picture; a tap opens its advert page.
 */
public class HomeGalleryPagerAdapter extends PagerAdapter {
    private final Context m_Context;
    private final List<IndeximgData> datas;

    public HomeGalleryPagerAdapter(Context context, List<IndeximgData> datas) {
        this.m_Context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // The list must not be null, since this adapter, unlike GridItemAdapter, does not check
        // for it.
        return datas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Final so the click listener opens the banner this page was built for.
        final IndeximgData item = datas.get(position);
        ImageView imageView = new ImageView(m_Context);
        // FIT_XY stretches the picture to the page's size without keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Utils.setImgWithPicasso(m_Context, item.getAdvPic(), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(m_Context, IndeximgDetailActivity.class);
                intent.putExtra("advTitle", item.getAdvTitle());
                intent.putExtra("advUrl", item.getAdvUrl());
                m_Context.startActivity(intent);
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
