/*
 * Checks the all-orders list: paging, the action buttons each order shows, the screens those
 * buttons open with their extras, and the reload that OrdersActivity.isRefresh asks for on resume.
 * The orders and list fields are set by the tests and then read by the helpers order, actions and
 * tap. tap needs orders, which only the second test sets. twentyOneOrders pads the shop's seven
 * orders to twenty-one, so the list shows fifteen rows first and six more after paging.
 */
package com.lanvatra.b2b.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatra.b2b.AppTest;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.model.AllOrdersVO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

public class OrdersActivityTest extends AppTest {

	private OrdersActivity orders;
	private ListView list;

	/**
	 * Builds a fresh row view from the adapter rather than taking the on-screen child, so rows
	 * that are scrolled out of sight can still be inspected.
	 */
	private View order(int row) {
		return list.getAdapter().getView(row, null, list);
	}

	/**
	 * Returns the names of the shown action buttons in a fixed order, separated by spaces, for
	 * example "cancel edit pay". A hidden footer gives an empty string without checking any
	 * button.
	 */
	private String actions(int row) {
		StringBuilder shown = new StringBuilder();
		View order = order(row);
		if (!shown(order.findViewById(R.id.layout_footer))) {
			return "";
		}
		// ids and names are paired by index, so a new button must be added to both arrays.
		int[] ids = {R.id.textview_cancelorder, R.id.textview_editorder, R.id.textview_gopay, R.id.textview_seewuliu, R.id.textview_pinglun};
		String[] names = {"cancel", "edit", "pay", "logistics", "review"};
		for (int i = 0; i < ids.length; i++) {
			shown.append(shown(order.findViewById(ids[i])) ? names[i] + " " : "");
		}
		return shown.toString().trim();
	}

	/**
	 * Clicks the button in a freshly built row and returns the intent that started the given
	 * screen.
	 */
	private Intent tap(int row, int id, Class<?> screen) {
		order(row).findViewById(id).performClick();
		return started(orders, screen);
	}

	private void twentyOneOrders() {
		// Fourteen clones of the seventh stored order, with ids 410 to 423, are inserted at the
		// front before logging in, which makes twenty-one orders.
		for (int i = 0; i < 14; i++) {
			shop.data().getJSONArray("orders").add(0, ((JSONObject) shop.data().getJSONArray("orders").getJSONObject(6).clone()).fluentPut("orderId", "4" + (10 + i)));
		}
		login();
	}

	@Test
	public void aRefreshOnItsWayWhenTheScreenPausesEndsAndTheListPagesAgainAfterIt() {
		twentyOneOrders();
		ActivityController<OrdersActivity> controller = Robolectric.buildActivity(OrdersActivity.class,
				new Intent(app, OrdersActivity.class).putExtra("title", "全部订单").putExtra("orderstate", "")).setup();
		View pull = controller.get().findViewById(R.id.listView);
		list = list(pull);
		waitUntil(() -> rows(list) == 15);
		// A refresh while page two loads must leave just the first fifteen rows.
		refreshWhileTheNextPageLoads(pull);
		assertEquals(15, rows(list));
		list.setSelection(14);
		waitUntil(() -> rows(list) == 21);
		list.setSelection(0);
		// Gives the scroll back to the top time to be handled before the pull-down starts.
		idleFor(100);
		// The pull-down and the pause happen in one whileShopWaits block, so the refresh is still
		// running when the screen pauses.
		whileShopWaits(() -> {
			pullDown(pull);
			controller.pause();
		});
		controller.resume();
		// The wait passes only when the list is back to one page and the first child of the pull
		// view is hidden again, which shows the refresh has ended.
		waitUntil(() -> rows(list) == 15 && !shown(((ViewGroup) pull).getChildAt(0)));
		// Paging to 21 rows again shows that paging still works after the interrupted refresh.
		list.setSelection(14);
		waitUntil(() -> rows(list) == 21);
	}

	@Test
	public void ordersAreListedPageByPageWithTheActionsTheirStateAllowsAndReloadAfterAChange() {
		twentyOneOrders();
		ActivityController<OrdersActivity> controller = Robolectric.buildActivity(OrdersActivity.class,
				new Intent(app, OrdersActivity.class).putExtra("title", "全部订单").putExtra("orderstate", "")).setup();
		orders = controller.get();
		list = list(orders.findViewById(R.id.listView));
		waitUntil(() -> rows(list) == 15);
		list.setSelection(14);
		waitUntil(() -> rows(list) == 21);

		// Row 0 shows no actions. Rows 2 and 3 offer logistics and only row 2 a review. Rows 5 and
		// 6 can be cancelled and edited, and only row 6 can be paid.
		assertEquals("", actions(0));
		assertEquals("logistics review", actions(2));
		assertEquals("logistics", actions(3));
		assertEquals("cancel edit", actions(5));
		assertEquals("cancel edit pay", actions(6));
		assertTrue(shown(order(2).findViewById(R.id.listview_ordersitem)));

		Intent cancel = tap(6, R.id.textview_cancelorder, CancelOrderActivity.class);
		assertEquals("501", cancel.getStringExtra("orderid"));
		// The cancel screen gets the order state as an int, 10 for this order, and the order's two
		// goods in voList.
		assertEquals(10, cancel.getIntExtra("orderstate", 0));
		assertEquals(2, ((List<?>) cancel.getSerializableExtra("voList")).size());
		assertEquals("501", tap(6, R.id.textview_editorder, EditOrderActivity.class).getStringExtra("orderid"));
		assertEquals("20261204504", tap(3, R.id.textview_seewuliu, WuliuActivity.class).getStringExtra("ordersn"));
		assertEquals("505", tap(2, R.id.textview_pinglun, PinglunActivity.class).getStringExtra("orderid"));

		ListView goods = (ListView) order(2).findViewById(R.id.listview_ordersitem);
		// Each order row holds a nested goods ListView, and the return button of its first item
		// opens TuihuoActivity with that goods record, rec id 5051.
		goods.getAdapter().getView(0, null, goods).findViewById(R.id.tv_tuihuo).performClick();
		assertEquals("5051", ((AllOrdersVO) started(orders, TuihuoActivity.class).getSerializableExtra("ordersVO")).getRecId());
		goods.performItemClick(null, 0, 0);
		Intent detail = started(orders, OrderDetailActivity.class);
		assertEquals("505", detail.getStringExtra("orderid"));
		assertEquals(50, detail.getIntExtra("status", 0));
		// The first item of row 1 hides its return button, unlike row 2.
		ListView returned = (ListView) order(1).findViewById(R.id.listview_ordersitem);
		assertFalse(shown(returned.getAdapter().getView(0, null, returned).findViewById(R.id.tv_tuihuo)));

		// Stored order 14 is set to state 0 and the static isRefresh flag is raised before pause
		// and resume. The checks below expect the list back to one page, row 6 with no actions,
		// and the flag reset to false.
		shop.data().getJSONArray("orders").getJSONObject(14).put("orderState", 0);
		OrdersActivity.isRefresh = true;
		controller.pause().resume();
		waitUntil(() -> rows(list) == 15 && actions(6).isEmpty());
		assertFalse(OrdersActivity.isRefresh);
	}
}
