/*
 * Tests editing an unpaid order. openEditor logs in, lists orders in state 10, taps the single
 * row's edit link and opens the editor with the intent that tap started. The tests lower a
 * quantity and remove a line, then save and read the order back from its detail screen. They also
 * check that a reply without its code keeps the editor open with the server's message, and that
 * deleting no lines or every line is refused.
 */
package com.lanvatra.b2b.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvatra.b2b.AppTest;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.ui.NumEditText;

import org.junit.Test;

public class EditOrderActivityTest extends AppTest {

	private EditOrderActivity edit;

	private void openEditor() {
		login();
		OrdersActivity orders = open(OrdersActivity.class, new Intent().putExtra("title", "待付款").putExtra("orderstate", "10"));
		ListView list = list(orders.findViewById(R.id.listView));
		waitUntil(() -> rows(list) == 1);
		list.getAdapter().getView(0, null, list).findViewById(R.id.textview_editorder).performClick();
		// Opening the editor from the captured intent passes exactly the extras the order list put
		// in it.
		edit = open(EditOrderActivity.class, started(orders, EditOrderActivity.class));
	}

	private View row(int position) {
		ListView goods = (ListView) edit.findViewById(R.id.listview_orders);
		// Builds the row at position as a new view rather than taking the one the list is showing.
		return goods.getAdapter().getView(position, null, goods);
	}

	@Test
	public void lowerQuantitiesAndRemovedGoodsChangeTheOrder() {
		// Then the first child of the first row's NumEditText is tapped once to lower its
		// quantity, and the second row's box is checked for deletion.
		openEditor();
		((NumEditText) row(0).findViewById(R.id.numedit_layout)).getChildAt(0).performClick();
		row(1).findViewById(R.id.cbx).performClick();
		click(edit, R.id.textview_delete);
		// Deleting the checked line leaves one line in the editor before anything is saved.
		assertEquals(1, ((ListView) edit.findViewById(R.id.listview_orders)).getAdapter().getCount());
		click(edit, R.id.textview_save);
		waitUntil(edit::isFinishing);
		assertTrue(toasted("订单修改成功"));

		OrderDetailActivity detail = open(OrderDetailActivity.class, new Intent().putExtra("orderid", "501").putExtra("status", 10));
		waitUntil(() -> ((TextView) detail.findViewById(R.id.textview_totalprice)).getText().length() > 0);
		// With one line left at quantity 1, the total equals that line's price, ￥28.
		assertEquals("￥28", ((TextView) detail.findViewById(R.id.textview_totalprice)).getText().toString());
		ListView goods = (ListView) detail.findViewById(R.id.listview);
		assertEquals(1, goods.getAdapter().getCount());
		assertEquals("x1", ((TextView) goods.getAdapter().getView(0, null, goods).findViewById(R.id.textview_count)).getText().toString());
	}

	@Test
	public void anAnswerWithoutItsCodeKeepsTheEditorOpenWithTheServersMessage() {
		openEditor();
		((NumEditText) row(0).findViewById(R.id.numedit_layout)).getChildAt(0).performClick();
		// The next updateordernum request gets HTTP 200 with only a remes field and no result
		// code.
		shop.answerNext("invk=updateordernum", 200, "{\"remes\":\"系统繁忙\"}");
		click(edit, R.id.textview_save);
		waitUntil(() -> toasted("系统繁忙"));
		// Without the code the save doesn't count as a success, so the message is shown and the
		// editor stays open.
		assertFalse(edit.isFinishing());
	}

	@Test
	public void deletingNothingOrEverythingIsRefused() {
		openEditor();
		click(edit, R.id.textview_delete);
		assertTrue(toasted("请选择要删除的商品"));
		row(0).findViewById(R.id.cbx).performClick();
		row(1).findViewById(R.id.cbx).performClick();
		click(edit, R.id.textview_delete);
		// Checking both lines and deleting would empty the order, so it is refused and both lines
		// remain.
		assertTrue(toasted("订单最少保留一件商品"));
		assertEquals(2, ((ListView) edit.findViewById(R.id.listview_orders)).getAdapter().getCount());
	}
}
