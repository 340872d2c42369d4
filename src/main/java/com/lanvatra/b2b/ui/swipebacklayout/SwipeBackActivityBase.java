package com.lanvatra.b2b.ui.swipebacklayout;

/**
 * SwipeBackActivityBase
 * 
 */
public interface SwipeBackActivityBase {
	/**
	 * @return the SwipeBackLayout associated with this activity.
	 */
	public abstract SwipeBackLayout getSwipeBackLayout();

	/**
	 * Scroll to finish activity by swipe
	 */
	public abstract void scrollToFinishActivity();

	/**
	 * Turns swipe-to-finish on or off for this activity.
	 */
	public abstract void setSwipeBackEnable(boolean enabled);

}
