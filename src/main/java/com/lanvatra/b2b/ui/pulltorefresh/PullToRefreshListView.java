package com.lanvatra.b2b.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvatra.b2b.R;
import com.lanvatra.b2b.http.HttpCommon;

import java.util.List;

/**
 * A list that refreshes when pulled down, tells when its last row comes into view (to load the next
 * page), and can show a load-more footer that says whether more pages follow.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

	private TextView loadMoreView;
	private AbsListView.OnScrollListener onScrollListener;
	private OnLastItemVisibleListener onLastItemVisibleListener;
	private int notifiedTotal = -1;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		ListView listView = new ListView(context);
		listView.setOnScrollListener(this);
		return listView;
	}

	@Override
	protected boolean isReadyForPull() {
		return refreshableView.getChildCount() == 0 || (refreshableView.getFirstVisiblePosition() == 0
				&& refreshableView.getChildAt(0).getTop() >= refreshableView.getPaddingTop());
	}

	@Override
	protected void scrollToStart() {
		refreshableView.setSelection(0);
	}

	public void withLoadMoreView() {
		loadMoreView = new TextView(getContext());
		loadMoreView.setGravity(Gravity.CENTER);
		loadMoreView.setPadding(0, 24, 0, 24);
		refreshableView.addFooterView(loadMoreView, null, false);
	}

	/** Tells whether more pages follow the page just loaded. */
	public void updateLoadMoreViewText(List<?> page) {
		setLoadMoreText(page.size() < HttpCommon.PAGE_SIZE ? R.string.pull_to_refresh_all_loaded_label
				: R.string.pull_to_refresh_load_more_label);
	}

	public void setLoadMoreViewTextNoData() {
		setLoadMoreText(R.string.pull_to_refresh_no_data_label);
	}

	public void setLoadMoreViewTextError() {
		setLoadMoreText(R.string.pull_to_refresh_error_label);
	}

	private void setLoadMoreText(int resId) {
		if (loadMoreView != null) {
			loadMoreView.setText(resId);
		}
	}

	@Override
	public void onRefreshComplete() {
		// After a pulled refresh the list is new, so its last row is told of again.
		if (isRefreshing()) {
			notifiedTotal = -1;
		}
		super.onRefreshComplete();
	}

	public void setAdapter(ListAdapter adapter) {
		refreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		refreshableView.setOnItemClickListener(listener);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		onScrollListener = listener;
	}

	public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		onLastItemVisibleListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (onScrollListener != null) {
			onScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (onScrollListener != null) {
			onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		if (onLastItemVisibleListener == null) {
			return;
		}
		int rows = totalItemCount - refreshableView.getFooterViewsCount();
		// Told once per row count, and not while a refresh is on its way, so a pending page is not
		// asked for twice.
		if (rows > 0 && firstVisibleItem + visibleItemCount >= rows && totalItemCount != notifiedTotal && !isRefreshing()) {
			notifiedTotal = totalItemCount;
			onLastItemVisibleListener.onLastItemVisible();
		}
	}
}
