/*
 * Hosts consultation list fragments in a ViewPager with a sliding tab strip. Tab titles come from
 * a string array resource loaded in onCreate before the adapter is built, and the adapter uses the
 * array's length as the page count. When MyZixunAskFragment reports a change through its listener,
 * the pager jumps back to the first page.
 */
package com.lanvatra.b2b.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import com.lanvatra.b2b.R;
import com.lanvatra.b2b.fragment.MyZixunAllFragment;
import com.lanvatra.b2b.fragment.MyZixunAskFragment;
import com.lanvatra.b2b.fragment.MyZixunNoReplyFragment;
import com.lanvatra.b2b.fragment.MyZixunReplyedFragment;
import com.lanvatra.b2b.ui.PagerSlidingTabStrip;
import com.lanvatra.b2b.ui.swipebacklayout.SwipeBackActivity;

/**
 * 我的咨询
 * 
 */

public class MyZixunActivity extends SwipeBackActivity implements MyZixunAskFragment.OnZixunChangeListener {

	public static final String TAG = "MyZixunActivity";
	private PagerSlidingTabStrip m_Tabs;
	private ViewPager m_ViewPager;
	private Button btnBack;
	/**
	 * Static and filled in onCreate; the adapter reads it for titles and count, so it must be set
	 * before initView.
	 */
	private static String[] TITLES;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myzixun);
		TITLES = getResources().getStringArray(R.array.myzixun_titles);
		initView();
	}

	private void initView() {
		btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyZixunActivity.this.finish();
			}
		});
		m_Tabs = (PagerSlidingTabStrip) findViewById(R.id.tabsstrip);
		m_ViewPager = (ViewPager) findViewById(R.id.viewpager);
		FragmentPagerAdapter adapter = new MyZixunAdapter(getSupportFragmentManager());
		m_ViewPager.setAdapter(adapter);
		// Converts 4 dp to pixels for the current density; on a screen with density 2.0 this gives
		// an 8 px gap between pages.
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		m_ViewPager.setPageMargin(pageMargin);
		m_Tabs.setViewPager(m_ViewPager);
	}

	@Override
	public void onZixunChangeListener() {
		// Called by MyZixunAskFragment; page 0 holds MyZixunAllFragment.
		m_ViewPager.setCurrentItem(0);
	}

	class MyZixunAdapter extends FragmentPagerAdapter {

		public MyZixunAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Positions 0, 1 and 2 map to the all, no-reply and replied fragments; every higher
			// position gets MyZixunAskFragment.
			return position == 0 ? MyZixunAllFragment.newInstance() : position == 1 ? MyZixunNoReplyFragment.newInstance() : position == 2 ? MyZixunReplyedFragment
				.newInstance() : MyZixunAskFragment.newInstance();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside the array for any position.
			return TITLES[position % TITLES.length];
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}
	}
}
