/*
 * Shows the order number from the "relist" extra and the price from the integer "price" extra,
 * then on a tap builds a WeChat pay request from them and hands it to the WeChat app. The screen
 * closes once the request is sent and stays open with a short message when it is not.
 */
package com.lanvatra.b2b.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvatra.b2b.R;
import com.lanvatra.b2b.ui.swipebacklayout.SwipeBackActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 在线支付: pays the order of extra "relist" (its number) and "price" through WeChat, whose answer
 * reaches wxapi.WXPayEntryActivity.
 */
public class GoPayActivity extends SwipeBackActivity {

	private static final String APP_ID = "YOUR_WX_APP_ID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gopay);
		// Final so the pay button's listener can put it into the request as its prepay id.
		final String orderSn = getIntent().getStringExtra("relist");
		((TextView) findViewById(R.id.textHeadTitle)).setText("在线支付");
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.textview_ordersn)).setText("订单号: " + orderSn);
		((TextView) findViewById(R.id.textview_price)).setText("￥" + getIntent().getIntExtra("price", 0));
		findViewById(R.id.btn_wxpay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IWXAPI api = WXAPIFactory.createWXAPI(GoPayActivity.this, APP_ID);
				api.registerApp(APP_ID);
				PayReq req = new PayReq();
				req.appId = APP_ID;
				req.prepayId = orderSn;
				req.packageValue = "Sign=WXPay";
				// Integer division turns milliseconds into whole seconds, so 12345678 ms becomes
				// "12345".
				req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
				// A false result keeps the screen open with a toast, so the user can tap again.
				if (api.sendReq(req)) {
					finish();
				} else {
					Toast.makeText(GoPayActivity.this, "无法打开微信支付", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
