/*
 * Hosts the selection screen: a tab strip over a ViewPager whose child pages are the recommend,
 * types, brand and cars fragments, plus a search icon that opens SearchActivity. Views are looked
 * up in onCreateView, and everything that needs the activity or resources is wired in
 * onActivityCreated, which loads the tab titles before the adapter reads them. The fragment also
 * implements the recommend page's callback, so a "more" link in RecommendFragment can switch this
 * pager to another page by its position.
 */
package com.lanvatra.b2b.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvatra.b2b.R;
import com.lanvatra.b2b.activity.MainActivity;
import com.lanvatra.b2b.activity.SearchActivity;
import com.lanvatra.b2b.ui.PagerSlidingTabStrip;

/**
 * 精选页的分类选择碎片
 */
public class PickPagerFragment extends Fragment implements RecommendFragment.OnRecommendFragmentInteractionListener{
	
	public static final String TAG = "PickPagerFragment";
	private ViewPager pager;
	private PagerSlidingTabStrip tabs ; 
	/**
	 * Filled from resources in onActivityCreated and read by PickPagerAdapter. Because it is static,
	 * every instance shares the last array loaded.
	 */
	private static String[] TITLES; 
	private MainActivity m_Context;
	private ImageView img_search;

	
	public static PickPagerFragment newInstance() {
		PickPagerFragment fragment = new PickPagerFragment();
		return fragment;
	}
	
	public PickPagerFragment() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_pager, container, false);
		
		pager = (ViewPager) view.findViewById(R.id.pager);
		tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		img_search = (ImageView) view.findViewById(R.id.img_search);
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState); 
		m_Context = (MainActivity) getActivity();
		// The titles must be loaded before the adapter is built, because getCount and getPageTitle
		// read them; the length of the resource array sets the page count.
		TITLES = this.getResources().getStringArray(R.array.findfrgment_titles);
		
		// The child fragment manager nests the pages under this fragment, so RecommendFragment can
		// reach this class through getParentFragment as its listener.
		FragmentPagerAdapter adapter = new PickPagerAdapter(getChildFragmentManager());
		pager.setAdapter(adapter);
		// Converts 4 dp to pixels for the current screen, e.g. 8 px at a density of 2.0.
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		// With four pages, every page is within three of the current one, so none of them is
		// destroyed when the user switches tabs.
		pager.setOffscreenPageLimit(3);//缓存个数
		// The strip is bound after the adapter is set, so the pager already has its pages and
		// titles when the strip is attached.
		tabs.setViewPager(pager);
		
		img_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(m_Context,SearchActivity.class);
				m_Context.startActivity(intent);
				
			}
		});
		
	}

    /**
     * Builds the child pages for this pager; the positions here are the indexes that
     * RecommendFragment sends through onRecommendFragmentInteraction.
     */
    class PickPagerAdapter extends FragmentPagerAdapter {

        public PickPagerAdapter(FragmentManager fm) {
            super(fm); 
        }

        @Override
        public Fragment getItem(int position) {
        	// Position 0 is RecommendFragment, 1 is TypesFragment, 2 is BrandFragment and 3 is
        	// CarsFragment.
        	return position == 0 ? RecommendFragment.newInstance() : 
        						   position == 1 ? TypesFragment.newInstance() : 
        								           position == 2 ? BrandFragment.newInstance() :
        								        	               position == 3 ? CarsFragment.newInstance() : null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside TITLES.
            return TITLES[position % TITLES.length]; 
        }
 
        @Override
        public int getCount() {
            return TITLES.length; 
        }
    }

	//实现RecommendFragment点击"更多"跳转到指定分类页
	@Override
	public void onRecommendFragmentInteraction(int index) {
		// The index comes from RecommendFragment.onClick as 1, 2 or 3, and it selects the adapter
		// page at that position.
		pager.setCurrentItem(index);
	}

}
