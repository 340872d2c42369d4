/*
 * Opens the order detail screen for orders with status 50 and status 10. It checks the address,
 * payment, goods and total shown, and what each action button starts.
 */
package com.lanvatra.b2b.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvatra.b2b.AppTest;
import com.lanvatra.b2b.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

public class OrderDetailActivityTest extends AppTest {

	private OrderDetailActivity detail;

	/**
	 * The screen is ready once the total text is filled; that comes from the shop's answer, while
	 * the intent carries only the ids, number, time and status.
	 */
	private void openOrder(String orderId, String orderSn, int status) {
		detail = open(OrderDetailActivity.class, new Intent().putExtra("orderid", orderId).putExtra("ordersn", orderSn)
				.putExtra("creattimestring", "2026-12-05 10:05:00").putExtra("status", status));
		waitUntil(() -> ((TextView) detail.findViewById(R.id.textview_totalprice)).getText().length() > 0);
	}

	private String text(int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	@Test
	public void theDetailShowsAddressGoodsPaymentAndTotalAndItsActionsOpenTheirScreens() {
		login();
		openOrder("505", "20261205505", 50);
		assertEquals("张三  13800000001", text(R.id.textview_username_phone));
		assertEquals("上海市浦东新区张江路100号", text(R.id.textview_address));
		assertEquals("货到付款", text(R.id.textview_paytype));
		assertEquals("￥474", text(R.id.textview_totalprice));
		assertEquals(2, ((ListView) detail.findViewById(R.id.listview)).getAdapter().getCount());
		// With status 50 the cancel action is hidden, while the review, logistics and service
		// buttons start their screens or dialog.
		assertFalse(shown(detail.findViewById(R.id.textview_cancelorder)));
		click(detail, R.id.textview_pinglun);
		assertEquals("505", started(detail, PinglunActivity.class).getStringExtra("orderid"));
		click(detail, R.id.textview_seewuliu);
		assertEquals("20261205505", started(detail, WuliuActivity.class).getStringExtra("ordersn"));
		click(detail, R.id.btn_linkservice);
		assertTrue(shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("400-555-0100"));

		// Status 10 with online payment offers cancel, edit and pay.
		openOrder("501", "20261201501", 10);
		assertEquals("在线支付", text(R.id.textview_paytype));
		click(detail, R.id.textview_cancelorder);
		// Cancelling passes a two-entry voList.
		assertEquals(2, ((List<?>) started(detail, CancelOrderActivity.class).getSerializableExtra("voList")).size());
		click(detail, R.id.textview_editorder);
		assertEquals("501", started(detail, EditOrderActivity.class).getStringExtra("orderid"));
		click(detail, R.id.textview_gopay);
		Intent pay = started(detail, GoPayActivity.class);
		assertEquals("20261201501", pay.getStringExtra("relist"));
		// The pay screen gets the order number under relist and the order's amount, 324.
		assertEquals(324, pay.getIntExtra("price", 0));
	}
}
