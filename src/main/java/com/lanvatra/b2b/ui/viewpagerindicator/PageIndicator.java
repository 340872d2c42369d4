/*
 * Contract for a page indicator bound to a ViewPager. It extends OnPageChangeListener so the
 * indicator itself can receive page events, while setOnPageChangeListener takes a separate
 * listener from the caller. notifyDataSetChanged asks the indicator to refresh after the pages
 * change.
 */
package com.lanvatra.b2b.ui.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener{
	/**
     * 绑定ViewPager
     */
    void setViewPager(ViewPager view);
    /**
     * 滚动到页数
     */
    void setCurrentItem(int item);
    /**
     * 监听页变化
     * @param listener
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
    /**
     * 绑定ViewPager并滚动到页数
     */
    public void setViewPager(ViewPager view, int initialPosition);
    /**
     * 通知数据变化了
     */
    void notifyDataSetChanged();
}
