/*
 * Tests order cancellation. cancelOrder opens the cancel screen for an order id and state with a
 * one-item goods list. One test picks a preset reason and checks the order's state and log in the
 * shop's data. The other checks the missing-reason messages and the item click to the order
 * detail, and that an order in state 40 is refused.
 */
package com.lanvatra.b2b.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatra.b2b.AppTest;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.model.AllOrdersVO;

import org.junit.Test;

import java.util.ArrayList;

public class CancelOrderActivityTest extends AppTest {

	/**
	 * The single empty AllOrdersVO gives the item list one row to click.
	 */
	private CancelOrderActivity cancelOrder(String orderId, int state) {
		ArrayList<AllOrdersVO> goods = new ArrayList<AllOrdersVO>();
		goods.add(new AllOrdersVO());
		return open(CancelOrderActivity.class, new Intent().putExtra("orderid", orderId).putExtra("orderstate", state)
				.putExtra("ordersn", "sn").putExtra("creattimestring", "2026-12-02 10:02:00").putExtra("voList", goods));
	}

	@Test
	public void aChosenReasonCancelsTheOrder() {
		login();
		CancelOrderActivity cancel = cancelOrder("502", 20);
		click(cancel, R.id.cbx_changepay);
		click(cancel, R.id.btn_ok);
		waitUntil(cancel::isFinishing);
		assertTrue(toasted("订单已取消"));
		// AppTest clears this static flag before each test, so true here comes from this cancel.
		assertTrue(OrdersActivity.isRefresh);
		// The shop's second order is the one checked, and its state 0 with the reason in its log
		// shows the cancel was stored.
		JSONObject order = shop.data().getJSONArray("orders").getJSONObject(1);
		assertEquals(0, order.getIntValue("orderState"));
		assertTrue(order.getJSONArray("log").toString().contains("我要换支付方式"));
	}

	@Test
	public void noReasonOrAnEmptyOtherReasonIsRefusedAndAShippedOrderCantBeCancelled() {
		login();
		CancelOrderActivity cancel = cancelOrder("502", 20);
		((ListView) cancel.findViewById(R.id.listview_ordersitem)).performItemClick(null, 0, 0);
		// Tapping the item opens the order detail with the state passed in, 20.
		assertEquals(20, started(cancel, OrderDetailActivity.class).getIntExtra("status", 0));
		click(cancel, R.id.btn_ok);
		assertTrue(toasted("请选择取消原因"));
		click(cancel, R.id.cbx_ohter);
		click(cancel, R.id.btn_ok);
		// Checking the other-reason box without typing fails a second check, and neither attempt
		// closes the screen.
		assertTrue(toasted("请输入取消原因"));
		assertFalse(cancel.isFinishing());

		CancelOrderActivity shipped = cancelOrder("504", 40);
		click(shipped, R.id.cbx_ohter);
		type(shipped, R.id.edittext_other, "不需要了");
		click(shipped, R.id.btn_ok);
		// The shop answers with the refusal, so its order stays at 40 and the screen stays open.
		waitUntil(() -> toasted("当前订单状态不能取消"));
		assertFalse(shipped.isFinishing());
		assertEquals(40, shop.data().getJSONArray("orders").getJSONObject(3).getIntValue("orderState"));
	}
}
