/*
 * Checks the goods detail screen as a visitor and as a logged-in member. It covers prices,
 * pictures, car fitment and reviews, favouriting, warehouse and quantity choice, cart and buy-now,
 * and refused over-stock quantities. It also checks how the top part and the review list survive a
 * pause and a refresh. The helpers share the detail field, so openGoods must run, or detail be
 * set, before text or tab is used.
 */
package com.lanvatra.b2b.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatra.b2b.AppTest;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.fragment.GoodsAppraiseFragment;
import com.lanvatra.b2b.fragment.GoodsCarFragment;
import com.lanvatra.b2b.fragment.GoodsTopFragment;
import com.lanvatra.b2b.ui.HorizontalListView;
import com.lanvatra.b2b.ui.NumEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class GoodsDetailActivityTest extends AppTest {

	private GoodsDetailActivity detail;

	/**
	 * Waits for the name view to exist and for its text to be non-empty, since the view may be
	 * looked up before the goods answer has filled it.
	 */
	private GoodsDetailActivity openGoods(String goodsId) {
		detail = open(GoodsDetailActivity.class, new Intent().putExtra("goodsid", goodsId).putExtra("goodsImg", "g.png"));
		waitUntil(() -> detail.findViewById(R.id.textview_goodsf_name) != null
				&& ((TextView) detail.findViewById(R.id.textview_goodsf_name)).getText().length() > 0);
		return detail;
	}

	private String text(int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	/**
	 * Matches fragments by exact class, so a subclass would not be found; a missing tab fails the
	 * test with an AssertionError naming the class.
	 */
	private <T extends Fragment> T tab(Class<T> type) {
		for (Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
			if (fragment.getClass() == type) {
				return type.cast(fragment);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	@Test
	public void loggedOutTheDetailShowsPicturesCarsAndReviewsButNoPriceAndAsksForLogin() {
		// Two images on the first review give the review row's picture strip a count of 2 below.
		shop.data().getJSONArray("reviews").getJSONObject(0).put("images", JSONArray.parseArray("[\"upload/r1.png\",\"upload/r2.png\"]"));
		openGoods("1013");
		assertEquals("品牌: 壳牌", text(R.id.textview_goodsbrand));
		// A visitor sees no price, only an empty text.
		assertEquals("", text(R.id.textview_goodsf_price));

		((ViewPager) detail.findViewById(R.id.pager)).getChildAt(0).performClick();
		Intent gallery = started(detail, ImageGalleryActivity.class);
		assertEquals(2, gallery.getStringArrayListExtra("images").size());

		assertTrue(tab(GoodsCarFragment.class).getArguments().getString("html").contains("大众朗逸 2013款 1.6L"));
		ListView reviews = list(tab(GoodsAppraiseFragment.class).getView().findViewById(R.id.listView));
		waitUntil(() -> rows(reviews) == 1);
		View review = reviews.getAdapter().getView(0, null, reviews);
		assertEquals("正品，发货很快", ((TextView) review.findViewById(R.id.textview_gevalContent)).getText().toString());
		assertEquals(5, ((RatingBar) review.findViewById(R.id.ratingbar_goodsappraise_item)).getRating(), 0);
		assertEquals(2, ((HorizontalListView) review.findViewById(R.id.hlistview_gevalImage)).getAdapter().getCount());

		click(detail, R.id.cbx_collect);
		assertTrue(toasted("请先登录"));
		// The refused favourite must not leave the box checked.
		assertFalse(((CheckBox) detail.findViewById(R.id.cbx_collect)).isChecked());
		click(detail, R.id.textview_addtocart);
		started(detail, LoginActivity.class);
		click(detail, R.id.textview_buynow);
		started(detail, LoginActivity.class);
	}

	@Test
	public void loggedInTheMemberChoosesWarehouseAndQuantityFavouritesAddsToCartAndBuys() {
		login();
		openGoods("1013");
		// Logged in, the price shows the unit price of 268 for the warehouse selected at first.
		assertEquals("￥268", text(R.id.textview_goodsf_price));
		assertEquals("9", text(R.id.textview_goodsf_storage));

		click(detail, R.id.cbx_collect);
		waitUntil(() -> "已收藏".equals(text(R.id.textview_collect)));
		assertEquals("1013", shop.data().getJSONArray("favorites").getJSONObject(0).getString("goodsId"));
		click(detail, R.id.cbx_collect);
		waitUntil(() -> "收藏".equals(text(R.id.textview_collect)));
		assertTrue(shop.data().getJSONArray("favorites").isEmpty());

		// Choosing the other warehouse raises the unit price to 273 and makes W2 the warehouse
		// that the cart line and buy-now carry.
		click(detail, R.id.textview_delivery_special);
		assertEquals("￥273", text(R.id.textview_goodsf_price));
		((NumEditText) detail.findViewById(R.id.numedit_layout)).getChildAt(2).performClick();
		click(detail, R.id.textview_addtocart);
		waitUntil(() -> toasted("加入购物车成功"));
		JSONObject line = shop.data().getJSONArray("carts").getJSONObject(0);
		assertEquals("W2", line.getString("warehouseId"));
		assertEquals(2, line.getIntValue("goodsNum"));

		click(detail, R.id.textview_buynow);
		Intent buy = started(detail, SettlementActivity.class);
		assertTrue(buy.getBooleanExtra("buynow", false));
		assertEquals(2, buy.getIntExtra("num", 0));
		// The buy-now price is the line total: 2 units at 273 make 546.
		assertEquals(546, buy.getIntExtra("price", 0));
		assertEquals("W2", buy.getStringExtra("warehouseid"));

		MainActivity main = open(MainActivity.class);
		click(main, R.id.tab_cart);
		// Idling the main looper lets the cart tab's fragment transaction run before its list is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		waitUntil(() -> rows((ListView) main.findViewById(R.id.listview_cart)) == 1);
	}

	@Test
	public void aReturnToTheGoodsShowsEachHalfOnceAndARefreshDuringTheNextReviewPageShowsTheFirstOnce() {
		JSONArray reviews = shop.data().getJSONArray("reviews");
		// Sixteen clones plus the first review are more than one page, so the list first shows 15
		// rows.
		for (int i = 0; i < 16; i++) {
			reviews.add(((JSONObject) reviews.getJSONObject(0).clone()).fluentPut("gevalId", 10 + i));
		}
		ActivityController<GoodsDetailActivity> controller = Robolectric.buildActivity(GoodsDetailActivity.class,
				new Intent(app, GoodsDetailActivity.class).putExtra("goodsid", "1013").putExtra("goodsImg", "g.png")).setup();
		detail = controller.get();
		waitUntil(() -> detail.findViewById(R.id.textview_goodsf_name) != null);
		// A pause and resume right after setup must not add a second top fragment, which the count
		// of GoodsTopFragment instances checks.
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, detail.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof GoodsTopFragment).count());

		View pull = tab(GoodsAppraiseFragment.class).getView().findViewById(R.id.listView);
		waitUntil(() -> rows(list(pull)) == 15);
		// A pull-to-refresh while page two loads must leave page one shown once, still 15 rows.
		refreshWhileTheNextPageLoads(pull);
		assertEquals(15, rows(list(pull)));
	}

	@Test
	public void aQuantityBeyondTheStockIsRefused() {
		login();
		openGoods("1006");
		// For goods 1006 the starting quantity is above the stock, so both cart and buy-now are
		// refused and no cart line is written.
		click(detail, R.id.textview_addtocart);
		assertTrue(toasted("库存不足"));
		click(detail, R.id.textview_buynow);
		assertTrue(toasted("库存不足"));
		assertTrue(shop.data().getJSONArray("carts").isEmpty());
	}
}
