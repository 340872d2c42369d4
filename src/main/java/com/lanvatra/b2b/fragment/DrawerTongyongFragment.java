/*
 * Fetches the categories of the tongyonglist call once the host activity exists and shows them in
 * an expandable drawer list. The adapter and the one-open-group rule are set up only after the
 * response parses, so the list stays empty until then. There is no group click handler and no
 * second request, so groups open and close through the list view's own click handling. Picasso
 * requests tagged with the activity are paused, resumed and cancelled with this fragment.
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
import com.lanvatra.b2b.adapter.DrawerTongyongExListAdpater;
import com.lanvatra.b2b.http.HttpCommon;
import com.lanvatra.b2b.http.VolleyManager;
import com.lanvatra.b2b.model.TongyongType;
import com.lanvatra.b2b.utils.Logg;

import java.util.ArrayList;
import java.util.HashMap;

public class DrawerTongyongFragment extends Fragment {
    /**
     * Passed as the tag of the single category request.
     */
    public static final String TAG = "DrawerTongyongFragment";
    private SearchResultActivity m_Context;
    private ExpandableListView m_ExListView;
    private DrawerTongyongExListAdpater m_ExListAdpater;
    /**
     * Null until the response parses; the adapter is built over this list.
     */
    private ArrayList<TongyongType> m_TongyongList;

    public static DrawerTongyongFragment newInstance() {
        DrawerTongyongFragment fragment = new DrawerTongyongFragment();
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
        // Cast to SearchResultActivity; any other host throws ClassCastException, and the request
        // below only starts after it succeeds.
        m_Context = (SearchResultActivity) getActivity();
        getData();
    }

    private void initViewData() {
        // Built only from the response handler, so this runs after every earlier lifecycle step.
        m_ExListAdpater = new DrawerTongyongExListAdpater(m_Context, m_TongyongList);
        m_ExListView.setAdapter(m_ExListAdpater);
        m_ExListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Closes every other group; with 3 groups, expanding group 0 collapses 1 and 2.
                for (int i = 0; i < m_ExListAdpater.getGroupCount(); i++) {
                    if (groupPosition != i)
                        m_ExListView.collapseGroup(i);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tag is the host activity, shared with the other drawer fragments, so these calls
        // reach their requests too.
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
     * 获取通用件数据
     */
    private void getData() {
        HashMap<String,String> params = new HashMap<>();
        // Sends invk only, with no req.
        params.put("invk", "tongyonglist");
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
                            // A null result shows the no-data toast; an empty relist still builds
                            // an adapter with no groups.
                            m_TongyongList = (ArrayList<TongyongType>) JSON.parseArray(String.valueOf(listArray), TongyongType.class);
                            if (m_TongyongList != null) {
                                initViewData();
                            } else
                                Toast.makeText(m_Context, R.string.pull_to_refresh_no_data_label, Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            // A parse error is only printed; the list is left without an adapter
                            // and no toast is shown.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Network errors are only logged, with no toast, and no retry is made.
                        Logg.v(TAG, "通用件: " + volleyError.getMessage());
                    }
                }
        );
    }
}
