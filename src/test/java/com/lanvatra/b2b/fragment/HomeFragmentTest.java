/*
 * Drives the home tab. Its banners, category grid, hot goods, hotline and search box each open
 * their screen or dialog with the expected extras, and hot-goods prices appear only after login. A
 * second test scrolls the page so the header fades, then checks that backgrounds on other screens
 * kept full alpha. Both tests call syncConfig before opening the main screen.
 */
package com.lanvatra.b2b.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvatra.b2b.AppTest;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.activity.GoodsDetailActivity;
import com.lanvatra.b2b.activity.IndeximgDetailActivity;
import com.lanvatra.b2b.activity.MainActivity;
import com.lanvatra.b2b.activity.SearchActivity;
import com.lanvatra.b2b.activity.SearchResultActivity;
import com.lanvatra.b2b.db.dao.BrowseHistoryDao;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomeFragmentTest extends AppTest {

	/**
	 * Opens the main screen and runs pending main-thread work so the home fragment is in place
	 * before the test reads its views.
	 */
	private MainActivity home() {
		MainActivity main = open(MainActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/**
	 * Text of the first hot-goods price: a sales label while logged out, the price once logged in.
	 */
	private static String likePrice(MainActivity main) {
		GridView likes = (GridView) main.findViewById(R.id.home_like_gridview);
		return ((TextView) likes.getAdapter().getView(0, null, likes).findViewById(R.id.textview_home_like_price)).getText().toString();
	}

	@Test
	public void homeOpensBannersCategoriesHotGoodsHotlineAndSearch() {
		syncConfig();
		MainActivity main = home();
		assertEquals("热销中", likePrice(main));

		((ViewPager) main.findViewById(R.id.pager_homef)).getChildAt(0).performClick();
		Intent advert = started(main, IndeximgDetailActivity.class);
		assertEquals("冬季保养节", advert.getStringExtra("advTitle"));
		assertEquals("www.shop.example/promo/winter", advert.getStringExtra("advUrl"));

		GridView categories = (GridView) main.findViewById(R.id.home_gridview);
		categories.performItemClick(null, 0, 0);
		Intent classSearch = started(main, SearchResultActivity.class);
		assertEquals("classSearch", classSearch.getStringExtra("searchType"));
		// A category search keyword is a semicolon-separated list of comma pairs, and category 0
		// sends four of them.
		assertEquals("1,101;1,102;1,103;1,104", classSearch.getStringExtra("keyWord"));
		assertEquals("滤清器", classSearch.getStringExtra("keyName"));

		GridView likes = (GridView) main.findViewById(R.id.home_like_gridview);
		likes.performItemClick(null, 0, 0);
		Intent detail = started(main, GoodsDetailActivity.class);
		assertEquals("1013", detail.getStringExtra("goodsid"));
		// Opening a hot goods item also records it as the newest browse-history entry.
		assertEquals("1013", new BrowseHistoryDao(app).getAllHistory().get(0).getGoodsid());

		click(main, R.id.img_home_hotline);
		assertTrue(shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("400-000-0000"));
		click(main, R.id.home_header_edittext);
		started(main, SearchActivity.class);

		login();
		// After login a new home screen shows the price, 268, where the label was.
		assertEquals("￥268", likePrice(home()));
	}

	@Test
	public void theHeaderFadeChangesNoOtherBackground() {
		syncConfig();
		MainActivity main = home();
		// Scrolling by 10 pixels starts the header fade. Android drawables loaded from one
		// resource share state unless mutated, so the alpha checks below show the fade stayed on
		// the home header.
		main.findViewById(R.id.scrollView).scrollTo(0, 10);
		click(main, R.id.tab_user);
		shadowOf(Looper.getMainLooper()).idle();
		SearchResultActivity results = open(SearchResultActivity.class, new Intent().putExtra("searchType", "keywordSearch"));
		assertEquals(255, ((View) results.findViewById(R.id.img_header_cart).getParent()).getBackground().getAlpha());
		assertEquals(255, results.findViewById(R.id.edittext_searchresult).getBackground().getAlpha());
		GoodsDetailActivity detail = open(GoodsDetailActivity.class, new Intent().putExtra("goodsid", "1013"));
		assertEquals(255, detail.findViewById(R.id.textview_addtocart).getBackground().getAlpha());
	}
}
