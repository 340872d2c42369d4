/*
 * Seeds sixteen favourites for member 1 and walks the favourites list through paging, a refresh
 * during page two, opening the goods, deleting one, and the button that leads to the cart.
 */
package com.lanvatra.b2b.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatra.b2b.AppTest;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.common.AppContext;
import com.lanvatra.b2b.model.CollectItem;

import org.junit.Test;

public class MyCollectActivityTest extends AppTest {

	@Test
	public void favouritesArePagedOpenTheGoodsCanBeDeletedAndTheCartButtonGoesToTheCart() {
		for (int i = 1; i <= 16; i++) {
			shop.data().getJSONArray("favorites").add(new JSONObject().fluentPut("favId", "30" + i).fluentPut("memberId", "1").fluentPut("goodsId", String.valueOf(1000 + i)));
		}
		login();
		MyCollectActivity collect = openPausedWhileLoading(MyCollectActivity.class, new Intent()).get();
		ListView list = list(collect.findViewById(R.id.listView));
		// Sixteen favourites fill one page of 15; selecting the last row loads the 16th.
		waitUntil(() -> rows(list) == 15);
		refreshWhileTheNextPageLoads(collect.findViewById(R.id.listView));
		assertEquals(15, rows(list));
		list.setSelection(14);
		waitUntil(() -> rows(list) == 16);
		list.performItemClick(null, 0, 0);
		Intent detail = started(collect, GoodsDetailActivity.class);
		assertEquals("1001", detail.getStringExtra("goodsid"));
		// The goods image passed on is the image base joined to the favourite's 200x200 picture
		// path.
		assertEquals("https://www.shop.example/img/orig//img/200x200/g1001.png", detail.getStringExtra("goodsImg"));

		list.getAdapter().getView(1, null, list).findViewById(R.id.img_delete).performClick();
		waitUntil(() -> rows(list) == 15);
		// Deleting row 1, goods 1002, moves 1003 up into its place and leaves 15 favourites in the
		// shop.
		assertEquals("1003", ((CollectItem) list.getItemAtPosition(1)).getGoodsId());
		assertEquals(15, shop.data().getJSONArray("favorites").size());
		assertTrue(toasted("取消收藏成功"));

		click(collect, R.id.img_search);
		started(collect, MainActivity.class);
		assertTrue(AppContext.isShowCart);
	}
}
