/*
 * Tests the consultations screen, whose pager holds an all list, an unreplied list, a replied list
 * and an ask form at position 3. Each list page is the fragment the pager adapter tags with the
 * pager id and position. footer reads the extra row just past the data rows, which shows the load
 * state.
 */
package com.lanvatra.b2b.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatra.b2b.AppTest;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.ui.HorizontalListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MyZixunActivityTest extends AppTest {

	private MyZixunActivity zixun;

	private View page(int position) {
		return zixun.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView();
	}

	private ListView consults(int position) {
		return list(page(position).findViewById(R.id.listView));
	}

	private String footer(ListView list) {
		return ((TextView) list.getAdapter().getView(rows(list), null, list)).getText().toString();
	}

	@Test
	public void eachListKeepsItsRowsWhenALaterPageBringsNothingAndSaysSoWhenTheShopFails() {
		JSONArray all = shop.data().getJSONArray("consults");
		// Two seeded consultations, one unreplied and one replied, plus 28 alternating clones make
		// 30 in all and 15 of each kind.
		for (int i = 0; i < 28; i++) {
			all.add(((JSONObject) all.getJSONObject(i % 2)).clone());
		}
		login();
		zixun = open(MyZixunActivity.class);
		// These are the rows each tab should hold after paging: the all tab has two full pages,
		// while the other two stop at one page and get an empty second page.
		int[] kept = {30, 15, 15};
		for (int page = 0; page < 3; page++) {
			((ViewPager) zixun.findViewById(R.id.viewpager)).setCurrentItem(page, false);
			if (page < 2) {
				// The next tab, now made, loads its first page; the failure staged below is for this tab.
				ListView next = consults(page + 1);
				waitUntil(() -> rows(next) == 15);
			}
			ListView list = consults(page);
			View pull = page(page).findViewById(R.id.listView);
			int size = kept[page];
			waitUntil(() -> rows(list) == 15);
			list.setSelection(14);
			waitUntil(() -> rows(list) == size);
			list.setSelection(size - 1);
			waitUntil(() -> "暂无数据".equals(footer(list)));
			assertEquals(size, rows(list));

			list.setSelection(0);
			idleFor(100);
			int toasts = ShadowToast.shownToastCount();
			// A server error must add one toast and show the failure footer while keeping the rows
			// already shown.
			shop.answerNext("consultlist.do", 500, "<html>服务器错误</html>");
			pullDown(pull);
			waitUntil(() -> ShadowToast.shownToastCount() == toasts + 1);
			assertEquals("加载失败，请下拉刷新", footer(list));
			assertEquals(size, rows(list));

			// An empty success answer leaves the list with no rows.
			shop.answerNext("consultlist.do", 200, "{}");
			pullDown(pull);
			waitUntil(() -> rows(list) == 0);
		}
	}

	@Test
	public void consultationsAreListedByReplyAndAQuestionAskedShowsUnderAllAndUnreplied() {
		shop.data().getJSONArray("consults").getJSONObject(0).put("consultImg", "https://www.shop.example/img/orig/upload/c1.png;https://www.shop.example/img/orig/upload/c2.png");
		login();
		ActivityController<MyZixunActivity> controller = Robolectric.buildActivity(MyZixunActivity.class, new Intent(app, MyZixunActivity.class)).setup();
		zixun = controller.get();
		ViewPager pager = (ViewPager) zixun.findViewById(R.id.viewpager);
		// With the default data the all tab has two consultations and the unreplied tab has one.
		waitUntil(() -> rows(consults(0)) == 2 && rows(consults(1)) == 1);
		pager.setCurrentItem(2, false);
		waitUntil(() -> rows(consults(2)) == 1);
		View replied = consults(2).getAdapter().getView(0, null, consults(2));
		assertEquals("适配，请放心购买", ((TextView) replied.findViewById(R.id.textview_huifu)).getText().toString());
		((HorizontalListView) replied.findViewById(R.id.hlv_pic)).performItemClick(null, 1, 1);
		assertEquals(2, started(zixun, ImageGalleryActivity.class).getStringArrayListExtra("images").size());

		pager.setCurrentItem(3, false);
		type(zixun, R.id.edittext_zixun, "火花塞多久换一次？");
		// The submit answer is held while the screen pauses, so the switch back to the all tab
		// happens after resume.
		whileShopWaits(() -> {
			click(zixun, R.id.btn_submit);
			controller.pause();
		});
		controller.resume();
		waitUntil(() -> pager.getCurrentItem() == 0);
		assertTrue(toasted("咨询已提交，请等待回复"));
		// The pager scroll is animated, so time is advanced and computeScroll called until both
		// lists reload with the new question: 3 in all, 2 unreplied.
		waitUntil(() -> {
			idleFor(50);
			pager.computeScroll();
			return rows(consults(0)) == 3 && rows(consults(1)) == 2;
		});
		assertEquals("火花塞多久换一次？", ((TextView) consults(1).getAdapter().getView(0, null, consults(1)).findViewById(R.id.textview_zixuncontent)).getText().toString());
	}
}
