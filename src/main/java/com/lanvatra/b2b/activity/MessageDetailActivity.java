/*
 * Shows a notification's text, passed in the "content" extra, under a fixed header, with a back
 * button that closes the screen.
 */
package com.lanvatra.b2b.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanvatra.b2b.R;
import com.lanvatra.b2b.ui.swipebacklayout.SwipeBackActivity;

/**
 * 
 * 
 * 消息通知详情
 * 
 */
public class MessageDetailActivity extends SwipeBackActivity {
	
	private Button btnBack;
	private TextView textHeadTitle;

	private TextView textview_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messagedetail);

		btnBack = (Button)findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		textHeadTitle = (TextView)findViewById(R.id.textHeadTitle);
		textHeadTitle.setText("消息通知");
		
		textview_content = (TextView)findViewById(R.id.textview_content);
		// A missing extra gives null, which TextView shows as empty text.
		textview_content.setText(getIntent().getStringExtra("content"));
	}
}
