package com.lanvatra.b2b.ui.pulltozoomview;

import android.content.res.TypedArray;
import android.view.View;

/**
 * zoom接口
 */
public interface IPullToZoom<T extends View> {
	/**
	 * 是否启用放大
	 * @return
	 */
	public boolean isPullToZoomEnabled();
	/**
	 * 是否隐藏标头视图
	 * @return
	 */
	public boolean isHideHeader();

	/**
	 * 标头视图
	 * @return
	 */
	public View getHeaderView();

	/**
	 * 获取根视图
	 * @return
	 */
	public T getPullRootView();

	/**
	 * 处理相关zoom的属性自定义view
	 * @param localTypedArray
	 */
	public void handleStyledAttributes(TypedArray localTypedArray);

	/**
	 * 是否正在放大
	 * @return
	 */
	public boolean isZooming();

	/**
	 * 是否放大视图平行于向下滑动
	 * @return
	 */
	public boolean isParallax();

	/**
	 * 获取放大视图
	 * @return
	 */
	public View getZoomView();
}
