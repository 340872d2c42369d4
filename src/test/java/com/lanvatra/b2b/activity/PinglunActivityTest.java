/*
 * Tests the review screen opened from the order list with order state 50. openReview logs in,
 * opens that list, clicks the review button of its single order, and opens PinglunActivity with
 * the intent that click started, keeping it in the intent field. The tests read photo lists from
 * that intent's voList and expect the screen's photo changes to show there. The first test submits
 * scores, texts and a photo, checks what the shop stored, and checks the text on the goods page.
 * The second checks that typing keeps the same row view and that a failed upload ends the progress
 * view without adding a photo.
 */
package com.lanvatra.b2b.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatra.b2b.AppTest;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.model.AllOrdersVO;

import org.junit.Test;

import java.util.List;

public class PinglunActivityTest extends AppTest {

	private Intent intent;

	private PinglunActivity openReview() {
		login();
		OrdersActivity orders = open(OrdersActivity.class, new Intent().putExtra("title", "待评价").putExtra("orderstate", "50"));
		ListView list = list(orders.findViewById(R.id.listView));
		waitUntil(() -> rows(list) == 1);
		list.getAdapter().getView(0, null, list).findViewById(R.id.textview_pinglun).performClick();
		intent = started(orders, PinglunActivity.class);
		return open(PinglunActivity.class, intent);
	}

	@Test
	public void eachItemIsReviewedWithScoreTextAndPhotosAndTheReviewsShowOnTheGoods() {
		PinglunActivity pinglun = openReview();
		ListView items = (ListView) pinglun.findViewById(R.id.listview_pinglun);
		String[] texts = {"油品不错", "滤芯做工好"};
		// Ratings 4 and 5 and one text are set on each of the two goods rows; the saved review
		// checked below carries score 4.
		for (int i = 0; i < 2; i++) {
			View row = items.getAdapter().getView(i, null, items);
			((RatingBar) row.findViewById(R.id.ratingbar_scores)).setRating(4 + i);
			((EditText) row.findViewById(R.id.edittext_pinglun)).setText(texts[i]);
		}
		View first = items.getAdapter().getView(0, null, items);
		((AdapterView<?>) first.findViewById(R.id.pic_GridView)).performItemClick(null, 0, 0);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_camera).performClick();
		takePhoto(pinglun);
		AllOrdersVO reviewed = (AllOrdersVO) ((List<?>) intent.getSerializableExtra("voList")).get(0);
		// The upload finishes after takePhoto returns, so the test waits until the first goods
		// record holds one picture.
		waitUntil(() -> reviewed.picList.size() == 1);

		// textview_right submits the reviews, and the screen finishing marks the submission as
		// done.
		click(pinglun, R.id.textview_right);
		waitUntil(pinglun::isFinishing);
		assertTrue(toasted("评价成功"));
		// After submitting, the reviewed order, fifth in the shop's order list, must be in state
		// 60.
		assertEquals(60, shop.data().getJSONArray("orders").getJSONObject(4).getIntValue("orderState"));
		JSONObject saved = shop.data().getJSONArray("reviews").getJSONObject(1);
		assertEquals(4, saved.getIntValue("gevalScore"));
		assertEquals(1, saved.getJSONArray("images").size());

		GoodsDetailActivity goods = open(GoodsDetailActivity.class, new Intent().putExtra("goodsid", "1014"));
		// The review tab fragment is looked up by the tag FragmentPagerAdapter gives page 2 of
		// viewpager_goodsdetail, which exists only once the pager has created that page.
		waitUntil(() -> goods.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager_goodsdetail + ":2") != null);
		ListView reviews = list(goods.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager_goodsdetail + ":2").getView().findViewById(R.id.listView));
		waitUntil(() -> rows(reviews) == 1);
		assertEquals("油品不错", ((TextView) reviews.getAdapter().getView(0, null, reviews).findViewById(R.id.textview_gevalContent)).getText().toString());
	}

	@Test
	public void typingKeepsTheBoxTypedInAndAFailedPhotoUploadEndsItsWait() {
		PinglunActivity pinglun = openReview();
		ListView items = (ListView) pinglun.findViewById(R.id.listview_pinglun);
		idleFor(100);
		// getChildAt returns the row actually on screen, unlike getView, so assertSame can tell
		// whether typing made the list rebuild it.
		View row = items.getChildAt(0);
		((EditText) row.findViewById(R.id.edittext_pinglun)).setText("油");
		idleFor(100);
		assertSame(row, items.getChildAt(0));

		// Sets the next uploadfile.do request to be answered with status 500 and an HTML body, so
		// the wait below checks the progress view is hidden even though the upload failed.
		shop.answerNext("uploadfile.do", 500, "<html>服务器错误</html>");
		((AdapterView<?>) row.findViewById(R.id.pic_GridView)).performItemClick(null, 0, 0);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_camera).performClick();
		takePhoto(pinglun);
		waitUntil(() -> !shown(pinglun.findViewById(R.id.layout_progress)));
		assertEquals(0, ((AllOrdersVO) ((List<?>) intent.getSerializableExtra("voList")).get(0)).picList.size());
	}
}
