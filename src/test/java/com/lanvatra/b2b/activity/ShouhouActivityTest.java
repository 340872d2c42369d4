/*
 * Covers the after-sales return list, its search screen and the progress screen both open, all fed
 * by the returns array in shop.data(). Tests add returns by cloning the first seeded one and
 * changing a few fields, then read rows through the list adapters. Both lists page their results.
 * One test therefore loads more than a page and refreshes while the next page loads, to check that
 * the first page is neither doubled nor lost. ShouhouActivity.isRefresh, a static flag, is set
 * before a pause and resume to make the list load again.
 */
package com.lanvatra.b2b.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatra.b2b.AppTest;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.ui.HorizontalListView;
import com.lanvatra.b2b.utils.SharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ShouhouActivityTest extends AppTest {

	@Test
	public void returnsAreListedByTheSellersDecisionAndTheirProgressShowsStepsAndPhotos() {
		JSONArray returns = shop.data().getJSONArray("returns");
		// The clone differs in id, seller state, order number and two picture paths, so the list
		// gets a second row that has photos.
		returns.add(((JSONObject) returns.getJSONObject(0).clone()).fluentPut("refundId", "2").fluentPut("sellerState", 1).fluentPut("orderSn", "20261205505")
				.fluentPut("pics", JSONArray.parseArray("[\"upload/p1.png\",\"upload/p2.png\"]")));
		login();
		ShouhouActivity shouhou = open(ShouhouActivity.class, new Intent().putExtra("memberid", "1"));
		ListView list = list(shouhou.findViewById(R.id.listView));
		waitUntil(() -> rows(list) == 2);
		// The rows show different links depending on each return's seller state: row 0 has the
		// progress link and row 1 the detail link.
		View pending = list.getAdapter().getView(0, null, list);
		View refused = list.getAdapter().getView(1, null, list);
		assertTrue(shown(pending.findViewById(R.id.textview_ckjd)));
		assertTrue(shown(refused.findViewById(R.id.textview_ckxq)));
		refused.findViewById(R.id.textview_ckxq).performClick();
		// The detail screen fills in after the shop answers, so the test waits for the refusal
		// reason to become visible before reading it.
		ChakanjinduActivity detail = open(ChakanjinduActivity.class, started(shouhou, ChakanjinduActivity.class));
		waitUntil(() -> shown(detail.findViewById(R.id.textview_jujuecause)));
		assertEquals("拒绝退货原因: 检测电池正常，不支持退货", ((TextView) detail.findViewById(R.id.textview_jujuecause)).getText().toString());
		assertEquals("退货失败", ((TextView) detail.findViewById(R.id.textview_three)).getText().toString());

		pending.findViewById(R.id.textview_ckjd).performClick();
		Intent progress = started(shouhou, ChakanjinduActivity.class);
		assertEquals("查看进度", progress.getStringExtra("title"));
		// The photo checks show that row 0 is the added return, so its progress screen lists its
		// two pictures.
		ChakanjinduActivity waiting = open(ChakanjinduActivity.class, progress);
		HorizontalListView photos = (HorizontalListView) waiting.findViewById(R.id.hlv_pic);
		waitUntil(() -> shown(waiting.findViewById(R.id.textview_waitshenhe)) && photos.getAdapter() != null);
		assertEquals(2, photos.getAdapter().getCount());
		// Clicking thumbnail 1 opens the gallery at that index, with every image address built
		// from a stored upload path.
		photos.performItemClick(null, 1, 1);
		Intent gallery = started(waiting, ImageGalleryActivity.class);
		assertEquals(1, gallery.getIntExtra("position", 0));
		assertEquals("https://www.shop.example/img/orig/upload/p2.png", gallery.getStringArrayListExtra("images").get(1));
	}

	@Test
	public void aRefreshDuringTheNextPageAndAChangedReturnShowTheFirstPageAsItStands() {
		JSONArray returns = shop.data().getJSONArray("returns");
		// The loop brings the total to 16 returns, one more than the 15 rows the first page shows,
		// so a next page exists.
		for (int i = 0; i < 15; i++) {
			returns.add(((JSONObject) returns.getJSONObject(0).clone()).fluentPut("refundId", "" + (10 + i)));
		}
		login();
		ActivityController<ShouhouActivity> controller = openPausedWhileLoading(ShouhouActivity.class, new Intent().putExtra("memberid", "1"));
		View pull = controller.get().findViewById(R.id.listView);
		ListView list = list(pull);
		waitUntil(() -> rows(list) == 15);
		// A refresh started while the next page is loading must end with the first page alone:
		// rows stay at 15 instead of growing to 16 or 30.
		refreshWhileTheNextPageLoads(pull);
		assertEquals(15, rows(list));

		// Every return is changed on the shop side first, so row 0 shows the progress link only if
		// the list was really fetched again.
		for (int i = 0; i < returns.size(); i++) {
			returns.getJSONObject(i).put("sellerState", 1);
		}
		// isRefresh is a static flag on the activity; setting it before the pause and resume asks
		// for this reload.
		ShouhouActivity.isRefresh = true;
		controller.pause().resume();
		waitUntil(() -> shown(list.getAdapter().getView(0, null, list).findViewById(R.id.textview_ckjd)));
		assertEquals(15, rows(list));

		ActivityController<ShouhouSearchActivity> searching = Robolectric.buildActivity(ShouhouSearchActivity.class,
				new Intent(app, ShouhouSearchActivity.class).putExtra("memberid", "1")).setup();
		ShouhouSearchActivity search = searching.get();
		EditText number = (EditText) search.findViewById(R.id.edittext_ordersearch);
		number.setText("20261206");
		whileShopWaits(() -> {
			number.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			searching.pause();
		});
		searching.resume();
		ListView found = list(search.findViewById(R.id.listView));
		waitUntil(() -> rows(found) == 15);
		refreshWhileTheNextPageLoads(search.findViewById(R.id.listView));
		assertEquals(15, rows(found));
	}

	@Test
	public void returnsAreFoundByOrderNumberAndSearchesAreKeptAndCleared() {
		login();
		ShouhouActivity shouhou = open(ShouhouActivity.class, new Intent().putExtra("memberid", "1"));
		click(shouhou, R.id.edittext_ordersearch);
		ShouhouSearchActivity search = open(ShouhouSearchActivity.class, started(shouhou, ShouhouSearchActivity.class));
		EditText number = (EditText) search.findViewById(R.id.edittext_ordersearch);
		// Only the seeded return matches this number here, so one row appears.
		number.setText("20261206");
		number.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView found = list(search.findViewById(R.id.listView));
		waitUntil(() -> rows(found) == 1);
		found.getAdapter().getView(0, null, found).findViewById(R.id.textview_ckxq).performClick();
		assertEquals("1", started(search, ChakanjinduActivity.class).getStringExtra("refundid"));

		// A new search screen lists the earlier search as one history row, kept under the
		// preferences key shouhouSearchhistory; clearing the history removes that key.
		ShouhouSearchActivity again = open(ShouhouSearchActivity.class, new Intent().putExtra("memberid", "1"));
		assertEquals(1, rows((ListView) again.findViewById(R.id.listview_history)));
		click(again, R.id.textview_clearhistory);
		assertNull(SharedPreferences.getInstance().readObject(app, "shouhouSearchhistory"));
	}
}
