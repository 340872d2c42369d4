package com.lanvatra.b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvatra.b2b.R;

/**
 * The result of an order paid online: the submitted screen of PaySuccessActivity, whose button then
 * goes on to pay the order.
 */
public class SubmitSuccessActivity extends PaySuccessActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (1 == getIntent().getIntExtra("recode", 0)) {
			TextView textview_ok = (TextView) findViewById(R.id.textview_ok);
			textview_ok.setText("去支付");
			textview_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SubmitSuccessActivity.this, GoPayActivity.class);
					intent.putExtra("relist", getIntent().getStringExtra("relist"));
					intent.putExtra("price", getIntent().getIntExtra("price", 0));
					startActivity(intent);
					finish();
				}
			});
		}
	}
}
