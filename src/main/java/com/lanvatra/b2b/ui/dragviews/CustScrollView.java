/*
 * A scroll view that hands a vertical drag to its parent once its content is at the bottom and the
 * finger keeps moving up. dispatchTouchEvent decides this for each gesture: ACTION_DOWN records
 * the start point and whether the bottom is reached, and each ACTION_MOVE either keeps the parent
 * from intercepting or gives the gesture up. For this view to intercept, the Yscroll listener must
 * also judge the move to be mostly vertical.
 */
package com.lanvatra.b2b.ui.dragviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustScrollView extends ScrollView {

	private float downY = 0;

	private boolean needConsumeTouch = true;

	private boolean allowDragBottom = true;

	GestureDetector gestureDetector;

	public CustScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new Yscroll());
		this.setFadingEdgeLength(0);
	}

	class Yscroll extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			m_DistanceX = distanceX;
			m_DistanceY = distanceY;
			// True when vertical travel is at least as large as horizontal travel; for example, dx
			// 3 and dy -5 gives true, and a tie counts as vertical.
			return Math.abs(distanceY) >= Math.abs(distanceX);
		}
	}

	private float m_DistanceX;
	private float m_DistanceY;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Because of short-circuiting, the detector only sees the event when ScrollView itself
		// already wants to intercept.
		return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getRawY();
			needConsumeTouch = true;
			int scrollRange = computeVerticalScrollRange();
			// Bottom test with 2 px of slack: scrollY 800 plus height 1000 gives 1800, which
			// passes for any scroll range up to 1802.
			if (getScrollY() + getMeasuredHeight() >= scrollRange - 2) {
				allowDragBottom = true;
			} else {
				allowDragBottom = false;
			}
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			if (needConsumeTouch) {
				// If downY minus the current Y is above 2, the finger has moved up more than 2 px,
				// and from then on this gesture belongs to the parent.
				if (allowDragBottom && (downY - ev.getRawY()) > 2) {
					needConsumeTouch = false;
					getParent().requestDisallowInterceptTouchEvent(false);
					return false;
				}
			} else {
				// Once the gesture is released, every later move in it is refused until the next
				// ACTION_DOWN resets the flag.
				getParent().requestDisallowInterceptTouchEvent(false);
				return false;
			}
		}
		// Passes the current flag to the parent, so the parent may not intercept while this view
		// still consumes the gesture.
		getParent().requestDisallowInterceptTouchEvent(needConsumeTouch);
		return super.dispatchTouchEvent(ev);
	}
}
