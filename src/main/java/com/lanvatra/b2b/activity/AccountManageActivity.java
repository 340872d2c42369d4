/*
 * Shows the logged-in member's name and company, read from the user info that AppContext keeps,
 * and opens the password screen for that member; a back button finishes the screen.
 */
package com.lanvatra.b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvatra.b2b.R;
import com.lanvatra.b2b.common.AppContext;
import com.lanvatra.b2b.model.UserInfo;
import com.lanvatra.b2b.ui.swipebacklayout.SwipeBackActivity;

/**
 * 账户管理: the logged-in member's account, and the way to change its password.
 */
public class AccountManageActivity extends SwipeBackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accountmanage);
		((TextView) findViewById(R.id.textHeadTitle)).setText("账户管理");
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Read once and captured by the click listener below; a null result, as when no member is
		// stored, would throw on the next line, so this screen must only be opened while logged
		// in.
		final UserInfo userInfo = AppContext.getInstance().getUserInfo();
		((TextView) findViewById(R.id.textview_username)).setText(userInfo.getMemberName());
		((TextView) findViewById(R.id.textview_companyname)).setText(userInfo.getCompanyName());
		findViewById(R.id.layout_editpassword).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AccountManageActivity.this, EditPasswordActivity.class);
				// EditPasswordActivity receives the member id under the "memberid" extra.
				intent.putExtra("memberid", userInfo.getMemberId());
				startActivity(intent);
			}
		});
	}
}
