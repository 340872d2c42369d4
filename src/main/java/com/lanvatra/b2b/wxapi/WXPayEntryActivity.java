/*
 * Shows the outcome of a WeChat payment and lets the user open the order list or return home. The
 * SDK handle built in onCreate parses the launching intent, and any later intent delivered through
 * onNewIntent, then calls back onResp, which sets the status icon and text. The back button, the
 * home button and the hardware back key each reset shared flags in AppContext and HomeFragment,
 * bring MainActivity forward and close this screen.
 */
package com.lanvatra.b2b.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.activity.MainActivity;
import com.lanvatra.b2b.activity.OrdersActivity;
import com.lanvatra.b2b.common.AppContext;
import com.lanvatra.b2b.fragment.HomeFragment;

/**
 * 微信支付回调类
 */
public class WXPayEntryActivity extends Activity implements
		IWXAPIEventHandler, OnClickListener {

	private IWXAPI m_IWXAPI;
	private TextView textview_status;
	private ImageView img_status;
	private Button btn_goorderlist, btn_gohome;
	private Button btnBack;
	private TextView textHeadTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payresult);

		m_IWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		btn_goorderlist = (Button) findViewById(R.id.btn_goorderlist);
		btn_gohome = (Button) findViewById(R.id.btn_gohome);

		btn_goorderlist.setOnClickListener(this);
		btn_gohome.setOnClickListener(this);

		textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
		textHeadTitle.setText("支付结果");

		img_status = (ImageView) findViewById(R.id.img_status);
		textview_status = (TextView) findViewById(R.id.textview_status);

		// handled only once the views exist, since onResp updates them
		m_IWXAPI.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest delivery, so later reads see this
		// payment's intent rather than the first one.
		setIntent(intent);
		m_IWXAPI.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {

		// Only pay responses change the screen; other response types leave the views untouched.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			int code = resp.errCode;

			// A -1 code appends the SDK's error string to the failure text, user cancel shows a
			// reminder to pay instead, and any other code leaves the layout as inflated.
			if (code == BaseResp.ErrCode.ERR_OK) {
				img_status.setBackgroundResource(R.drawable.icon_submit_success);
				textview_status.setText("支付成功");
			} else if (-1 == code) {
				img_status.setBackgroundResource(R.drawable.icon_submit_failed);
				textview_status.setText("支付失败: " + resp.errStr);
			} else if (BaseResp.ErrCode.ERR_USER_CANCEL == code) {
				img_status.setBackgroundResource(R.drawable.icon_submit_failed);
				textview_status.setText("您的订单尚未支付，请尽快支付！");
			}
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnBack:
			goHome();
			break;
		case R.id.btn_goorderlist: {
			Intent intent = new Intent(this, OrdersActivity.class);
			intent.putExtra("title", "全部订单");
			intent.putExtra("orderstate", "");
			startActivity(intent);
		}
			break;
		case R.id.btn_gohome:
			goHome();
			break;

		default:
			break;
		}

	}

	/**
	 * The flags are set before MainActivity starts so it sees them when it comes forward;
	 * CLEAR_TOP removes activities above an existing MainActivity in the task, and finish drops
	 * this screen.
	 */
	private void goHome() {
		AppContext.isShowCart = false;
		AppContext.isShowHome = true;
		HomeFragment.isGoTop = true;
		Intent intentGoHome = new Intent(this, MainActivity.class);
		intentGoHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intentGoHome);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a first, non-repeated back press is consumed and returns true after repeating
		// goHome's steps; repeats and other keys use the default handling and its result.
		boolean flag = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			AppContext.isShowCart = false;
			AppContext.isShowHome = true;
			HomeFragment.isGoTop = true;
			Intent intentGoHome = new Intent(this, MainActivity.class);
			intentGoHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentGoHome);
			finish();

		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}
}
