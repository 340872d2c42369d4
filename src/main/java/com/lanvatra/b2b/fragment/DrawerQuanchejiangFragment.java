/*
 * Loads top-level categories with invk=quanchelist into an expandable drawer list once the host
 * activity exists, and fetches a group's children on demand with the same call plus that group's
 * gc id. getData parses m_QuancheList and only then builds the adapter and listeners, so nothing
 * is clickable before the first response. A group click either requests children, when the group
 * has none, or toggles the group; the child response goes into the adapter at the clicked position
 * and that group is expanded. Expanding a group collapses the others, and Picasso requests tagged
 * with the activity follow this fragment's lifecycle.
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
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.activity.SearchResultActivity;
import com.lanvatra.b2b.adapter.DrawerAllCarsExListAdpater;
import com.lanvatra.b2b.http.HttpCommon;
import com.lanvatra.b2b.http.VolleyManager;
import com.lanvatra.b2b.model.TongyongType;
import com.lanvatra.b2b.model.TongyongTypeChild;
import com.lanvatra.b2b.utils.Logg;

import java.util.ArrayList;
import java.util.HashMap;

public class DrawerQuanchejiangFragment extends Fragment {
    /**
     * Passed as the request tag for both the category and the child requests.
     */
    public static final String TAG = "DrawerQuanchejiangFragment";
    private SearchResultActivity m_Context;
    private ExpandableListView m_ExListView;
    /**
     * The group last clicked or expanded. getChildData's answer goes to the group this held when
     * it asked.
     */
    private int m_CurrentGroupPosition = 0;
    /**
     * Group object of the last click; getChildData reads its gc id for the request.
     */
    private TongyongType m_CurrentGroupObj;
    private DrawerAllCarsExListAdpater m_ExListAdpater;
    /**
     * Null until the first response parses; the click listener indexes into it by group position.
     */
    private ArrayList<TongyongType> m_QuancheList;

    public static DrawerQuanchejiangFragment newInstance() {
        DrawerQuanchejiangFragment fragment = new DrawerQuanchejiangFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_searchresult_drawer_exlist, container, false);
        m_ExListView = (ExpandableListView) view.findViewById(R.id.exlistview_searchresult_drawer);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        m_Context = (SearchResultActivity) getActivity();
        // The list view has no adapter until this request's response arrives and parses.
        getData();
    }

    private void initViewData() {
        // The adapter is built over m_QuancheList, the same list the click listener reads groups
        // from.
        m_ExListAdpater = new DrawerAllCarsExListAdpater(m_Context, m_QuancheList);
        m_ExListView.setAdapter(m_ExListAdpater);
        m_ExListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                m_CurrentGroupPosition = groupPosition;
                // Closes every other group; with 4 groups, expanding group 1 collapses 0, 2 and 3.
                for (int i = 0; i < m_ExListAdpater.getGroupCount(); i++) {
                    if (groupPosition != i)
                        m_ExListView.collapseGroup(i);
                }
            }
        });
        m_ExListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                m_CurrentGroupPosition = groupPosition;
                // The group object is read from m_QuancheList at the same position the list view
                // reports.
                m_CurrentGroupObj = m_QuancheList.get(groupPosition);
                // Children are loaded from the server on first click
                if (m_CurrentGroupObj != null && m_CurrentGroupObj.getChildList() == null) {
                    getChildData();
                } else {
                    // A group whose child list is set is toggled by hand; setSelectedGroup then
                    // brings the opened group into view.
                    if (parent.isGroupExpanded(groupPosition))
                        parent.collapseGroup(groupPosition);
                    else {
                        parent.expandGroup(groupPosition);
                        parent.setSelectedGroup(groupPosition);
                    }
                }
                // Returning true marks the click as handled, so the list view does not also toggle
                // the group itself, which would open it before its children arrive.
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Picasso.with(m_Context).resumeTag(m_Context);
    }

    @Override
    public void onPause() {
        super.onPause();
        Picasso.with(m_Context).pauseTag(m_Context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Picasso.with(m_Context).cancelTag(m_Context);
    }

    /**
     * 获取全车件数据
     */
    private void getData() {
        HashMap<String, String> params = new HashMap<>();
        // The top-level request sends invk only, with no req.
        params.put("invk", "quanchelist");
        VolleyManager.newInstance().GsonPostRequest(
                TAG,
                params,
                HttpCommon.GOODS_SEARCH_URL,
                JSONObject.class,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            JSONArray listArray = jsonObject.getJSONArray("relist");
                            // An empty relist gives an empty list that still builds the adapter;
                            // only a null result shows the no-data toast.
                            m_QuancheList = (ArrayList<TongyongType>) JSON.parseArray(String.valueOf(listArray), TongyongType.class);
                            if (m_QuancheList != null) {
                                initViewData();
                            } else
                                Toast.makeText(m_Context, R.string.pull_to_refresh_no_data_label, Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            // A parse error is only printed, and the list is then left without an
                            // adapter or click listener.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Network errors are only logged, with no toast.
                        Logg.v(TAG, "通用件: " + volleyError.getMessage());
                    }
                }
        );
    }

    private void getChildData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("invk", "quanchelist");
        // req is the gc id of the group set in m_CurrentGroupObj just before this call in
        // onGroupClick.
        params.put("req", m_CurrentGroupObj.getGcId());
        // The children belong to the group clicked now, whichever group is current when they arrive.
        final int groupPosition = m_CurrentGroupPosition;

        VolleyManager.newInstance().GsonPostRequest(
                TAG,
                params,
                HttpCommon.GOODS_SEARCH_URL,
                JSONObject.class,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            JSONArray listArray = jsonObject.getJSONArray("relist");
                            // A null parse result shows the no-data toast and leaves the group
                            // closed; an empty array is still passed on and the group expanded.
                            final ArrayList<TongyongTypeChild> typeChildList = (ArrayList<TongyongTypeChild>) JSON.parseArray(String.valueOf(listArray), TongyongTypeChild.class);
                            if (typeChildList != null) {
                                // Children go into the adapter at the clicked group's position, then
                                // that group is expanded.
                                m_ExListAdpater.updateChild(groupPosition, typeChildList);
                                m_ExListView.expandGroup(groupPosition);
                            } else
                                Toast.makeText(m_Context, R.string.pull_to_refresh_no_data_label, Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            // A parse error is only printed; the group stays closed and a later
                            // click on it tries the request again.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Child request failures are only logged, so the clicked group simply
                        // stays closed.
                        Logg.v(TAG, "通用件: " + volleyError.getMessage());
                    }
                }
        );
    }
}
