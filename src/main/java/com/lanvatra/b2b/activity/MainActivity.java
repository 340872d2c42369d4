/*
 * Hosts five bottom tabs, each of which swaps a newly created fragment into the content area and
 * marks its own tab selected. Which tab onResume shows depends on shared flags in AppContext and
 * an "isToCart" intent extra, so other screens can send the user to the cart or home. The cart
 * fragment returns home through onCartGoHomeListener.
 */
package com.lanvatra.b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.lanvatra.b2b.R;
import com.lanvatra.b2b.common.AppContext;
import com.lanvatra.b2b.fragment.CartFragment;
import com.lanvatra.b2b.fragment.FindFragment;
import com.lanvatra.b2b.fragment.HomeFragment;
import com.lanvatra.b2b.fragment.PickPagerFragment;
import com.lanvatra.b2b.fragment.UserFragment;

/**
 * 主页: the tabs home, pick (精选/分类/品牌/车型), find, cart and user. Other screens ask for the cart tab
 * with AppContext.isShowCart or the isToCart extra, and for the home tab with AppContext.isShowHome.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener, CartFragment.OnCartGoHomeListener {

	private static final int TAB_HOME = 0;
	private static final int TAB_CART = 3;
	private TextView[] m_Tabs;
	/**
	 * -1 means no tab has been shown yet, which makes the first onResume pick home.
	 */
	private int m_CurrentTab = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		m_Tabs = new TextView[]{(TextView) findViewById(R.id.tab_home), (TextView) findViewById(R.id.tab_pick),
				(TextView) findViewById(R.id.tab_find), (TextView) findViewById(R.id.tab_cart), (TextView) findViewById(R.id.tab_user)};
		for (TextView tab : m_Tabs) {
			tab.setOnClickListener(this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that onResume, which runs after this, sees the new
		// "isToCart" extra.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A cart request wins over a home request; the flag and the extra are both cleared, so
		// later resumes keep the current tab.
		if (AppContext.isShowCart || getIntent().getBooleanExtra("isToCart", false)) {
			AppContext.isShowCart = false;
			getIntent().removeExtra("isToCart");
			showTab(TAB_CART);
		} else if (AppContext.isShowHome || m_CurrentTab < 0) {
			AppContext.isShowHome = false;
			showTab(TAB_HOME);
		}
	}

	private void showTab(int index) {
		Fragment fragment = index == TAB_HOME ? HomeFragment.newInstance()
				: index == 1 ? PickPagerFragment.newInstance()
				: index == 2 ? FindFragment.newInstance()
				: index == TAB_CART ? CartFragment.newInstance()
				: UserFragment.newInstance();
		// commitAllowingStateLoss lets the swap go through even after state has been saved.
		getSupportFragmentManager().beginTransaction().replace(R.id.layout_main_content, fragment).commitAllowingStateLoss();
		m_CurrentTab = index;
		for (int i = 0; i < m_Tabs.length; i++) {
			m_Tabs[i].setSelected(i == index);
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < m_Tabs.length; i++) {
			// Tapping the tab already shown does nothing, so its fragment is not rebuilt.
			if (v == m_Tabs[i] && i != m_CurrentTab) {
				showTab(i);
			}
		}
	}

	@Override
	public void onCartGoHomeListener() {
		showTab(TAB_HOME);
	}
}
