/*
 * Covers the pick tab, a pager of child fragments: recommendations, brands A to Z, cars by make,
 * and the types tabs. Most taps on list items must start SearchResultActivity, and the tests read
 * the search type, keyword and name from that intent. The cars page drills down through nested
 * drawer fragments, series and then models, whose lists load from the shop. The tests also cover
 * the year and capacity filters, failure toasts, and a failed answer that arrives after the screen
 * is destroyed. openPick must run first, because it sets main and pick for the other helpers.
 */
package com.lanvatra.b2b.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanvatra.b2b.AppTest;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.activity.MainActivity;
import com.lanvatra.b2b.activity.SearchResultActivity;
import com.lanvatra.b2b.db.dao.CarsHistoryDao;
import com.lanvatra.b2b.model.ServicelistItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class PickPagerFragmentTest extends AppTest {

	private MainActivity main;
	private PickPagerFragment pick;

	/**
	 * Returns the controller so a test can pause or destroy the main screen; the idle lets the tab
	 * switch finish before the fragment is looked up.
	 */
	private ActivityController<MainActivity> openPick() {
		syncConfig();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
		main = controller.get();
		click(main, R.id.tab_pick);
		shadowOf(Looper.getMainLooper()).idle();
		pick = (PickPagerFragment) main.getSupportFragmentManager().findFragmentById(R.id.layout_main_content);
		return controller;
	}

	@SuppressWarnings("unchecked")
	private <T extends Fragment> T page(Class<T> type, Fragment parent) {
		for (Fragment fragment : parent.getChildFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return (T) fragment;
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/**
	 * Clicks an item, passing the same value as position and id, and returns the
	 * SearchResultActivity intent the click must start.
	 */
	private Intent tap(AdapterView<?> list, int position) {
		list.performItemClick(null, position, position);
		return started(main, SearchResultActivity.class);
	}

	@Test
	public void recommendBrandsAndCarsOpenTheirSearches() {
		openPick();
		View recommend = page(RecommendFragment.class, pick).getView();
		// Hot categories give a class search, hot brands a brand-id search keyed by brand id 1,
		// and hot cars a search whose keyword is the car name.
		assertEquals("classSearch", tap((AdapterView<?>) recommend.findViewById(R.id.gridview_recommend_hotclassify), 1).getStringExtra("searchType"));
		Intent brand = tap((AdapterView<?>) recommend.findViewById(R.id.gridview_recommend_hotrand), 0);
		assertEquals("BrandIdSearch", brand.getStringExtra("searchType"));
		assertEquals("1", brand.getStringExtra("keyWord"));
		assertEquals("博世", brand.getStringExtra("keyName"));
		assertEquals("速腾", tap((AdapterView<?>) recommend.findViewById(R.id.gridview_recommend_hotcars), 0).getStringExtra("keyWord"));
		// The more link for hot cars moves the pager to index 3.
		recommend.findViewById(R.id.textview_more_hotcars).performClick();
		assertEquals(3, ((ViewPager) pick.getView().findViewById(R.id.pager)).getCurrentItem());

		// In the A-to-Z brand list this brand sits at position 1 and opens the same brand search
		// as the recommendation did.
		Intent brandAz = tap((AdapterView<?>) page(BrandFragment.class, pick).getView().findViewById(R.id.pinnedlistview), 1);
		assertEquals("BrandIdSearch", brandAz.getStringExtra("searchType"));
		assertEquals("博世", brandAz.getStringExtra("keyName"));

		CarsFragment cars = page(CarsFragment.class, pick);
		((AdapterView<?>) cars.getView().findViewById(R.id.pinnedlistview)).performItemClick(null, 5, 5);
		ListView series = (ListView) page(MainDrawerCarsListFragment.class, cars).getView().findViewById(R.id.listview_cars);
		waitUntil(() -> rows(series) == 2);
		series.performItemClick(null, 0, 0);
		View detail = page(MainDrawerCarsListDetailFragment.class, cars).getView();
		ListView models = (ListView) detail.findViewById(R.id.listview_cars);
		waitUntil(() -> rows(models) == 3);
		// The year popup narrows the models, and its second entry leaves one.
		detail.findViewById(R.id.textview_year).performClick();
		PopupWindow years = shadowOf(main.getApplication()).getLatestPopupWindow();
		((AdapterView<?>) years.getContentView().findViewById(R.id.gridview)).performItemClick(null, 1, 1);
		waitUntil(() -> rows(models) == 1);
		// The search-all link starts a search over the models shown, and the results screen finds
		// at least one item.
		detail.findViewById(R.id.layout_searchall).performClick();
		Intent allModels = started(main, SearchResultActivity.class);
		assertEquals("大众速腾2015", allModels.getStringExtra("keyName"));
		SearchResultActivity results = open(SearchResultActivity.class, allModels);
		waitUntil(() -> rows(list(results.findViewById(R.id.listView))) > 0);
		// Tapping a model starts a car-item search that carries the model itself, and records the
		// model in the car history.
		Intent car = tap(models, 0);
		assertEquals("CarItemSearch", car.getStringExtra("searchType"));
		assertEquals("FV-ST-2015-14", ((ServicelistItem) car.getSerializableExtra("carItem")).getDataCode());
		assertEquals("大众速腾 2015款 1.4T", new CarsHistoryDao(app).getAllHistory().get(0).getModelname());

		// A capacity choice that no remaining model has empties the list, after which the year
		// popup lists two entries.
		detail.findViewById(R.id.textview_capa).performClick();
		((AdapterView<?>) shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		waitUntil(() -> rows(models) == 0);
		detail.findViewById(R.id.textview_year).performClick();
		assertEquals(2, ((AdapterView<?>) shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gridview)).getCount());
		// Back from the series drawer shows the makes list again.
		page(MainDrawerCarsListFragment.class, cars).getView().findViewById(R.id.btnBack).performClick();
		assertTrue(shown(cars.getView().findViewById(R.id.pinnedlistview)));
	}

	@Test
	public void aFailedSeriesAnswerDropsTheShownSeriesAndAFailedModelAnswerAfterTheScreenWentIsHarmless() {
		ActivityController<MainActivity> controller = openPick();
		CarsFragment cars = page(CarsFragment.class, pick);
		AdapterView<?> makes = (AdapterView<?>) cars.getView().findViewById(R.id.pinnedlistview);
		makes.performItemClick(null, 5, 5);
		View seriesPage = page(MainDrawerCarsListFragment.class, cars).getView();
		ListView series = (ListView) seriesPage.findViewById(R.id.listview_cars);
		waitUntil(() -> rows(series) == 2);
		seriesPage.findViewById(R.id.btnBack).performClick();
		// After a good load, the next series request fails with a 500: one toast appears, and the
		// series shown before are dropped rather than kept.
		shop.answerNext("invk=findseries", 500, "");
		makes.performItemClick(null, 5, 5);
		waitUntil(() -> ShadowToast.shownToastCount() == 1);
		assertEquals(0, rows(series));

		seriesPage.findViewById(R.id.btnBack).performClick();
		makes.performItemClick(null, 5, 5);
		waitUntil(() -> rows(series) == 2);
		// The models request fails while the main screen is paused, stopped and destroyed; the
		// failure toast must still appear, and the test passes only if that late answer runs
		// without an exception.
		shop.answerNext("invk=findmodels", 500, "");
		whileShopWaits(() -> {
			series.performItemClick(null, 0, 0);
			controller.pause().stop().destroy();
		});
		waitUntil(() -> ShadowToast.shownToastCount() == 2);
	}

	@Test
	public void typesTabsLoadTheirListsAndAChildOpensACategorySearch() {
		openPick();
		TypesFragment types = page(TypesFragment.class, pick);
		// The common tab has three groups, and each group's children sit in a non-scrolling list
		// inside the child view.
		ExpandableListView tongyong = (ExpandableListView) page(TypesTongyongFragment.class, types).getView().findViewById(R.id.exlistview_searchresult_drawer);
		waitUntil(() -> tongyong.getExpandableListAdapter() != null && tongyong.getExpandableListAdapter().getGroupCount() == 3);
		View children = tongyong.getExpandableListAdapter().getChildView(0, 0, false, null, tongyong);
		Intent common = tap((AdapterView<?>) children.findViewById(R.id.noscroll_listview), 1);
		assertEquals("1,102", common.getStringExtra("keyWord"));
		// isGlobalSearch is read with true as its default, so a false result shows the extra was
		// actually sent.
		assertEquals(false, common.getBooleanExtra("isGlobalSearch", true));

		ListView yisun = (ListView) page(TypesYisunFragment.class, types).getView().findViewById(R.id.listview);
		waitUntil(() -> rows(yisun) == 3);
		// The Yisun list is flat, and its item 0 searches keyword 4.
		assertEquals("4", tap(yisun, 0).getStringExtra("keyWord"));

		ExpandableListView allCars = (ExpandableListView) page(TypesAllcarsFragment.class, types).getView().findViewById(R.id.exlistview_searchresult_drawer);
		waitUntil(() -> allCars.getExpandableListAdapter() != null && allCars.getExpandableListAdapter().getGroupCount() == 3);
		// Clicking group 1 asks for its children. Group 0 is expanded before they arrive, yet
		// group 1 must still end up expanded with its child list usable.
		allCars.performItemClick(null, 1, 1);
		// Another group is opened before the clicked group's children arrive.
		allCars.expandGroup(0);
		waitUntil(() -> allCars.isGroupExpanded(1));
		View parts = allCars.getExpandableListAdapter().getChildView(1, 0, false, null, allCars);
		Intent whole = tap((AdapterView<?>) parts.findViewById(R.id.noscroll_listview), 0);
		assertEquals("8,801", whole.getStringExtra("keyWord"));
		assertEquals("减震器", whole.getStringExtra("keyName"));
	}

	@Test
	public void typesListsSayWhenTheShopSendsNoListOrCantBeReached() {
		// Two list requests answer with recode 0 and one with a 500. They are queued before the
		// pick tab opens so its first loads receive them, and the three toasts must include both
		// the no-data and the network-failure messages.
		shop.answerNext("invk=tongyonglist", 200, "{\"recode\":0,\"remes\":\"系统繁忙\"}");
		shop.answerNext("invk=yisunlist", 200, "{\"recode\":0,\"remes\":\"系统繁忙\"}");
		shop.answerNext("invk=quanchelist", 500, "");
		openPick();
		waitUntil(() -> ShadowToast.shownToastCount() == 3);
		assertTrue(ShadowToast.showedToast("暂无数据"));
		assertTrue(ShadowToast.showedToast("网络连接失败，请检查网络后重试"));
	}
}
