/*
 * Shows a tab strip over a ViewPager of three part-type pages: general parts, wear parts and
 * all-car parts. The class extends LazyFragment, but lazyLoad is empty, so all setup happens in
 * onActivityCreated. The fixed TITLES array sets both the page count and the tab labels.
 */
package com.lanvatra.b2b.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatra.b2b.R;
import com.lanvatra.b2b.ui.PagerSlidingTabStrip;

/**
 * 类型主碎片
 */

public class TypesFragment extends LazyFragment {
	
	public static final String TAG = "TypesFragment";
	
	private ViewPager pager;
	private PagerSlidingTabStrip tabs; 
	/**
	 * The order must match getItem: position 0 is TypesTongyongFragment, 1 is TypesYisunFragment
	 * and 2 is TypesAllcarsFragment.
	 */
	private static String[] TITLES = new String[] { "通用件", "易损件", "全车件" };
	
	public TypesFragment() {
	}
	
	public static TypesFragment newInstance() {
		TypesFragment fragment = new TypesFragment();
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_types, container, false);
		tabs = (PagerSlidingTabStrip) view.findViewById(R.id.drawer_tabstrip);
		pager = (ViewPager) view.findViewById(R.id.drawer_viewpader);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState); 
		// The child fragment manager nests the three pages inside this fragment, which is itself a
		// page of the outer pager.
		FragmentPagerAdapter adapter = new TypesPagerAdapter(getChildFragmentManager());
		pager.setAdapter(adapter);
		// Converts 4 dp to pixels, e.g. 6 px at a density of 1.5.
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		// With three pages, the other two are always within two of the current one, so every page
		// stays alive.
		pager.setOffscreenPageLimit(2);//缓存个数
		tabs.setViewPager(pager);
	}

	@Override
	protected void lazyLoad() {

	}	

    class TypesPagerAdapter extends FragmentPagerAdapter {

        public TypesPagerAdapter(FragmentManager fm) {
            super(fm); 
        }

        @Override
        public Fragment getItem(int position) {
        	// Any position other than 0 or 1 gives TypesAllcarsFragment; with a count of 3, that
        	// is only position 2.
        	return position == 0 ? TypesTongyongFragment.newInstance() : 
        			position == 1 ? TypesYisunFragment.newInstance() :
        				TypesAllcarsFragment.newInstance();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position % TITLES.length]; 
        }
 
        @Override
        public int getCount() {
            return TITLES.length; 
        }
    }

}
