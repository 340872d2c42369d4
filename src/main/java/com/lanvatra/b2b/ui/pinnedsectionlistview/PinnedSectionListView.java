/*
 * Draws, over the list's own children, a copy of the header of the section that has scrolled past
 * the top. Each dispatchDraw walks back from the first visible row to find that header. It builds
 * the header's view from the adapter only when the header changes, and pushes it up as the next
 * header arrives.
 */
package com.lanvatra.b2b.ui.pinnedsectionlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose section header stays pinned at the top while its section scrolls under it; the next
 * header pushes it up.
 */
public class PinnedSectionListView extends ListView {

	/** An adapter that tells which of its view types are section headers. */
	public interface PinnedSectionListAdapter extends ListAdapter {
		boolean isItemViewTypePinned(int viewType);
	}

	private final Paint shadowPaint = new Paint();
	private boolean shadowVisible = true;
	private View pinnedView;
	/**
	 * Adapter position of the header held in pinnedView, or -1 before any is built.
	 */
	private int pinnedPosition = -1;

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		shadowPaint.setColor(0x33000000);
	}

	public void setShadowVisible(boolean visible) {
		shadowVisible = visible;
		invalidate();
	}

	private boolean isPinned(PinnedSectionListAdapter adapter, int position) {
		return adapter.isItemViewTypePinned(adapter.getItemViewType(position));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (!(getAdapter() instanceof PinnedSectionListAdapter) || getChildCount() == 0) {
			return;
		}
		PinnedSectionListAdapter adapter = (PinnedSectionListAdapter) getAdapter();
		int first = getFirstVisiblePosition();
		int section = first;
		while (section >= 0 && !isPinned(adapter, section)) {
			section--;
		}
		// There is no header above, or the first visible row is a header still fully shown, so
		// nothing needs pinning.
		if (section < 0 || (section == first && getChildAt(0).getTop() >= 0)) {
			return;
		}
		if (section != pinnedPosition || pinnedView == null) {
			pinnedView = adapter.getView(section, null, this);
			pinnedPosition = section;
		}
		// Measured to the list's inner width, since the view is never added as a child and gets no
		// layout pass of its own.
		pinnedView.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
		int offset = 0;
		for (int i = 1; i < getChildCount(); i++) {
			if (first + i < adapter.getCount() && isPinned(adapter, first + i)) {
				// With a pinned height of 40 and the next header's top at 25, offset is -15 and
				// the pinned copy slides up 15 pixels; with the top at 60 it stays at 0.
				offset = Math.min(0, getChildAt(i).getTop() - pinnedView.getHeight());
				break;
			}
		}
		canvas.save();
		canvas.translate(getPaddingLeft(), offset);
		pinnedView.draw(canvas);
		if (shadowVisible) {
			canvas.drawRect(0, pinnedView.getHeight(), pinnedView.getWidth(), pinnedView.getHeight() + 4, shadowPaint);
		}
		canvas.restore();
	}
}
