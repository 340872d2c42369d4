/*
 * Drives the checkout screen against AppTest's shop for two kinds of order: an instant purchase of
 * one product, and a checkout of cart items. Each test opens SettlementActivity with an intent
 * shaped like the ones its callers send, then taps through the form and submits. It then checks
 * the next screen's intent or views and the orders, carts and stock kept in shop.data(). A change
 * to the extras the screen reads, or to the order it sends, therefore fails here.
 */
package com.lanvatra.b2b.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatra.b2b.AppTest;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.model.CartItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

public class SettlementActivityTest extends AppTest {

	/**
	 * Builds the instant-purchase intent, whose price is num × 268: buyNow(2) carries 536, the
	 * total the success screen must show, while buyNow(50) asks for more than the stock allows.
	 */
	private static Intent buyNow(int num) {
		return new Intent().putExtra("buynow", true).putExtra("goodsid", "1013").putExtra("goodsname", "壳牌喜力全合成机油 5W-40 4L")
				.putExtra("warehouseid", "W1").putExtra("warehousename", "上海CDC中心仓").putExtra("num", num).putExtra("price", num * 268)
				.putExtra("levels", 2).putExtra("goodsImg", "g.png");
	}

	/**
	 * The order is answered asynchronously, so this waits until some activity start has been
	 * queued before handing it to started for the expected result class.
	 */
	private static Intent submit(SettlementActivity settlement, Class<?> result) {
		click(settlement, R.id.textview_submit);
		waitUntil(() -> shadowOf(settlement).peekNextStartedActivity() != null);
		return started(settlement, result);
	}

	@Test
	public void buyNowCashOnDeliveryOrdersAndTheOrderShowsInTheList() {
		login();
		SettlementActivity settlement = open(SettlementActivity.class, buyNow(2));
		assertEquals("张三  13800000001", ((TextView) settlement.findViewById(R.id.textview_username_phone)).getText().toString());
		// Ticking the invoice box opens the invoice form; the second tap clears the tick again
		// before the order is submitted.
		click(settlement, R.id.cbx_fapiao);
		started(settlement, FapiaoActivity.class);
		click(settlement, R.id.cbx_fapiao);

		Intent result = submit(settlement, PaySuccessActivity.class);
		PaySuccessActivity paid = open(PaySuccessActivity.class, result);
		assertEquals("订单提交成功", ((TextView) paid.findViewById(R.id.textview_status)).getText().toString());
		assertTrue(((TextView) paid.findViewById(R.id.textview_ordernum)).getText().toString().startsWith("支付编号: P"));
		assertEquals("￥536", ((TextView) paid.findViewById(R.id.textview_price)).getText().toString());
		// Stock is kept per warehouse in the shop data; after ordering 2 units, the first
		// warehouse of goods entry 12 must read 7.
		assertEquals(7, shop.data().getJSONArray("goods").getJSONObject(12).getJSONArray("warehouses").getJSONObject(0).getIntValue("storage"));

		// The new order appears among pending-review orders (state 20), giving two rows, and row 0
		// carries its 536 total.
		OrdersActivity orders = open(OrdersActivity.class, new Intent().putExtra("title", "待审核").putExtra("orderstate", "20"));
		ListView list = list(orders.findViewById(R.id.listView));
		waitUntil(() -> rows(list) == 2);
		assertEquals("订单金额: ￥536", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textview_price)).getText().toString());
	}

	@Test
	public void anOrderSentWhenTheScreenPausesShowsItsResultAfterwards() {
		login();
		// Built through a controller rather than open, so the test can pause and resume the screen
		// itself.
		ActivityController<SettlementActivity> controller = Robolectric.buildActivity(SettlementActivity.class, buyNow(1).setClass(app, SettlementActivity.class)).setup();
		whileShopWaits(() -> {
			click(controller.get(), R.id.textview_submit);
			controller.pause();
		});
		// The result must still arrive once the screen is back: the success screen starts after
		// resume.
		controller.resume();
		waitUntil(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
		started(controller.get(), PaySuccessActivity.class);
	}

	@Test
	public void withNoStoredMemberTheInvoiceBoxOpensTheInvoiceForm() {
		// No login here, so no member is stored, yet the invoice box still opens the invoice form.
		SettlementActivity settlement = open(SettlementActivity.class, buyNow(1));
		click(settlement, R.id.cbx_fapiao);
		started(settlement, FapiaoActivity.class);
	}

	@Test
	public void theCartPaidOnlineOrdersItsItemsAndEmptiesTheCart() {
		// Seeds cart row 91 with goods 1001, quantity 2; the CartItem below refers to it by
		// cartId, and 2 × 28 = 56 gives the price extra.
		shop.data().getJSONArray("carts").add(new JSONObject().fluentPut("cartId", "91").fluentPut("memberId", "1")
				.fluentPut("goodsId", "1001").fluentPut("warehouseId", "W1").fluentPut("goodsNum", 2));
		login();
		CartItem item = new CartItem();
		item.setCartId("91");
		item.setGoodsNum(2);
		item.setGoodsPrice(28);
		item.setLevels("2");
		ArrayList<CartItem> payList = new ArrayList<CartItem>();
		payList.add(item);
		SettlementActivity settlement = open(SettlementActivity.class, new Intent().putExtra("price", 56).putExtra("paylist", payList));
		// Choosing online payment routes the result to SubmitSuccessActivity with recode 1, not to
		// the success screen the cash-on-delivery order opens.
		click(settlement, R.id.layout_zxzf);
		Intent result = submit(settlement, SubmitSuccessActivity.class);
		assertEquals(1, result.getIntExtra("recode", 0));
		assertTrue(shop.data().getJSONArray("carts").isEmpty());
		// The seed holds seven orders, so index 7 is the one just placed; online payment leaves it
		// in state 10.
		JSONObject order = shop.data().getJSONArray("orders").getJSONObject(7);
		assertEquals(10, order.getIntValue("orderState"));
		assertEquals("1001", order.getJSONArray("goods").getJSONObject(0).getString("goodsId"));
	}

	@Test
	public void aRefusedOrderShowsTheFailureScreenAndItsMessage() {
		login();
		// At 50 units the order is refused, yet the same PaySuccessActivity opens, now with the
		// failure status and a stock toast.
		PaySuccessActivity failed = open(PaySuccessActivity.class, submit(open(SettlementActivity.class, buyNow(50)), PaySuccessActivity.class));
		assertEquals("很抱歉，订单提交失败！", ((TextView) failed.findViewById(R.id.textview_status)).getText().toString());
		assertTrue(toasted("库存不足，订单提交失败"));
		// A refused order is not stored, so the count stays at the seed's seven.
		assertEquals(7, shop.data().getJSONArray("orders").size());
	}
}
