package com.lanvatra.b2b.ui.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Text, font and icon setters for a pull-to-refresh header, with one label for each state:
 * pulling, release, refreshing and last updated.
 */
public interface ILoadingLayout {
	/**
	 * 下拉刷新lab 文字字体
	 * @param typeface
	 */
	public void setTextTypeface(Typeface typeface);
	
	/**
	 * 下拉时刷新头的文字
	 * @param pullLabel
	 */
	public void setPullLabel(CharSequence pullLabel);
	/**
	 * 正在刷新时刷新头的文字
	 * @param refreshingLabel
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);
	/**
	 * 释放刷新的文字
	 * @param releaseLabel
	 */
	public void setReleaseLabel(CharSequence releaseLabel);
	
	/**
	 * 最后一次刷新
	 * @param lastUpdatedLabel
	 */
	public void setLastUpdatedLabel(CharSequence lastUpdatedLabel);
	/**
	 * 刷新图标 （默认）
	 * @param imageDrawable
	 */
	public void setLoadingDrawable(Drawable imageDrawable);
}
