/*
 * Shows a screen headed 关于我们 whose back button closes it, with the app name followed by the
 * version string passed in the "version" extra.
 */
package com.lanvatra.b2b.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvatra.b2b.R;
import com.lanvatra.b2b.ui.swipebacklayout.SwipeBackActivity;

/**
 * 关于我们: the app's name and the version of extra "version".
 */
public class AboutActivity extends SwipeBackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		((TextView) findViewById(R.id.textHeadTitle)).setText("关于我们");
		// The back button only finishes this activity, returning to whichever screen started it.
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.textview_version)).setText(getString(R.string.app_name) + " " + getIntent().getStringExtra("version"));
	}
}
