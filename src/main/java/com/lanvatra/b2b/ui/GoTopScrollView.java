package com.lanvatra.b2b.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A scroll view that fades a header's background in as it scrolls down, and shows a go-top button,
 * which scrolls back to the top, once a screen's height has been scrolled.
 */
public class GoTopScrollView extends ScrollView {

	private View header;
	private View goTop;

	public GoTopScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollListener(View header, View goTop) {
		this.header = header;
		this.goTop = goTop;
		goTop.setVisibility(GONE);
		goTop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				smoothScrollTo(0, 0);
			}
		});
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (header != null) {
			Drawable background = header.getBackground();
			int fadeHeight = Math.max(1, header.getHeight() * 3);
			background.setAlpha(Math.min(255, t * 255 / fadeHeight));
			goTop.setVisibility(t > getHeight() ? VISIBLE : GONE);
		}
	}
}
