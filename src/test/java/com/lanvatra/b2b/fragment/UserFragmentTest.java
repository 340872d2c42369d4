/*
 * Robolectric tests of the main screen's user tab in three states: logged out, with the login flag
 * set but no member stored, and logged in against the test shop server. Each test opens
 * MainActivity, switches to the tab, and checks the header, the order-count badges, and the screen
 * each link starts. They use AppTest's helpers, which read the intent of the next screen started
 * after each click.
 */
package com.lanvatra.b2b.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatra.b2b.AppTest;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.activity.AccountManageActivity;
import com.lanvatra.b2b.activity.BrowseHistoryActivity;
import com.lanvatra.b2b.activity.CompanyInfoActivity;
import com.lanvatra.b2b.activity.LoginActivity;
import com.lanvatra.b2b.activity.MainActivity;
import com.lanvatra.b2b.activity.MyCollectActivity;
import com.lanvatra.b2b.activity.MyDianpingActivity;
import com.lanvatra.b2b.activity.MyZixunActivity;
import com.lanvatra.b2b.activity.OrdersActivity;
import com.lanvatra.b2b.activity.SettingsActivity;
import com.lanvatra.b2b.activity.ShouhouActivity;

import com.lanvatra.b2b.utils.SharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class UserFragmentTest extends AppTest {

	/**
	 * Clicks the view, then asserts that the click started the given screen and returns that
	 * screen's intent, so a caller can check its extras.
	 */
	private static Intent tap(Activity main, int id, Class<?> screen) {
		click(main, id);
		return started(main, screen);
	}

	/**
	 * A hidden badge counts as "", so one check covers both a zero count and a logged-out header.
	 */
	private static String badge(Activity main, int id) {
		TextView badge = (TextView) main.findViewById(id);
		return shown(badge) ? badge.getText().toString() : "";
	}

	@Test
	public void loggedOutTheHeaderOffersLoginAndOrderLinksAskForIt() {
		MainActivity main = open(MainActivity.class);
		click(main, R.id.tab_user);
		// Runs the main looper so the user tab's views are in place before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(main.findViewById(R.id.text_userf_header_login)));
		assertFalse(shown(main.findViewById(R.id.layout_userf_header_username)));
		assertEquals("", badge(main, R.id.textview_dfk_count));
		tap(main, R.id.text_userf_header_login, LoginActivity.class);
		tap(main, R.id.userf_orders, LoginActivity.class);
		tap(main, R.id.layout_waitpay, LoginActivity.class);
		tap(main, R.id.text_userf_shouhou, LoginActivity.class);
		tap(main, R.id.text_userf_lljl, BrowseHistoryActivity.class);
		tap(main, R.id.userf_header_setting, SettingsActivity.class);
	}

	@Test
	public void aLoginWhoseMemberWasNotKeptAsksForLoginAgain() {
		// Only the flag is stored, with no member object, so AppContext.isLogin() is false and the
		// order links still lead to login.
		SharedPreferences.getInstance().put(app, "islogin", true);
		MainActivity main = open(MainActivity.class);
		click(main, R.id.tab_user);
		shadowOf(Looper.getMainLooper()).idle();
		tap(main, R.id.userf_orders, LoginActivity.class);
		tap(main, R.id.layout_waitpay, LoginActivity.class);
	}

	@Test
	public void loggedInTheHeaderShowsTheMemberTheCountsAndEachLinkOpensItsScreen() {
		// Nine copies of the first order, with orderIds "600" to "608", are added. The test then
		// expects the to-pay badge to read "9+" while the other counts stay at 1.
		for (int i = 0; i < 9; i++) {
			JSONObject order = (JSONObject) shop.data().getJSONArray("orders").getJSONObject(0).clone();
			shop.data().getJSONArray("orders").add(order.fluentPut("orderId", "60" + i));
		}
		login();
		// The controller is kept so the screen can be paused and resumed at the end.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		click(main, R.id.tab_user);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("13800000001", ((TextView) main.findViewById(R.id.userf_header_username)).getText().toString());
		assertEquals("上海示例汽配有限公司", ((TextView) main.findViewById(R.id.userf_header_companyname)).getText().toString());
		// The member name and company come from what the login stored, but the counts come back
		// from the server, so they are waited for.
		waitUntil(() -> "9+".equals(badge(main, R.id.textview_dfk_count)));
		assertEquals("1", badge(main, R.id.textview_waitshenhe_count));
		assertEquals("1", badge(main, R.id.textview_dfh_count));
		assertEquals("1", badge(main, R.id.textview_dsh_count));
		assertEquals("1", badge(main, R.id.textview_dpj_count));

		Intent all = tap(main, R.id.userf_orders, OrdersActivity.class);
		assertEquals("全部订单", all.getStringExtra("title"));
		// The all-orders link sends an empty state, and each state link sends its own code, from
		// "10" to "50".
		assertEquals("", all.getStringExtra("orderstate"));
		Intent toPay = tap(main, R.id.layout_waitpay, OrdersActivity.class);
		assertEquals("待付款", toPay.getStringExtra("title"));
		assertEquals("10", toPay.getStringExtra("orderstate"));
		assertEquals("20", tap(main, R.id.layout_waitshenhe, OrdersActivity.class).getStringExtra("orderstate"));
		assertEquals("30", tap(main, R.id.layout_waitsend, OrdersActivity.class).getStringExtra("orderstate"));
		assertEquals("40", tap(main, R.id.layout_waittake, OrdersActivity.class).getStringExtra("orderstate"));
		assertEquals("50", tap(main, R.id.layout_waitpj, OrdersActivity.class).getStringExtra("orderstate"));
		assertEquals("1", tap(main, R.id.text_userf_shouhou, ShouhouActivity.class).getStringExtra("memberid"));
		tap(main, R.id.text_userf_mydp, MyDianpingActivity.class);
		tap(main, R.id.text_userf_qyxx, CompanyInfoActivity.class);
		tap(main, R.id.userf_header_usermanage, AccountManageActivity.class);
		tap(main, R.id.userf_header_mycollection, MyCollectActivity.class);
		tap(main, R.id.userf_header_zixun, MyZixunActivity.class);

		// Clears the login flag in the "lanvatra" preferences. The pause and resume then make the
		// tab check the login again, so the header should offer login and the badges should clear.
		app.getSharedPreferences("lanvatra", 0).edit().putBoolean("islogin", false).apply();
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(main.findViewById(R.id.text_userf_header_login)));
		assertEquals("", badge(main, R.id.textview_dfk_count));
	}
}
