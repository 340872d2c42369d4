/*
 * Creates a SwipeBackLayout in onCreate but wraps the content only in onPostCreate, after a
 * subclass's onCreate has called setContentView. The other methods pass straight to the layout, so
 * they need onCreate to have run.
 */
package com.lanvatra.b2b.ui.swipebacklayout;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * A screen that the user can close by swiping it to the right from its left edge.
 */
public class SwipeBackActivity extends FragmentActivity implements SwipeBackActivityBase {

	private SwipeBackLayout swipeBackLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		swipeBackLayout = new SwipeBackLayout(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		swipeBackLayout.attachToActivity(this);
	}

	@Override
	public SwipeBackLayout getSwipeBackLayout() {
		return swipeBackLayout;
	}

	@Override
	public void scrollToFinishActivity() {
		swipeBackLayout.scrollToFinishActivity();
	}

	@Override
	public void setSwipeBackEnable(boolean enabled) {
		swipeBackLayout.setEnableGesture(enabled);
	}
}
