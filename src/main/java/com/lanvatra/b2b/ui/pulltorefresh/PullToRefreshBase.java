/*
 * Stacks a hidden header text above a child view built by the subclass and turns a downward drag
 * at the child's start into a refresh. On each move, onInterceptTouchEvent decides whether the
 * gesture is a pull. onTouchEvent then updates the header and, on release past the threshold, sets
 * refreshing and calls the listener. Refreshing stays set, blocking new pulls, until
 * onRefreshComplete() clears it and hides the header.
 */
package com.lanvatra.b2b.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatra.b2b.R;

/**
 * A view that refreshes when pulled down from its start: a header tells how far to pull, and once
 * released past it the OnRefreshListener is told; onRefreshComplete() hides the header again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	private final TextView header;
	protected final T refreshableView;
	private OnRefreshListener<T> onRefreshListener;
	private boolean refreshing;
	private boolean pulling;
	private float downX, downY;
	private final int touchSlop;
	private final int releaseDistance;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Threshold of 60 dp: with density 2, that is 120 pixels of header distance, or 240 pixels
		// of finger travel.
		releaseDistance = (int) (60 * getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setVisibility(GONE);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Called from this constructor, so the subclass's createRefreshableView runs before the
		// subclass's own field initialisers.
		refreshableView = createRefreshableView(context);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context);

	/** Whether the refreshable view shows its start, so that a pull down means a refresh. */
	protected abstract boolean isReadyForPull();

	protected abstract void scrollToStart();

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	/** Shows the start of the content, as a refresh begins. */
	public void setRefreshing() {
		// Only sets the flag and scrolls; the header's visibility and text are left as they are.
		refreshing = true;
		scrollToStart();
	}

	/** Whether a pulled refresh waits for its onRefreshComplete(). */
	protected boolean isRefreshing() {
		return refreshing;
	}

	public void onRefreshComplete() {
		refreshing = false;
		pulling = false;
		header.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			pulling = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && !refreshing && isReadyForPull()) {
			float dy = ev.getY() - downY;
			// A pull needs more downward travel than the touch slop and more than the sideways
			// travel; once true, the parent takes the rest of the gesture from the child.
			pulling = dy > touchSlop && dy > Math.abs(ev.getX() - downX);
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!pulling) {
			return false;
		}
		// Half the finger's travel since the down event, so the finger must move twice
		// releaseDistance to refresh.
		float distance = (event.getY() - downY) / 2;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			header.setVisibility(VISIBLE);
			header.setText(distance > releaseDistance ? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_pull_label);
			return true;
		case MotionEvent.ACTION_UP:
			pulling = false;
			if (distance > releaseDistance) {
				refreshing = true;
				header.setText(R.string.pull_to_refresh_refreshing_label);
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh(this);
				}
			} else {
				header.setVisibility(GONE);
			}
			return true;
		// A cancelled pull hides the header without refreshing.
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			header.setVisibility(GONE);
			return true;
		default:
			return true;
		}
	}
}
