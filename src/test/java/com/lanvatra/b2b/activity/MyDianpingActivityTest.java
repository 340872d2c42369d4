/*
 * Checks the member's own reviews list: score, text, shop reply and pictures per row, and paging
 * by 15. It also checks that a pause while loading, a refresh during page two, or a refresh
 * together with paging never shows a page twice.
 */
package com.lanvatra.b2b.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatra.b2b.AppTest;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.ui.HorizontalListView;

import org.junit.Test;

public class MyDianpingActivityTest extends AppTest {

	/**
	 * Adds sixteen copies of the first review for member 1 with score 3 and two pictures each;
	 * only the last copy, gevalId 25, carries a shop reply.
	 */
	private void sixteenReviews() {
		JSONArray reviews = shop.data().getJSONArray("reviews");
		for (int i = 0; i < 16; i++) {
			reviews.add(((JSONObject) reviews.getJSONObject(0).clone()).fluentPut("gevalId", 10 + i).fluentPut("memberId", "1").fluentPut("gevalScore", 3)
					.fluentPut("gevalExplain", i == 15 ? "感谢您的评价" : "").fluentPut("images", JSONArray.parseArray("[\"upload/a.png\",\"upload/b.png\"]")));
		}
	}

	@Test
	public void myReviewsShowScoreTextReplyAndPicturesPageByPage() {
		sixteenReviews();
		login();
		MyDianpingActivity mine = open(MyDianpingActivity.class);
		ListView list = list(mine.findViewById(R.id.listView));
		waitUntil(() -> rows(list) == 15);
		list.setSelection(14);
		waitUntil(() -> rows(list) == 16);

		View newest = list.getAdapter().getView(0, null, list);
		assertEquals("壳牌喜力全合成机油 5W-40 4L", ((TextView) newest.findViewById(R.id.textview_goodsname)).getText().toString());
		assertEquals(3, ((RatingBar) newest.findViewById(R.id.ratingbar_scores)).getNumStars());
		assertEquals(3, ((RatingBar) newest.findViewById(R.id.ratingbar_scores)).getRating(), 0);
		// Row 0 is the last copy added, the only one with a reply, so the list shows the newest
		// first; rows without a reply hide the reply view.
		assertEquals("感谢您的评价", ((TextView) newest.findViewById(R.id.textview_shopblog)).getText().toString());
		assertFalse(shown(list.getAdapter().getView(1, null, list).findViewById(R.id.textview_shopblog)));
		HorizontalListView pictures = (HorizontalListView) newest.findViewById(R.id.hlv_pic);
		pictures.performItemClick(null, 1, 1);
		Intent gallery = started(mine, ImageGalleryActivity.class);
		// Clicking the second picture opens the gallery at position 1 with all the row's pictures.
		assertEquals(1, gallery.getIntExtra("position", 0));
		assertEquals("upload/b.png", gallery.getStringArrayListExtra("images").get(1));
	}

	@Test
	public void aPauseWhileLoadingAndARefreshDuringTheNextPageLeaveTheFirstPageOnce() {
		sixteenReviews();
		login();
		View reviews = openPausedWhileLoading(MyDianpingActivity.class, new Intent()).get().findViewById(R.id.listView);
		waitUntil(() -> rows(list(reviews)) == 15);
		refreshWhileTheNextPageLoads(reviews);
		assertEquals(15, rows(list(reviews)));
		assertEquals("感谢您的评价", ((TextView) list(reviews).getAdapter().getView(0, null, list(reviews)).findViewById(R.id.textview_shopblog)).getText().toString());

		// A pull-down and a page request both start while the shop holds its answers; once things
		// settle, the list must still hold 16 rows, not duplicates.
		whileShopWaits(() -> {
			pullDown(reviews);
			idleFor(100);
			list(reviews).setSelection(14);
			idleFor(100);
		});
		waitUntil(() -> rows(list(reviews)) == 16);
		settle();
		assertEquals(16, rows(list(reviews)));
	}
}
