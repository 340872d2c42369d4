/*
 * Hosts a drawer panel with a tab strip over a two-page pager: the first page lists all car models
 * and the second shows browsing history. Views are looked up in onCreateView, and the pager, tabs
 * and click handling are wired in onActivityCreated, once the host activity exists. The host must
 * be a SearchResultActivity that implements OnDrawerCarsFragmentSearchAllListener. A tap on the
 * find-all row is forwarded to that host.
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
import android.widget.LinearLayout;

import com.lanvatra.b2b.R;
import com.lanvatra.b2b.activity.SearchResultActivity;
import com.lanvatra.b2b.ui.PagerSlidingTabStrip;

/**
 * 车型
 */
public class DrawerCarsFragment extends Fragment {

    public static final String TAG = "DrawerCarsFragment";
    /**
     * The length of this array sets the page count and supplies the tab titles, so adding an entry
     * adds a page. getItem maps every position other than 0 to the history page.
     */
    private static String[] TITLES = {"全部", "浏览"};
    private SearchResultActivity m_Context;
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private LinearLayout drawer_findall;

    private OnDrawerCarsFragmentSearchAllListener m_Listener;

    public static DrawerCarsFragment newInstance() {
        DrawerCarsFragment fragment = new DrawerCarsFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_drawer_cars, container, false);
        tabs = (PagerSlidingTabStrip) view.findViewById(R.id.drawer_tabstrip);
        pager = (ViewPager) view.findViewById(R.id.drawer_viewpader);
        drawer_findall = (LinearLayout) view.findViewById(R.id.drawer_findall);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a SearchResultActivity, because this cast fails for any other activity.
        m_Context = (SearchResultActivity) getActivity();
        // Using the child fragment manager nests the page fragments under this fragment, so their
        // lifecycle follows it rather than the activity's.
        FragmentPagerAdapter adapter = new CarsPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        // Converts 4 dp to pixels using the screen density. For example, a density of 2.0 gives 8
        // px, and the int cast drops any fraction.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        // The strip is bound only after the pager has its adapter, so it sees both pages and their
        // titles.
        tabs.setViewPager(pager);

        // Fails fast when the host cannot receive the find-all callback, rather than ignoring taps
        // silently.
        if (!(m_Context instanceof OnDrawerCarsFragmentSearchAllListener)) {
            throw new RuntimeException(m_Context.toString() + " must implement OnDrawerCarsFragmentSearchAllListener");
        }
        m_Listener = m_Context;
        drawer_findall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_Listener != null) {
                    m_Listener.onDrawerCarsFragmentSearchAllListener();
                }
            }
        });
    }

    /**
     * FragmentPagerAdapter keeps each page fragment it creates in the fragment manager. getItem is
     * therefore called only the first time a page is needed, not on every swipe.
     */
    class CarsPagerAdapter extends FragmentPagerAdapter {
        public CarsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            if (position == 0) {
                //全部
                fragment = DrawerAllCarsFragment.newInstance();
            } else {
                //浏览记录
                fragment = DrawerCarsHistoryFragment.newInstance();
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the array. With two titles, position 3 maps to
            // index 1.
            return TITLES[position % TITLES.length];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }
    }

    /**
     * Implemented by the host activity, which decides what a find-all tap does.
     */
    public interface OnDrawerCarsFragmentSearchAllListener {
        void onDrawerCarsFragmentSearchAllListener();
    }


}
