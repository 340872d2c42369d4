/*
 * Tests the search screen's ways into SearchResultActivity: hot words, typed suggestions, keyword,
 * OEM and VIN searches chosen with the header spinner, and history rows, along with the history
 * stored under searchhistory. searchFor picks a spinner mode, types, presses search and returns
 * the started intent. Spinner index 0 gives keywordSearch, 1 a VIN car search and 2 oemSearch. The
 * main test builds history over several searches, then opens a second screen that reads it, clears
 * it, and shows it again after one more search and a pause and resume. The second test checks that
 * an unknown VIN only shows a toast.
 */
package com.lanvatra.b2b.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.lanvatra.b2b.AppTest;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.model.SearchHistory;
import com.lanvatra.b2b.model.ServicelistItem;
import com.lanvatra.b2b.utils.SharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SearchActivityTest extends AppTest {

	private static Intent searchFor(SearchActivity search, int mode, String text) {
		((Spinner) search.findViewById(R.id.search_header_spinner)).setSelection(mode);
		// Idling the main looper lets the spinner's selection be handled before the text is typed,
		// so the search uses the new mode.
		shadowOf(Looper.getMainLooper()).idle();
		EditText edit = (EditText) search.findViewById(R.id.search_header_edittext);
		edit.setText(text);
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// A VIN search goes through the shop before any screen starts, so the helper waits for a
		// started activity before reading it.
		waitUntil(() -> shadowOf(search).peekNextStartedActivity() != null);
		return started(search, SearchResultActivity.class);
	}

	@Test
	public void suggestionsHotWordsOemAndVinOpenTheirSearchesAndHistoryIsKeptAndCleared() {
		syncConfig();
		ActivityController<SearchActivity> first = Robolectric.buildActivity(SearchActivity.class, new Intent(app, SearchActivity.class)).setup();
		SearchActivity search = first.get();
		((AdapterView<?>) search.findViewById(R.id.gridview_hotsearch)).performItemClick(null, 0, 0);
		// This first hot word is also the first entry checked in the stored history later.
		assertEquals("机油", started(search, SearchResultActivity.class).getStringExtra("keyWord"));

		// Typing and pausing happen in one whileShopWaits block, so the suggestion request is
		// still open when the screen pauses; after resume all three suggestions must still appear.
		whileShopWaits(() -> {
			type(search, R.id.search_header_edittext, "刹车");
			first.pause();
		});
		first.resume();
		// The suggestion list may not exist until the answer arrives, hence the null check before
		// counting rows.
		waitUntil(() -> search.findViewById(R.id.listview_keymatch) != null && rows((ListView) search.findViewById(R.id.listview_keymatch)) == 3);
		((ListView) search.findViewById(R.id.listview_keymatch)).performItemClick(null, 0, 0);
		Intent category = started(search, SearchResultActivity.class);
		assertEquals("classSearch", category.getStringExtra("searchType"));
		// A category suggestion opens a classSearch with the category ids as keyWord and the path
		// as keyName. History later holds only its last name, 刹车片.
		assertEquals("3,301", category.getStringExtra("keyWord"));
		assertEquals("制动系统>刹车片", category.getStringExtra("keyName"));

		EditText edit = (EditText) search.findViewById(R.id.search_header_edittext);
		// Setting text and then clearing it leaves the box empty, and searching with an empty box
		// must start no screen.
		edit.setText("轮胎");
		edit.setText("");
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertNull(shadowOf(search).getNextStartedActivity());
		type(search, R.id.search_header_edittext, "刹车");
		waitUntil(() -> rows((ListView) search.findViewById(R.id.listview_keymatch)) == 3);
		assertEquals("keywordSearch", searchFor(search, 0, "滤清器").getStringExtra("searchType"));

		Intent oem = searchFor(search, 2, "OE5310037");
		assertEquals("oemSearch", oem.getStringExtra("searchType"));
		assertEquals("OE5310037", oem.getStringExtra("keyWord"));

		Intent vin = searchFor(search, 1, "LFV2A21K8C3123456");
		assertEquals("CarItemSearch", vin.getStringExtra("searchType"));
		assertEquals("vinSearch", vin.getStringExtra("searchActyType"));
		assertEquals("FV-ST-2012-16", ((ServicelistItem) vin.getSerializableExtra("carItem")).getDataCode());

		// A new screen built without an intent reads the history left by the searches above,
		// stored in the order they were made.
		ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
		SearchActivity again = controller.get();
		ListView history = (ListView) again.findViewById(R.id.search_listview);
		assertEquals("[机油, 刹车片, 滤清器, OE5310037, LFV2A21K8C3123456]",
				((SearchHistory) SharedPreferences.getInstance().readObject(app, "searchhistory")).getSearchHistoryList().toString());
		assertEquals(5, rows(history));
		// Row 1 is 刹车片, matching its place in the stored history.
		history.performItemClick(null, 1, 1);
		assertEquals("刹车片", started(again, SearchResultActivity.class).getStringExtra("keyWord"));
		click(again, R.id.search_clear_textview);
		assertNull(SharedPreferences.getInstance().readObject(app, "searchhistory"));
		assertFalse(shown(history));
		// After clearing, one new search is stored. The history list hidden by the clear shows
		// again only after pause and resume, with that one row.
		searchFor(again, 0, "轮胎");
		controller.pause().resume();
		assertTrue(shown(history));
		assertEquals(1, rows(history));
	}

	@Test
	public void anUnknownVinFindsNoCar() {
		SearchActivity search = open(SearchActivity.class);
		((Spinner) search.findViewById(R.id.search_header_spinner)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		EditText edit = (EditText) search.findViewById(R.id.search_header_edittext);
		edit.setText("LFV00000000000000");
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitUntil(() -> toasted("没有检索到对应车型"));
		assertNull(shadowOf(search).getNextStartedActivity());
	}
}
