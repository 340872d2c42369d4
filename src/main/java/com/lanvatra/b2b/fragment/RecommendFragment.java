/*
 * Shows three grids of hot categories, hot brands and hot car models, built from objects read
 * through the SharedPreferences helper under the keys "indexclass", "selectbrand" and
 * "selectmodels". Tapping a grid item opens SearchResultActivity with a search type, a keyword and
 * a display name. Three "more" labels call back to the parent fragment, which onCreate requires to
 * implement the listener interface, and pass it the pager position to switch to. Views are bound
 * in onCreateView and filled in onActivityCreated. Picasso requests tagged with the activity
 * follow the fragment's resume, pause and destroy events.
 */
package com.lanvatra.b2b.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.activity.SearchResultActivity;
import com.lanvatra.b2b.adapter.RecommendHotbrandAdapter;
import com.lanvatra.b2b.adapter.RecommendHotcarsAdapter;
import com.lanvatra.b2b.adapter.RecommendIndexclassAdapter;
import com.lanvatra.b2b.model.Indexclass;
import com.lanvatra.b2b.model.IndexclassData;
import com.lanvatra.b2b.model.IndexclassDataChild;
import com.lanvatra.b2b.model.Selectbrand;
import com.lanvatra.b2b.model.SelectbrandData;
import com.lanvatra.b2b.model.Selectmodels;
import com.lanvatra.b2b.model.SelectmodelsData;
import com.lanvatra.b2b.ui.MyGridView;
import com.lanvatra.b2b.utils.SharedPreferences;

import java.util.ArrayList;

/**
 * 精选
 */
public class RecommendFragment extends Fragment implements View.OnClickListener {
	
	private Context m_Context;
	
	private MyGridView gridview_recommend_hotclassify;
	private MyGridView gridview_recommend_hotrand;
	private MyGridView gridview_recommend_hotcars;
	private ScrollView scrollView;
	private TextView textview_more_hotclassify;
	private TextView textview_more_hotbrand;
	private TextView textview_more_hotcars;
	
	private ArrayList<IndexclassData> m_IndexclassDataList = null;
	private ArrayList<SelectbrandData> m_HotbrandDataList = null;
	private ArrayList<SelectmodelsData> m_HotcarsDataList = null;
	
	private Indexclass m_Indexclass;
	private Selectbrand m_Hotbrand;
	private Selectmodels m_Hotcars;
	private SharedPreferences sp;
	
	private RecommendIndexclassAdapter m_IndexclassAdapter;
	private RecommendHotbrandAdapter m_HotbrandAdapter;
	private RecommendHotcarsAdapter m_HotcarsAdapter;
	
	/**
	 * Set in onCreate from the parent fragment and cleared in onDetach.
	 */
	private OnRecommendFragmentInteractionListener m_Listener;
	
	public RecommendFragment() {
	}
	
