/*
 * Checks that the bottom tabs swap the fragment in the main content area, and that other screens
 * can steer it through static flags and an intent extra. The tab helper idles the main looper
 * first, so pending fragment transactions are committed before the current fragment is read.
 */
package com.lanvatra.b2b.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ScrollView;

import com.lanvatra.b2b.AppTest;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.common.AppContext;
import com.lanvatra.b2b.fragment.CartFragment;
import com.lanvatra.b2b.fragment.FindFragment;
import com.lanvatra.b2b.fragment.HomeFragment;
import com.lanvatra.b2b.fragment.PickPagerFragment;
import com.lanvatra.b2b.fragment.UserFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends AppTest {

	private static Fragment tab(MainActivity main) {
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentById(R.id.layout_main_content);
	}

	@Test
	public void tabsSwitchAndOtherScreensCanAskForTheCartOrTheHomeTab() {
		syncConfig();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		assertTrue(tab(main) instanceof HomeFragment);
		click(main, R.id.tab_pick);
		assertTrue(tab(main) instanceof PickPagerFragment);
		click(main, R.id.tab_find);
		assertTrue(tab(main) instanceof FindFragment);
		click(main, R.id.tab_user);
		assertTrue(tab(main) instanceof UserFragment);
		click(main, R.id.tab_cart);
		assertTrue(tab(main) instanceof CartFragment);
		assertTrue(main.findViewById(R.id.tab_cart).isSelected());

		AppContext.isShowHome = true;
		// isShowHome is read on resume, which switches to home and clears the flag so it acts
		// once.
		controller.pause().resume();
		assertTrue(tab(main) instanceof HomeFragment);
		assertFalse(AppContext.isShowHome);

		AppContext.isShowCart = true;
		// isShowCart is likewise used up on opening, and the isToCart extra does the same for one
		// launch; a plain later open returns to home.
		assertTrue(tab(open(MainActivity.class)) instanceof CartFragment);
		assertFalse(AppContext.isShowCart);
		assertTrue(tab(open(MainActivity.class, new Intent().putExtra("isToCart", true))) instanceof CartFragment);
		assertTrue(tab(open(MainActivity.class)) instanceof HomeFragment);

		ScrollView home = (ScrollView) main.findViewById(R.id.scrollView);
		home.scrollTo(0, 400);
		assertEquals(400, home.getScrollY());
		HomeFragment.isGoTop = true;
		// isGoTop asks the home scroll to return to the top on resume; the scroll is animated, so
		// the loop advances time and calls computeScroll until it reaches 0.
		controller.pause().resume();
		waitUntil(() -> {
			idleFor(100);
			home.computeScroll();
			return home.getScrollY() == 0;
		});
		assertFalse(HomeFragment.isGoTop);
	}

	@Test
	public void theCartTabsGoShoppingButtonReturnsHome() {
		MainActivity main = open(MainActivity.class);
		click(main, R.id.tab_cart);
		tab(main);
		// The empty cart's go-shopping button switches to the home tab and selects it.
		click(main, R.id.btn_qugg);
		assertTrue(tab(main) instanceof HomeFragment);
		assertEquals(true, main.findViewById(R.id.tab_home).isSelected());
	}
}
