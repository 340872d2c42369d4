/*
 * Wraps an activity's content so it can be dragged right from the left edge and dismissed.
 * attachToActivity must run once the content is set, and it moves the decor view's first child
 * inside this layout. Touch handling then intercepts a rightward drag begun within edgeSize and
 * shifts the content with the finger. On release it either finishes the activity or snaps the
 * content back.
 */
package com.lanvatra.b2b.ui.swipebacklayout;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds an activity's content so that a swipe to the right, begun at the left edge, slides the
 * content away and closes the activity.
 */
public class SwipeBackLayout extends FrameLayout {

	private final int edgeSize;
	private final int touchSlop;
	private Activity activity;
	private View content;
	private boolean enabled = true;
	private boolean dragging;
	private float downX, downY;

	public SwipeBackLayout(Context context) {
		super(context);
		// Edge strip of 20 dp, 60 pixels at density 3, where a drag may begin.
		edgeSize = (int) (20 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Moves the activity's content into this layout. */
	public void attachToActivity(Activity activity) {
		this.activity = activity;
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		content = decor.getChildAt(0);
		decor.removeView(content);
		addView(content);
		decor.addView(this);
	}

	public void setEnableGesture(boolean enabled) {
		this.enabled = enabled;
	}

	/** Slides the content away and closes the activity. */
	public void scrollToFinishActivity() {
		// Moves the content off screen at once, without animation, before finishing.
		content.setTranslationX(getWidth());
		activity.finish();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!enabled) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && downX < edgeSize) {
			float dx = ev.getX() - downX;
			dragging = dx > touchSlop && dx > Math.abs(ev.getY() - downY);
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!dragging) {
			return false;
		}
		// Clamped at 0 so dragging left of the start point never moves the content left.
		float dx = Math.max(0, event.getX() - downX);
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			content.setTranslationX(dx);
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			dragging = false;
			// Releasing past a third of the width closes the activity: with a width of 1080 the
			// drag must exceed 360 pixels. A cancel always snaps back.
			if (event.getAction() == MotionEvent.ACTION_UP && dx > getWidth() / 3) {
				scrollToFinishActivity();
			} else {
				content.setTranslationX(0);
			}
		}
		return true;
	}
}
