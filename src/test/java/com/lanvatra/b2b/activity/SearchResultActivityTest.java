/*
 * Exercises the search results screen and its filter drawers: paging of goods, the chips row
 * showing active filters, and the category, brand, car and part drawers. search opens a keyword
 * search and stores the screen in results, which goods, goodsName, drawer and chips all read, so
 * each test sets results before using them. Several tests first make the shop answer one request
 * with an error, then check that the screen recovers or keeps the choices made before it.
 */
package com.lanvatra.b2b.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvatra.b2b.AppTest;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.db.dao.CarsHistoryDao;
import com.lanvatra.b2b.db.entiry.CarsHistory;
import com.lanvatra.b2b.fragment.DrawerAllCarsFragment;
import com.lanvatra.b2b.fragment.DrawerQuanchejiangFragment;
import com.lanvatra.b2b.model.TongyongType;
import com.lanvatra.b2b.ui.HorizontalListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class SearchResultActivityTest extends AppTest {

	private SearchResultActivity results;

	private SearchResultActivity search(String keyword) {
		// For keyword searches a non-empty keyword shows as the first chip, as the 博世 test shows;
		// an empty keyword adds none.
		results = open(SearchResultActivity.class, new Intent().putExtra("searchType", "keywordSearch")
				.putExtra("keyWord", keyword).putExtra("keyName", keyword).putExtra("isconfirm", "0"));
		return results;
	}

	private ListView goods() {
		return list(results.findViewById(R.id.listView));
	}

	private String goodsName(int row) {
		ListView goods = goods();
		return ((TextView) goods.getAdapter().getView(row, null, goods).findViewById(R.id.textview_goodsname)).getText().toString();
	}

	/**
	 * Returns the root view of a fragment placed by id in the activity layout; a missing fragment
	 * fails with a null pointer.
	 */
	private View drawer(int id) {
		return results.getSupportFragmentManager().findFragmentById(id).getView();
	}

	/**
	 * Joins the items of the horizontal chips adapter with commas, so no chips read as an empty
	 * string and one chip as just its text.
	 */
	private String chips() {
		ListAdapter chips = ((HorizontalListView) results.findViewById(R.id.hscroll_selected)).getAdapter();
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < chips.getCount(); i++) {
			// No trailing comma is added; three chips read, for example, "滤清器,曼牌,马勒".
			text.append(chips.getItem(i)).append(i < chips.getCount() - 1 ? "," : "");
		}
		return text.toString();
	}

	@Test
	public void resultsPageFifteenAtATime() {
		// The empty keyword matches thirty-five goods, loaded fifteen at a time, so the row counts
		// go 15, 30 and then 35.
		search("");
		waitUntil(() -> rows(goods()) == 15);
		goods().setSelection(14);
		waitUntil(() -> rows(goods()) == 30);
		goods().setSelection(29);
		waitUntil(() -> rows(goods()) == 35);
		// Position 35, one past the last goods row, is the footer whose text is checked.
		assertEquals("已全部加载", ((TextView) goods().getAdapter().getView(35, null, goods())).getText().toString());

		// Removing five goods leaves exactly thirty, two full pages. The third page request then
		// brings nothing, the footer switches to its no-data text, and the count stays at 30.
		for (int i = 0; i < 5; i++) {
			shop.data().getJSONArray("goods").remove(0);
		}
		search("");
		waitUntil(() -> rows(goods()) == 15);
		goods().setSelection(14);
		waitUntil(() -> rows(goods()) == 30);
		goods().setSelection(29);
		waitUntil(() -> "暂无数据".equals(((TextView) goods().getAdapter().getView(rows(goods()), null, goods())).getText().toString()));
		assertEquals(30, rows(goods()));

		// The third part opens the screen with openPausedWhileLoading and checks the first page
		// still arrives.
		results = openPausedWhileLoading(SearchResultActivity.class, new Intent().putExtra("searchType", "keywordSearch")
				.putExtra("keyWord", "").putExtra("keyName", "").putExtra("isconfirm", "0")).get();
		waitUntil(() -> rows(goods()) == 15);
		refreshWhileTheNextPageLoads(results.findViewById(R.id.listView));
		assertEquals(15, rows(goods()));
		// The request whose body carries pageno 2 is answered with status 500. The network toast
		// must show, and the fifteen rows must stay.
		shop.answerNext("\"pageno\":\"2\"", 500, "");
		goods().setSelection(14);
		waitUntil(() -> toasted("网络连接失败，请检查网络后重试"));
		assertEquals(15, rows(goods()));
	}

	/**
	 * Clicks the first child of the first group in the category drawer, waiting first because the
	 * drawer's adapter is filled only after loading.
	 */
	private void pickFirstCategory() {
		ExpandableListView types = (ExpandableListView) drawer(R.id.fragment_drawertypes).findViewById(R.id.exlistview_drawertypes);
		waitUntil(() -> types.getExpandableListAdapter() != null && types.getExpandableListAdapter().getGroupCount() > 0);
		View children = types.getExpandableListAdapter().getChildView(0, 0, false, null, types);
		((AdapterView<?>) children.findViewById(R.id.noscroll_listview)).performItemClick(null, 0, 0);
	}

	@Test
	public void chipsPickedLaterShowWithoutAStartingOneAndNoLimitBringsBackNoRemovedChip() {
		search("");
		pickFirstCategory();
		// With an empty keyword the picked category is the only chip. Clicking it removes it and
		// leaves no chips.
		assertEquals(1, chips().split(",").length);
		((HorizontalListView) results.findViewById(R.id.hscroll_selected)).performItemClick(null, 0, 0);
		assertEquals("", chips());

		// A classSearch starts with its category name as a chip, and drawer_findall must remove it
		// without adding another.
		results = open(SearchResultActivity.class, new Intent().putExtra("searchType", "classSearch").putExtra("keyWord", "1,101")
				.putExtra("keyName", "机油滤清器").putExtra("isconfirm", "0"));
		assertEquals("机油滤清器", chips());
		click(results, R.id.drawer_findall);
		assertEquals("", chips());
	}

	@Test
	public void partDrawersSayWhenTheShopSendsNoListAndChildrenGoUnderTheGroupClicked() {
		Intent parts = new Intent().putExtra("searchType", "classSearch").putExtra("keyWord", "1,102").putExtra("keyName", "机油滤清器")
				.putExtra("isGlobalSearch", false).putExtra("isconfirm", "0");
		for (String list : new String[] {"tongyonglist", "yisunlist", "quanchelist"}) {
			// Each of the three part-list requests is answered with a body carrying recode 0, and
			// the screen is expected to show three toasts, including the no-data one.
			shop.answerNext("invk=" + list, 200, "{\"recode\":0,\"remes\":\"系统繁忙\"}");
		}
		results = open(SearchResultActivity.class, parts);
		((ViewPager) results.findViewById(R.id.drawer_viewpader)).setCurrentItem(2, false);
		waitUntil(() -> ShadowToast.shownToastCount() == 3);
		assertTrue(toasted("暂无数据"));

		// The second screen opens with the same intent, and its all-car part list must load more
		// than one group.
		results = open(SearchResultActivity.class, parts);
		((ViewPager) results.findViewById(R.id.drawer_viewpader)).setCurrentItem(2, false);
		idleFor(100);
		ExpandableListView quanche = null;
		// The DrawerQuanchejiangFragment is looked up among the types drawer's child fragments;
		// quanche stays null if none is there.
		for (Fragment page : results.getSupportFragmentManager().findFragmentById(R.id.fragment_drawertypes).getChildFragmentManager().getFragments()) {
			if (page instanceof DrawerQuanchejiangFragment) {
				quanche = (ExpandableListView) page.getView().findViewById(R.id.exlistview_searchresult_drawer);
			}
		}
		// Copied into an effectively final local so the lambdas below can use it.
		ExpandableListView groups = quanche;
		waitUntil(() -> groups.getExpandableListAdapter() != null && groups.getExpandableListAdapter().getGroupCount() > 1);
		// Group 0 is clicked and then group 1 expanded. Group 0 must end up expanded while group 1
		// still has no children, so the children loaded for the click went under the clicked
		// group.
		groups.performItemClick(null, 0, 0);
		groups.expandGroup(1);
		waitUntil(() -> groups.isGroupExpanded(0));
		assertNull(((TongyongType) groups.getExpandableListAdapter().getGroup(1)).getChildList());
	}

	@Test
	public void theCarHistoryPageShownWhenTheScreenIsRebuiltListsTheCarsChosen() {
		// A car saved in the history database before the screen exists must be listed on the
		// history page after the activity is recreated.
		CarsHistory chosen = new CarsHistory();
		chosen.setDatacode("FV-ST-2012-16");
		chosen.setModelname("大众速腾 2012款 1.6L");
		new CarsHistoryDao(app).add(chosen);
		ActivityController<SearchResultActivity> controller = Robolectric.buildActivity(SearchResultActivity.class,
				new Intent(app, SearchResultActivity.class).putExtra("searchType", "keywordSearch").putExtra("keyWord", "").putExtra("isconfirm", "0")).setup();
		results = controller.get();
		((ViewPager) drawer(R.id.fragment_drawercars).findViewById(R.id.drawer_viewpader)).setCurrentItem(1, false);
		controller.recreate();
		results = controller.get();
		click(results, R.id.text_cars);
		// Waits a fixed 500 ms instead of a condition, after which exactly one history row is
		// expected.
		idleFor(500);
		ListView history = (ListView) results.findViewById(R.id.listview_carshistory);
		assertEquals(1, history.getAdapter().getCount());
	}

	@Test
	public void brandsTickedBeforeAFailedReloadAreStillSent() {
		search("滤清器");
		waitUntil(() -> rows(goods()) == 12);
		ListView brands = (ListView) drawer(R.id.fragment_drawerbrand).findViewById(R.id.pinnedlistview_drawer_brand);
		waitUntil(() -> brands.getAdapter() != null && brands.getAdapter().getCount() == 5);
		// Ticking brand row 3 is what later makes 曼牌 appear in the chips.
		brands.getAdapter().getView(3, null, brands).performClick();
		// The next brand request fails, and picking a category sends it. Confirming afterwards
		// must still apply the brand ticked before the failure.
		shop.answerNext("\"style\":\"brand\"", 500, "");
		pickFirstCategory();
		waitUntil(() -> toasted("网络连接失败，请检查网络后重试"));
		click(results, R.id.textview_brand_ok);
		assertTrue(chips().contains("曼牌"));
	}

	@Test
	public void categoryDrawerAndChipsFilterTheList() {
		search("博世");
		// The keyword 博世 gives twelve goods. Picking the category narrows them to two, and
		// removing the chip at index 1 brings back twelve.
		waitUntil(() -> rows(goods()) == 12);
		ExpandableListView types = (ExpandableListView) drawer(R.id.fragment_drawertypes).findViewById(R.id.exlistview_drawertypes);
		waitUntil(() -> types.getExpandableListAdapter() != null && types.getExpandableListAdapter().getGroupCount() > 0);
		assertEquals("滤清器", ((TextView) types.getExpandableListAdapter().getGroupView(0, false, null, types).findViewById(R.id.textview_group_title)).getText());
		View children = types.getExpandableListAdapter().getChildView(0, 0, false, null, types);
		((AdapterView<?>) children.findViewById(R.id.noscroll_listview)).performItemClick(null, 0, 0);
		assertEquals("博世,机油滤清器", chips());
		waitUntil(() -> rows(goods()) == 2);
		assertEquals("博世机油滤清器 0986AF0", goodsName(0));

		((HorizontalListView) results.findViewById(R.id.hscroll_selected)).performItemClick(null, 1, 1);
		assertEquals("博世", chips());
		waitUntil(() -> rows(goods()) == 12);
	}

	@Test
	public void allBrandsDropsTheBrandTheResultsWereOpenedFor() {
		// A BrandIdSearch for brand 1 shows its name as a chip. drawer_brand_searchall must drop
		// it and widen the list to a full first page of fifteen.
		results = open(SearchResultActivity.class, new Intent().putExtra("searchType", "BrandIdSearch")
				.putExtra("keyWord", "1").putExtra("keyName", "博世").putExtra("isconfirm", "0"));
		waitUntil(() -> rows(goods()) == 12);
		click(results, R.id.drawer_brand_searchall);
		assertEquals("", chips());
		waitUntil(() -> rows(goods()) == 15);
	}

	@Test
	public void brandAndCarDrawersFilterTheListAndTheCartButtonGoesToTheCart() {
		syncConfig();
		search("滤清器");
		waitUntil(() -> rows(goods()) == 12);
		ListView brands = (ListView) drawer(R.id.fragment_drawerbrand).findViewById(R.id.pinnedlistview_drawer_brand);
		waitUntil(() -> brands.getAdapter() != null && brands.getAdapter().getCount() == 5);
		// Brand rows 3 and 4 are ticked and confirmed with textview_brand_ok, which narrows twelve
		// goods to seven.
		brands.getAdapter().getView(3, null, brands).performClick();
		brands.getAdapter().getView(4, null, brands).performClick();
		click(results, R.id.textview_brand_ok);
		assertEquals("滤清器,曼牌,马勒", chips());
		waitUntil(() -> rows(goods()) == 7);

		click(results, R.id.text_cars);
		idleFor(500);
		Fragment cars = results.getSupportFragmentManager().findFragmentById(R.id.fragment_drawercars);
		ListView makes = null;
		// The makes list sits in a DrawerAllCarsFragment child of the cars drawer; makes stays
		// null if none is found.
		for (Fragment page : cars.getChildFragmentManager().getFragments()) {
			if (page instanceof DrawerAllCarsFragment) {
				makes = (ListView) page.getView().findViewById(R.id.pinnedlistview);
			}
		}
		// Make row 5 leads to two series and the first series to three models. Choosing a model
		// adds its name as a chip, narrows the list to three goods, and saves FV-ST-2012-16 as the
		// first car in history.
		makes.getAdapter().getView(5, null, makes).performClick();
		ListView series = (ListView) drawer(R.id.fragment_drawercarslist).findViewById(R.id.listview_cars);
		waitUntil(() -> rows(series) == 2);
		series.performItemClick(null, 0, 0);
		ListView models = (ListView) drawer(R.id.fragment_drawercarslistdetail).findViewById(R.id.listview_cars);
		waitUntil(() -> rows(models) == 3);
		models.performItemClick(null, 0, 0);
		assertEquals("滤清器,曼牌,马勒,大众速腾 2012款 1.6L", chips());
		waitUntil(() -> rows(goods()) == 3);
		assertEquals("FV-ST-2012-16", new CarsHistoryDao(app).getAllHistory().get(0).getDatacode());
		((HorizontalListView) results.findViewById(R.id.hscroll_selected)).performItemClick(null, 3, 3);
		assertEquals("滤清器,曼牌,马勒", chips());
		assertEquals("滤清器", ((TextView) results.findViewById(R.id.edittext_searchresult)).getText().toString());
		waitUntil(() -> rows(goods()) == 7);

		click(results, R.id.img_header_cart);
		// The cart button must start MainActivity with isToCart set to true.
		assertTrue(started(results, MainActivity.class).getBooleanExtra("isToCart", false));
	}
}
