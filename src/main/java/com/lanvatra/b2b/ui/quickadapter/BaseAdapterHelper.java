/*
 * Caches a row's inflated view and its child views so recycled rows skip inflation and repeated
 * lookups. get() either inflates a new row and tags the view with its helper, or takes the helper
 * back from a recycled view's tag, then records the position. The setters look children up through
 * find() and return this for chaining.
 */
package com.lanvatra.b2b.ui.quickadapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatra.b2b.utils.Utils;

/**
 * One row of a QuickAdapter: finds the row's views once and sets them.
 */
public class BaseAdapterHelper {

	private final Context context;
	private final View view;
	private final SparseArray<View> views = new SparseArray<View>();
	private int position;

	private BaseAdapterHelper(Context context, ViewGroup parent, int layoutResId) {
		this.context = context;
		view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
		view.setTag(this);
	}

	static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutResId, int position) {
		BaseAdapterHelper helper = convertView == null ? new BaseAdapterHelper(context, parent, layoutResId)
				: (BaseAdapterHelper) convertView.getTag();
		helper.position = position;
		return helper;
	}

	@SuppressWarnings("unchecked")
	private <V extends View> V find(int viewId) {
		View found = views.get(viewId);
		// A missing id is looked up again on every call, since the cached null looks like a miss.
		if (found == null) {
			found = view.findViewById(viewId);
			views.put(viewId, found);
		}
		return (V) found;
	}

	public View getView() {
		return view;
	}

	public int getPosition() {
		return position;
	}

	public BaseAdapterHelper setText(int viewId, String text) {
		TextView textView = find(viewId);
		textView.setText(text);
		return this;
	}

	/** Shows styled text, such as a SpannableStringBuilder. */
	public BaseAdapterHelper setStyle(int viewId, CharSequence text) {
		TextView textView = find(viewId);
		textView.setText(text);
		return this;
	}

	/** Loads the picture at url, with the adapter's context as the load's tag. */
	public BaseAdapterHelper setImageUrl(int viewId, String url) {
		ImageView imageView = find(viewId);
		Utils.setImgWithPicasso(context, url, imageView);
		return this;
	}
}
