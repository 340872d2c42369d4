/*
 * Shows the all-car part categories as an expandable list loaded from the server. Once the
 * activity is created, a POST with invk=quanchelist fetches the top-level groups, and only when
 * they arrive are the adapter and listeners set up. A group's children are fetched on the first
 * click, with that group's gcId as req, then handed to the adapter and expanded; later clicks only
 * toggle the group. Only one group is open at a time. The click listener and getChildData share
 * m_CurrentGroupObj and m_CurrentGroupPosition.
 */
package com.lanvatra.b2b.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.activity.MainActivity;
import com.lanvatra.b2b.adapter.QuancheExListAdpater;
import com.lanvatra.b2b.http.HttpCommon;
import com.lanvatra.b2b.http.VolleyManager;
import com.lanvatra.b2b.model.TongyongType;
import com.lanvatra.b2b.model.TongyongTypeChild;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 全车件模块碎片
 */
public class TypesAllcarsFragment extends Fragment {
	
	public static final String TAG = "TypesAllcarsFragment";
	
	private MainActivity m_Context;
	
    private ExpandableListView m_ExListView;
    private QuancheExListAdpater m_ExListAdpater;
    /**
     * Null until the first successful response; initViewData runs only after it has been set to a
     * non-null list.
     */
    private ArrayList<TongyongType> m_QuancheList;
    /**
     * Set on each group click and read by getChildData for the gcId to request.
     */
    private TongyongType m_CurrentGroupObj;
    private int m_CurrentGroupPosition = 0;
	
    public TypesAllcarsFragment() {
    }
    
	public static TypesAllcarsFragment newInstance() {
		TypesAllcarsFragment fragment = new TypesAllcarsFragment();
		return fragment;
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_searchresult_drawer_exlist,container, false);
        m_ExListView = (ExpandableListView) view.findViewById(R.id.exlistview_searchresult_drawer);
        return view;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        m_Context = (MainActivity) getActivity();
        
    	// The list view already exists here, because onCreateView ran earlier.
    	getData();
    }

	/**
	 * Called only from getData's response, once m_QuancheList is non-null.
	 */
	private void initViewData() {
		m_ExListAdpater = new QuancheExListAdpater(m_Context, m_QuancheList);
		m_ExListView.setAdapter(m_ExListAdpater);
		
		/**
		 * 同时只能展开一个ExListView  先点击的展开 再点击哪个哪个展开 前面的关闭
		 */
		m_ExListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				m_CurrentGroupPosition = groupPosition;
				// For example, expanding group 2 of 4 collapses groups 0, 1 and 3. This also runs
				// when getChildData's response expands a group.
				for (int i = 0; i < m_ExListAdpater.getGroupCount(); i++) {
					if (groupPosition != i) {
						m_ExListView.collapseGroup(i);
					}
				}
			}
		});

		/**
		 * 子类为空再请求  已经请求过的不再请求   有缓存作用
		 */
		m_ExListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View view,
					int groupPosition, long id) {

				m_CurrentGroupPosition = groupPosition;
				// The group object is looked up in m_QuancheList, the same list the adapter was
				// built from.
				m_CurrentGroupObj = m_QuancheList.get(groupPosition);// 获得点击的条目的对象
				// A null child list means the group's children have not been fetched yet, so the
				// click sends a request instead of toggling the group.
				if (m_CurrentGroupObj != null && m_CurrentGroupObj.getChildList() == null) { // 说明条目下的孩子还没有数据，需要联网获得数据
					getChildData();
				} else { // 需要将GroupView展开或缩回
					if (parent.isGroupExpanded(groupPosition)) // 判断group是否展开
						parent.collapseGroup(groupPosition);// 如果group是展开的则缩回，否则展开
					else {
						parent.expandGroup(groupPosition);
						parent.setSelectedGroup(groupPosition); // 使得当前点击的条目展示在顶端
					}
				}
				// Returning true consumes the click, so the list does not toggle the group by
				// itself; all expanding and collapsing is done above.
				return true;
			}
		});
	}

	@Override public void onResume() {
		super.onResume();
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

	/**
	 * 全车型品类
	 */
	private void getData(){
		HashMap<String, String> params = new HashMap<String,String>();
		params.put("invk", "quanchelist");
		// TAG is the request tag. The response's "relist" array is turned back into text and
		// parsed into TongyongType objects.
		VolleyManager.newInstance().GsonPostRequest(TAG, params, HttpCommon.GOODS_SEARCH_URL, JSONObject.class, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					try {
						m_QuancheList = (ArrayList<TongyongType>) JSON.parseArray(String.valueOf(response.getJSONArray("relist")), TongyongType.class); 
						// A null list shows a "no data" toast and leaves the list without an
						// adapter.
						if(m_QuancheList != null){
							initViewData();
						}else
							Toast.makeText(m_Context, R.string.pull_to_refresh_no_data_label,Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
						// A parse failure is only logged, so the list stays empty.
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError e) {
					Toast.makeText(m_Context, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
				}
			});
	}
	
	/**
	 * 全车型二级品类
	 */
	private void getChildData(){
		HashMap<String, String> params = new HashMap<String,String>();
		params.put("invk", "quanchelist");
		// Same endpoint and invk as the top-level request; req names the parent group whose
		// children are wanted.
		params.put("req",m_CurrentGroupObj.getGcId());
		// The children belong to the group clicked now, whichever group is current when they arrive.
		final int groupPosition = m_CurrentGroupPosition;
		VolleyManager.newInstance().GsonPostRequest(TAG, params, HttpCommon.GOODS_SEARCH_URL, JSONObject.class, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					try {
						ArrayList<TongyongTypeChild> childList = (ArrayList<TongyongTypeChild>) JSON.parseArray(String.valueOf(response.getJSONArray("relist")), TongyongTypeChild.class); 
						if(childList != null){
							// The position was taken when the group was clicked, so children attach
							// to that group.
							m_ExListAdpater.updateChild(groupPosition, childList);
		         			// Expanding the group also fires onGroupExpand, which closes every
		         			// other group.
		         			m_ExListView.expandGroup(groupPosition);
						}else
							Toast.makeText(m_Context, R.string.pull_to_refresh_no_data_label,Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError e) {}
			});
	}

}
