/*
 * Tests the browse-history DAO directly on Robolectric's application context, without going
 * through any screen or the shop.
 */
package com.lanvatra.b2b.db;

import static org.junit.Assert.assertEquals;

import com.lanvatra.b2b.db.dao.BrowseHistoryDao;
import com.lanvatra.b2b.db.entiry.BrowseHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrowseHistoryDaoTest {

	private static BrowseHistory history(String id, String time) {
		BrowseHistory h = new BrowseHistory();
		h.setGoodsid(id);
		h.setGoodsname("商品" + id);
		h.setGoodsprice("12");
		h.setGoodspic("http://www.shop.example/img/" + id + ".png");
		h.setBrowsetime(time);
		return h;
	}

	@Test
	public void addedGoodsAreListedNewestFirstOnceEachAndCleared() {
		BrowseHistoryDao dao = new BrowseHistoryDao(RuntimeEnvironment.getApplication());
		dao.add(history("1", "2026-12-01 10:00:00"));
		dao.add(history("2", "2026-12-01 10:01:00"));
		// Goods 1 is added again with a later time; it must replace its first entry rather than
		// add a row, and move ahead of goods 2.
		dao.add(history("1", "2026-12-01 10:02:00"));

		List<BrowseHistory> list = dao.getAllHistory();
		assertEquals(2, list.size());
		assertEquals("1", list.get(0).getGoodsid());
		assertEquals("2026-12-01 10:02:00", list.get(0).getBrowsetime());
		assertEquals("12", list.get(0).getGoodsprice());

		// deleteAllHistory takes the rows to delete, so passing everything listed empties the
		// history.
		dao.deleteAllHistory(list);
		assertEquals(0, dao.getAllHistory().size());
	}
}
