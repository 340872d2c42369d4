/*
 * Tests the cart tab of MainActivity. The total and the checkout count follow the ticked rows, and
 * quantities change through each row's NumEditText. Edit mode turns the checkout button into
 * delete and offers a move to favourites. An empty cart sends the user to login or to favourites,
 * depending on whether someone is logged in. Cart rows go straight into the carts array of
 * shop.data() before login, so the tab finds them when it opens.
 */
package com.lanvatra.b2b.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatra.b2b.AppTest;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.activity.LoginActivity;
import com.lanvatra.b2b.activity.MainActivity;
import com.lanvatra.b2b.activity.MyCollectActivity;
import com.lanvatra.b2b.activity.SettlementActivity;
import com.lanvatra.b2b.model.CartItem;
import com.lanvatra.b2b.ui.NumEditText;

import org.junit.Test;

import java.util.ArrayList;

public class CartFragmentTest extends AppTest {

	private MainActivity main;
	private ListView cart;

	/**
	 * Opens the main screen, switches to the cart tab and runs the main looper so the fragment's
	 * views exist before the list is looked up.
	 */
	private void openCart() {
		main = open(MainActivity.class);
		click(main, R.id.tab_cart);
		shadowOf(Looper.getMainLooper()).idle();
		cart = (ListView) main.findViewById(R.id.listview_cart);
	}

	/**
	 * Adds a cart row for member 1 to the shop's data.
	 */
	private void putInCart(String cartId, String goodsId, String warehouseId, int num) {
		shop.data().getJSONArray("carts").add(new JSONObject().fluentPut("cartId", cartId).fluentPut("memberId", "1")
				.fluentPut("goodsId", goodsId).fluentPut("warehouseId", warehouseId).fluentPut("goodsNum", num));
	}

	private View row(int position) {
		return cart.getAdapter().getView(position, null, cart);
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void theMemberTicksItemsChangesQuantitiesAndChecksOutTheTickedOnes() {
		putInCart("91", "1001", "W1", 2);
		putInCart("92", "1013", "W2", 1);
		login();
		openCart();
		waitUntil(() -> rows(cart) == 2);
		// Both rows start ticked: 2 × 28 for goods 1001 plus 273 for the other row gives 329.
		assertEquals("￥329", text(R.id.textview_cart_allprice));
		assertEquals("去结算(2)", text(R.id.textview_cart_jiesuan));
		assertTrue(((CheckBox) main.findViewById(R.id.cb_cart_all)).isChecked());

		// Unticking row 1 leaves only goods 1001 at 56 and clears the select-all box.
		row(1).findViewById(R.id.cbx).performClick();
		assertEquals("￥56", text(R.id.textview_cart_allprice));
		assertEquals("去结算(1)", text(R.id.textview_cart_jiesuan));
		assertFalse(((CheckBox) main.findViewById(R.id.cb_cart_all)).isChecked());
		((NumEditText) row(0).findViewById(R.id.numedit_layout)).getChildAt(2).performClick();
		assertEquals("￥84", text(R.id.textview_cart_allprice));

		click(main, R.id.textview_cart_jiesuan);
		Intent checkout = started(main, SettlementActivity.class);
		// Only ticked rows go to checkout, with their updated quantity, and the total travels as
		// the price extra.
		assertEquals(84, checkout.getIntExtra("price", 0));
		@SuppressWarnings("unchecked")
		ArrayList<CartItem> paid = (ArrayList<CartItem>) checkout.getSerializableExtra("paylist");
		assertEquals(1, paid.size());
		assertEquals(3, paid.get(0).getGoodsNum());
	}

	@Test
	public void editModeDeletesOrMovesTheTickedItemsToFavouritesAndAsksForASelection() {
		putInCart("91", "1001", "W1", 2);
		putInCart("92", "1013", "W2", 1);
		login();
		openCart();
		waitUntil(() -> rows(cart) == 2);
		// Edit mode renames the buttons and starts with nothing ticked, so both actions first ask
		// for a selection.
		click(main, R.id.textview_edit);
		assertEquals("完成", text(R.id.textview_edit));
		assertEquals("删除", text(R.id.textview_cart_jiesuan));
		click(main, R.id.textview_cart_jiesuan);
		assertTrue(toasted("请选择要删除的商品"));
		click(main, R.id.textview_movetocollect);
		assertTrue(toasted("请选择要移入的商品"));

		row(1).findViewById(R.id.cbx).performClick();
		// Moving row 1 to favourites stores goods 1013; the row stays ticked, so the delete that
		// follows removes it and leaves cart 91.
		click(main, R.id.textview_movetocollect);
		waitUntil(() -> toasted("收藏成功"));
		assertEquals("1013", shop.data().getJSONArray("favorites").getJSONObject(0).getString("goodsId"));
		click(main, R.id.textview_cart_jiesuan);
		waitUntil(() -> rows(cart) == 1);
		assertEquals("91", shop.data().getJSONArray("carts").getJSONObject(0).getString("cartId"));
	}

	@Test
	public void anEmptyCartOffersShoppingAndFavouritesAndLoggedOutAsksForLogin() {
		// While logged out the empty-cart view shows, and its button leads to login.
		openCart();
		assertTrue(shown(main.findViewById(R.id.layout_cartnull)));
		click(main, R.id.btn_kansc);
		started(main, LoginActivity.class);

		login();
		openCart();
		// Once logged in, the cart loads from the shop; waiting for the progress view to go keeps
		// the empty-view check from running before the load ends.
		waitUntil(() -> !shown(main.findViewById(R.id.layout_progress)));
		assertTrue(shown(main.findViewById(R.id.layout_cartnull)));
		click(main, R.id.btn_kansc);
		started(main, MyCollectActivity.class);
	}
}
