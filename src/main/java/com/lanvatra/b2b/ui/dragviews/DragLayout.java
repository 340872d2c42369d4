/*
 * Stacks its first two children, each the layout's full height, and shows one at a time through
 * its vertical scroll offset. onInterceptTouchEvent takes a vertical drag (up on the first page,
 * down on the second once it can no longer scroll up), and onTouchEvent then moves the offset with
 * the finger. On release, the page flips if the drag went far enough, and a Scroller that
 * computeScroll drives eases to the chosen page.
 */
package com.lanvatra.b2b.ui.dragviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Two pages, each as tall as this layout, the second below the first. Dragging up at the end of the
 * first page (its CustScrollView lets the drag through) turns to the second and tells the
 * ShowNextPageNotifier; dragging down at the start of the second turns back.
 */
public class DragLayout extends ViewGroup {

	public interface ShowNextPageNotifier {
		void onDragNext();
	}

	private final Scroller scroller;
	private final int touchSlop;
	private ShowNextPageNotifier nextPageListener;
	/**
	 * The page shown; onLayout and onTouchEvent both read it to pick the scroll offset.
	 */
	private boolean onSecondPage;
	private boolean dragging;
	private float downX, downY;

	public DragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setNextPageListener(ShowNextPageNotifier listener) {
		nextPageListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each child is forced to exactly this layout's height, so a page fills the screen.
		measureChildren(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY));
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		for (int i = 0; i < getChildCount() && i < 2; i++) {
			// Child i sits i heights down; children beyond the second are not laid out.
			getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
		}
		// Keeps the current page in view after a relayout, such as a size change.
		scrollTo(0, onSecondPage ? height : 0);
	}

	/**
	 * Searches the whole subtree, because the scrolling view on the second page may be nested
	 * inside other layouts.
	 */
	private static boolean canScrollUp(View view) {
		if (view.canScrollVertically(-1)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (canScrollUp(group.getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			float dy = ev.getY() - downY;
			// A drag counts only past the touch slop and only when it is more vertical than
			// horizontal.
			boolean vertical = Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX);
			// First page: any upward drag that reaches here is taken. Second page: a downward drag
			// is taken only once nothing inside can scroll further up.
			dragging = vertical && (onSecondPage ? dy > 0 && !canScrollUp(getChildAt(1)) : dy < 0);
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float dy = event.getY() - downY;
		// The offset the drag starts from: 0 on the first page, one page height on the second.
		int base = onSecondPage ? getHeight() : 0;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Follows the finger, clamped to 0..height. Example: height 1200 on the second page,
			// dragging down 300 gives scroll 1200 - 300 = 900.
			scrollTo(0, Math.max(0, Math.min(getHeight(), (int) (base - dy))));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The page flips past a sixth of the height. Example: height 1200 needs more than 200
			// px; a shorter drag springs back.
			if (Math.abs(dy) > getHeight() / 6) {
				onSecondPage = !onSecondPage;
				if (onSecondPage && nextPageListener != null) {
					// Only a move to the second page is reported.
					nextPageListener.onDragNext();
				}
			}
			int target = onSecondPage ? getHeight() : 0;
			// Eases from the current offset to the chosen page; computeScroll applies each step.
			scroller.startScroll(0, getScrollY(), 0, target - getScrollY());
			invalidate();
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		// Applies the next Scroller step and invalidates again until the animation ends.
		if (scroller.computeScrollOffset()) {
			scrollTo(0, scroller.getCurrY());
			invalidate();
		}
	}
}
