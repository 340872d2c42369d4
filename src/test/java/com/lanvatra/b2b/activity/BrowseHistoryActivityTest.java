/*
 * Checks the browse history screen end to end. After syncing the shop's data sets, it opens one
 * product from keyword results and one from the home grid's first tile, then logs in. It expects
 * two rows, home item first, each with name, price and browse time, and then reopens the older one
 * and clears the list.
 */
package com.lanvatra.b2b.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvatra.b2b.AppTest;
import com.lanvatra.b2b.R;

import org.junit.Test;

public class BrowseHistoryActivityTest extends AppTest {

	/**
	 * Reads a TextView inside a row view built by the adapter.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void goodsOpenedFromResultsAndHomeAreListedWithTimeAndPriceOpenAgainAndClear() {
		syncConfig();
		SearchResultActivity results = open(SearchResultActivity.class, new Intent().putExtra("searchType", "keywordSearch")
				.putExtra("keyWord", "博世").putExtra("keyName", "博世").putExtra("isconfirm", "0"));
		ListView goods = list(results.findViewById(R.id.listView));
		// Waits for the first page of 12 results, since the list fills only after the shop
		// answers.
		waitUntil(() -> rows(goods) == 12);
		goods.performItemClick(null, 0, 0);
		MainActivity main = open(MainActivity.class);
		// Runs the main looper's queued work before the home grid's first tile is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		((GridView) main.findViewById(R.id.home_like_gridview)).performItemClick(null, 0, 0);
		login();

		BrowseHistoryActivity history = open(BrowseHistoryActivity.class);
		ListView list = (ListView) history.findViewById(R.id.listview);
		assertEquals(2, rows(list));
		View newest = list.getAdapter().getView(0, null, list);
		assertEquals("壳牌喜力全合成机油 5W-40 4L", text(newest, R.id.textview_goodsname));
		assertEquals("￥268", text(newest, R.id.textview_price));
		// Only the prefix is checked, because the time is the current moment.
		assertTrue(text(newest, R.id.textview_browsetime).startsWith("浏览时间: 20"));
		assertEquals("￥28", text(list.getAdapter().getView(1, null, list), R.id.textview_price));

		// Position 1 is the item opened from the results, so its detail screen gets goods id 1001.
		list.performItemClick(null, 1, 1);
		assertEquals("1001", started(history, GoodsDetailActivity.class).getStringExtra("goodsid"));
		click(history, R.id.img_search);
		assertTrue(toasted("浏览记录已清空"));
		assertEquals(0, rows(list));
		// A freshly opened screen is empty too, so clearing reached the stored history and not
		// just this list.
		assertEquals(0, rows((ListView) open(BrowseHistoryActivity.class).findViewById(R.id.listview)));
	}
}
