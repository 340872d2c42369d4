/*
 * Drives the order search screen against the shop data kept by AppTest. The first test checks that
 * an empty search only shows a prompt toast. It then checks that a number search lists one order
 * and stores that number under orderSearchhistory, and that a second screen reads the history
 * back. Clearing the history removes the stored object and hides the history panel, and paying
 * from a result starts GoPayActivity with the order's number and price. The second test pauses the
 * screen while a search is on its way and checks the results still arrive.
 */
package com.lanvatra.b2b.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatra.b2b.AppTest;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.model.OrderSearchHistory;
import com.lanvatra.b2b.utils.SharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class OrderSearchActivityTest extends AppTest {

	@Test
	public void anOrderNumberFindsItsOrderAndSearchesAreKeptAndCleared() {
		login();
		// The same intent opens both screens below, so the second screen starts with whatever
		// history the first search saved.
		Intent intent = new Intent().putExtra("userCode", "13800000001").putExtra("orderstate", "");
		OrderSearchActivity search = open(OrderSearchActivity.class, intent);
		EditText number = (EditText) search.findViewById(R.id.edittext_ordersearch);
		// Searching with the box still empty is expected to produce only the prompt toast checked
		// next.
		number.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(toasted("请输入订单号"));
		number.setText("20261203503");
		number.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView found = list(search.findViewById(R.id.listView));
		waitUntil(() -> rows(found) == 1);
		assertEquals("订单号: 20261203503", ((TextView) found.getAdapter().getView(0, null, found).findViewById(R.id.textview_ordernum)).getText().toString());
		// History is read from the stored object, not from the screen, so the check does not
		// depend on the history list having been drawn.
		assertEquals("[20261203503]", ((OrderSearchHistory) SharedPreferences.getInstance().readObject(app, "orderSearchhistory")).getSearchHistoryList().toString());

		OrderSearchActivity again = open(OrderSearchActivity.class, intent);
		ListView history = (ListView) again.findViewById(R.id.listview_history);
		assertEquals(1, rows(history));
		// Tapping the first history row reruns the saved search on the new screen, and the wait
		// below passes once that search returns its single order.
		history.performItemClick(null, 0, 0);
		ListView foundAgain = list(again.findViewById(R.id.listView));
		waitUntil(() -> rows(foundAgain) == 1);
		click(again, R.id.textview_clearhistory);
		assertNull(SharedPreferences.getInstance().readObject(app, "orderSearchhistory"));
		assertFalse(shown(again.findViewById(R.id.layout_searchhistory)));

		EditText numberAgain = (EditText) again.findViewById(R.id.edittext_ordersearch);
		numberAgain.setText("20261201501");
		numberAgain.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The row count is already 1 from the earlier search, so the wait also requires a number
		// ending in 501 to be sure the new results replaced the old ones.
		waitUntil(() -> rows(foundAgain) == 1 && ((TextView) foundAgain.getAdapter().getView(0, null, foundAgain).findViewById(R.id.textview_ordernum)).getText().toString().endsWith("501"));
		// Only the new number is stored because the history was cleared just before this search.
		assertEquals("[20261201501]", ((OrderSearchHistory) SharedPreferences.getInstance().readObject(app, "orderSearchhistory")).getSearchHistoryList().toString());
		foundAgain.getAdapter().getView(0, null, foundAgain).findViewById(R.id.textview_gopay).performClick();
		Intent pay = started(again, GoPayActivity.class);
		assertEquals("20261201501", pay.getStringExtra("relist"));
		// The default of 0 would show up if the price extra were missing, so 324 proves the price
		// was passed.
		assertEquals(324, pay.getIntExtra("price", 0));
	}

	@Test
	public void aSearchOnItsWayWhenTheScreenPausesShowsItsOrdersAfterwardsAndARefreshDuringTheNextPageTheFirstPage() {
		// Fifteen clones of the third stored order, with ids 610 to 624, are appended before login
		// so that the search below can fill a first page of fifteen rows.
		for (int i = 0; i < 15; i++) {
			shop.data().getJSONArray("orders").add(((JSONObject) shop.data().getJSONArray("orders").getJSONObject(2).clone()).fluentPut("orderId", "6" + (10 + i)));
		}
		login();
		ActivityController<OrderSearchActivity> controller = Robolectric.buildActivity(OrderSearchActivity.class,
				new Intent(app, OrderSearchActivity.class).putExtra("userCode", "13800000001").putExtra("orderstate", "")).setup();
		EditText number = (EditText) controller.get().findViewById(R.id.edittext_ordersearch);
		number.setText("20261203503");
		// The search is sent and the screen paused inside one whileShopWaits block, so the pause
		// comes while the search is still on its way, and the checks after resume show its answer
		// was kept and the progress view hidden.
		whileShopWaits(() -> {
			number.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			controller.pause();
		});
		controller.resume();
		ListView found = list(controller.get().findViewById(R.id.listView));
		waitUntil(() -> rows(found) == 15);
		assertFalse(shown(controller.get().findViewById(R.id.layout_progress)));
		// A refresh during the second page load must leave only the first page of fifteen rows.
		refreshWhileTheNextPageLoads(controller.get().findViewById(R.id.listView));
		assertEquals(15, rows(found));
	}
}
