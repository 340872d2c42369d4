package com.lanvatra.b2b.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvatra.b2b.AppTest;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.activity.GoPayActivity;
import com.lanvatra.b2b.activity.MainActivity;
import com.lanvatra.b2b.activity.OrdersActivity;
import com.lanvatra.b2b.activity.SubmitSuccessActivity;
import com.lanvatra.b2b.common.AppContext;
import com.lanvatra.b2b.fragment.HomeFragment;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

public class WXPayEntryActivityTest extends AppTest {

	private static String status(WXPayEntryActivity result) {
		return ((TextView) result.findViewById(R.id.textview_status)).getText().toString();
	}

	@Test
	public void anOnlineOrderIsPaidThroughWeChatWhichAnswersUnpaid() {
		SubmitSuccessActivity submitted = open(SubmitSuccessActivity.class, new Intent().putExtra("recode", 1)
				.putExtra("relist", "P2026121701").putExtra("price", 56).putExtra("paylist", new ArrayList<>()));
		click(submitted, R.id.textview_ok);
		Intent pay = started(submitted, GoPayActivity.class);
		assertEquals("P2026121701", pay.getStringExtra("relist"));
		GoPayActivity goPay = open(GoPayActivity.class, pay);
		assertEquals("￥56", ((TextView) goPay.findViewById(R.id.textview_price)).getText().toString());

		click(goPay, R.id.btn_wxpay);
		WXPayEntryActivity result = open(WXPayEntryActivity.class, started(goPay, WXPayEntryActivity.class));
		assertEquals("您的订单尚未支付，请尽快支付！", status(result));
		click(result, R.id.btn_goorderlist);
		assertEquals("全部订单", started(result, OrdersActivity.class).getStringExtra("title"));
		click(result, R.id.btn_gohome);
		started(result, MainActivity.class);
		assertTrue(AppContext.isShowHome);
		assertTrue(HomeFragment.isGoTop);
	}

	@Test
	public void aPaidAnswerShowsSuccess() {
		PayResp paid = new PayResp();
		paid.errCode = 0;
		Bundle answer = new Bundle();
		paid.toBundle(answer);
		WXPayEntryActivity result = open(WXPayEntryActivity.class, new Intent().putExtras(answer));
		assertEquals("支付成功", status(result));
	}

	@Test
	public void theOrderListsPayActionOpensThePayScreen() {
		login();
		OrdersActivity orders = open(OrdersActivity.class, new Intent().putExtra("title", "待付款").putExtra("orderstate", "10"));
		ListView list = list(orders.findViewById(R.id.listView));
		waitUntil(() -> rows(list) == 1);
		View order = list.getAdapter().getView(0, null, list);
		assertTrue(shown(order.findViewById(R.id.textview_gopay)));
		order.findViewById(R.id.textview_gopay).performClick();
		Intent pay = started(orders, GoPayActivity.class);
		assertEquals("20261201501", pay.getStringExtra("relist"));
		assertEquals(324, pay.getIntExtra("price", 0));
	}

	@Test
	public void weChatsRefreshBroadcastRegistersTheApp() {
		PayReq req = new PayReq();
		req.appId = "YOUR_WX_APP_ID";
		assertFalse(WXAPIFactory.createWXAPI(app, null).sendReq(req));
		app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(WXAPIFactory.createWXAPI(app, null).sendReq(req));
	}
}
