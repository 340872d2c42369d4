package com.lanvatra.b2b.ui.pulltorefresh.internal;

import android.view.View;

/**
 * 下拉刷新Empty视图
 */
public interface EmptyViewMethodAccessor {

	/**
	 * 设置空视图
	 * @param emptyView 空视图
	 */
	public void setEmptyView(View emptyView);

	/**
	 * 设置有关空视图，并避免使用filterview，直接设置到列表视图
	 * @param emptyView 空视图
	 */
	public void setEmptyViewInternal(View emptyView);

}