	public static RecommendFragment newInstance() {
		RecommendFragment fragment = new RecommendFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// PickPagerFragment implements this interface and hosts this page through its child
		// fragment manager, so in that setup the parent is the listener.
		if (getParentFragment() instanceof OnRecommendFragmentInteractionListener) {
			m_Listener = (OnRecommendFragmentInteractionListener) getParentFragment();
		} else {
			throw new RuntimeException(getParentFragment().toString()
					+ " must implement OnRecommendFragmentInteractionListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pick_recommend, container, false);

		scrollView = (ScrollView) view.findViewById(R.id.scrollView);
		textview_more_hotclassify = (TextView) view.findViewById(R.id.textview_more_hotclassify);
		textview_more_hotbrand = (TextView) view.findViewById(R.id.textview_more_hotbrand);
		textview_more_hotcars = (TextView) view.findViewById(R.id.textview_more_hotcars);
		gridview_recommend_hotclassify = (MyGridView) view.findViewById(R.id.gridview_recommend_hotclassify);
		gridview_recommend_hotrand = (MyGridView) view.findViewById(R.id.gridview_recommend_hotrand);
		gridview_recommend_hotcars = (MyGridView) view.findViewById(R.id.gridview_recommend_hotcars);
		
		return view;
	}
	
	@Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // m_Context has to be set before initViewData, which uses it to read the cache, build the
        // adapters and start activities.
        m_Context = getActivity();
        
        initViewData();
        
    }

	/**
	 * Each of the three sections is independent. If its cached object is missing, or the object's
	 * list is null, that grid gets no adapter and no click listener, and the other grids are still
	 * filled.
	 */
	private void initViewData() {
		sp = SharedPreferences.getInstance();
		m_Indexclass = (Indexclass) sp.readObject(m_Context, "indexclass");
		if (m_Indexclass != null) {
			m_IndexclassDataList = m_Indexclass.getData().getRelist();
			if (m_IndexclassDataList != null) {
				m_IndexclassAdapter = new RecommendIndexclassAdapter(m_Context, m_IndexclassDataList);
				gridview_recommend_hotclassify.setAdapter(m_IndexclassAdapter);
				gridview_recommend_hotclassify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
						// Returns the adapter's IndexclassData at the tapped position.
						IndexclassData item = (IndexclassData) parent.getItemAtPosition(position);
						ArrayList<IndexclassDataChild> childList = item.getChildList();
						// When a category has no children, the tap does nothing.
						if (childList != null && childList.size() > 0) {
							StringBuffer str = new StringBuffer();
							// For example, children with paths P1, P2 and P3 give "P1;P2;P3", and
							// a single child gives only its own path.
							for (int i = 0; i < childList.size(); i++) {//拼接下级Gcid集合，以分号隔开
								IndexclassDataChild child = childList.get(i);
								if (i != childList.size() - 1) {
									str.append(child.getGcIdpath() + ";");
								} else {
									str.append(child.getGcIdpath());//最后的gcid不拼接分号
								}
							}
							// searchType tells SearchResultActivity how to read keyWord: here
							// keyWord holds the joined id paths, and keyName holds the category
							// name for display.
							Intent intent = new Intent(m_Context, SearchResultActivity.class);
							intent.putExtra("searchType", "classSearch");
							intent.putExtra("keyWord", str.toString());
							intent.putExtra("keyName", item.getName());
							intent.putExtra("isconfirm", "0");
							m_Context.startActivity(intent);
						}
					}
				});
			}
		}
		
		m_Hotbrand = (Selectbrand) sp.readObject(m_Context, "selectbrand");
		if (m_Hotbrand != null) {
			m_HotbrandDataList = m_Hotbrand.getData().getRelist();
			if (m_HotbrandDataList != null) {
				m_HotbrandAdapter = new RecommendHotbrandAdapter(m_Context, m_HotbrandDataList);
				gridview_recommend_hotrand.setAdapter(m_HotbrandAdapter);
				gridview_recommend_hotrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
						SelectbrandData item = (SelectbrandData) parent.getItemAtPosition(position);
						if (item != null) {
							Intent intent = new Intent(m_Context, SearchResultActivity.class);
							// A brand search sends the brand id as the keyword and the brand name
							// for display.
							intent.putExtra("searchType", "BrandIdSearch");
							intent.putExtra("keyWord", item.getBrandId());
							intent.putExtra("keyName",item.getBrandName());
							intent.putExtra("isconfirm", "0");
							m_Context.startActivity(intent);
						}
					}
				});
			}
		}
		
		m_Hotcars = (Selectmodels) sp.readObject(m_Context, "selectmodels");
		if (m_Hotcars != null) {
			m_HotcarsDataList = m_Hotcars.getData().getRelist();
			if (m_HotcarsDataList != null) {
				m_HotcarsAdapter = new RecommendHotcarsAdapter(m_Context, m_HotcarsDataList);
				gridview_recommend_hotcars.setAdapter(m_HotcarsAdapter);
				gridview_recommend_hotcars.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
						SelectmodelsData item = (SelectmodelsData) parent.getItemAtPosition(position);
						if (item != null) {
							Intent intent = new Intent(m_Context, SearchResultActivity.class);
							// A model search is a plain keyword search, so the logo name is used
							// as both the keyword and the display name.
							intent.putExtra("searchType", "keywordSearch");
							intent.putExtra("keyWord", item.getLogoName());
							intent.putExtra("keyName", item.getLogoName());
							intent.putExtra("isconfirm", "0");
							m_Context.startActivity(intent);
						}
					}
				});
			}
		}
		
		// The "more" labels are wired even when no cached data was found, so they always switch
		// the pager.
		textview_more_hotclassify.setOnClickListener(this);
		textview_more_hotbrand.setOnClickListener(this);
		textview_more_hotcars.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Each number must match the page order in PickPagerFragment's adapter: 1 is
		// TypesFragment, 2 is BrandFragment and 3 is CarsFragment.
		switch (view.getId()) {
		case R.id.textview_more_hotclassify: //更多热门分类，跳转到类型碎片
			m_Listener.onRecommendFragmentInteraction(1);
			break;
		case R.id.textview_more_hotbrand: //更多热门品牌，跳转到品牌碎片
			m_Listener.onRecommendFragmentInteraction(2);
			break;
		case R.id.textview_more_hotcars: //更多热门车型，跳转到全车型碎片
			m_Listener.onRecommendFragmentInteraction(3);
			break;
		}
		
	}
	
	@Override public void onResume() {
		super.onResume();
		// m_Context is set in onActivityCreated, which runs before onResume, so the tag is the
		// activity here.
		Picasso.with(m_Context).resumeTag(m_Context); 
	} 

	@Override public void onPause() {
		super.onPause();
		Picasso.with(m_Context).pauseTag(m_Context); 
	} 

	@Override public void onDestroy() {
		super.onDestroy();
		Picasso.with(m_Context).cancelTag(m_Context); 
	}

	@Override
	public void onDetach() {
	    super.onDetach();
	    // Drops the reference to the parent once this fragment leaves it.
	    m_Listener = null;
	}
	
	@Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // FragmentPagerAdapter calls this as pages change, and it can run before onCreateView,
        // which is why scrollView is checked for null.
        super.setUserVisibleHint(isVisibleToUser);
        
        /**
         * 不可见时滚动回顶部
         */
        if(!isVisibleToUser && scrollView != null) {
        	scrollView.smoothScrollTo(0, 0);
        }
    } 
	
	/**
	 * 文字点击事件实现接口
	 *
	 */
	public interface OnRecommendFragmentInteractionListener {
        /**
         * index is the position of the page to show in the parent's ViewPager.
         */
        void onRecommendFragmentInteraction(int index);
    }

}
