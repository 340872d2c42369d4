/*
 * Shows a pull-to-refresh list of articles fetched with a "discovery" request, with a search icon
 * in the header. onCreateView only finds the views. onActivityCreated, which runs after it, wires
 * the search, refresh and row-click listeners, attaches the adapter and starts the first load.
 * loadData is the single loader: the first load and every pull-to-refresh call it, and it replaces
 * the adapter's rows with each successful response. A tapped row opens HelpDetailActivity with
 * that article's title and id.
 */
package com.lanvatra.b2b.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.activity.HelpDetailActivity;
import com.lanvatra.b2b.activity.MainActivity;
import com.lanvatra.b2b.activity.SearchActivity;
import com.lanvatra.b2b.http.HttpCommon;
import com.lanvatra.b2b.http.VolleyManager;
import com.lanvatra.b2b.model.FindItem;
import com.lanvatra.b2b.ui.pulltorefresh.PullToRefreshBase;
import com.lanvatra.b2b.ui.pulltorefresh.PullToRefreshListView;
import com.lanvatra.b2b.ui.quickadapter.BaseAdapterHelper;
import com.lanvatra.b2b.ui.quickadapter.QuickAdapter;

import java.util.HashMap;
import java.util.List;

public class FindFragment extends Fragment {

    public static final String TAG = "FindFragment";

    private MainActivity m_Context;
    private TextView textHeadTitle;
    private ImageView img_search;
    private RelativeLayout layout_progress;
    private PullToRefreshListView listView;
    private QuickAdapter<FindItem> adapter; // 发现适配器


    public FindFragment() {
    }

    public static FindFragment newInstance() {
        FindFragment fragment = new FindFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find, container, false);
        textHeadTitle = (TextView) view.findViewById(R.id.textHeadTitle);
        textHeadTitle.setText("发现");
        img_search = (ImageView) view.findViewById(R.id.img_search);
        img_search.setVisibility(View.VISIBLE);
        view.findViewById(R.id.btnBack).setVisibility(View.GONE);
        layout_progress = (RelativeLayout) view.findViewById(R.id.layout_progress);
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a MainActivity, since the cast throws a ClassCastException for any
        // other activity.
        m_Context = (MainActivity) getActivity();
        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(m_Context, SearchActivity.class);
                m_Context.startActivity(intent);
            }
        });
        adapter = new QuickAdapter<FindItem>(m_Context, R.layout.layout_finditem) {
            @Override
            protected void convert(BaseAdapterHelper helper, FindItem item) {
                // Each row shows the title and the publish time after a fixed "发布时间: " label.
                helper.setText(R.id.textview_title, item.getArticleTitle())
                        .setText(R.id.textview_time, "发布时间: " + item.getArticleTime());
            }
        };
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position counts any header rows, so the item is looked up through the
                // AdapterView. Header and footer rows give null and are ignored.
                FindItem item = (FindItem) adapterView.getItemAtPosition(position);
                if (item != null) {
                    Intent intent = new Intent(m_Context, HelpDetailActivity.class);
                    intent.putExtra("title", item.getArticleTitle());
                    intent.putExtra("articleId", item.getArticleId());
                    startActivity(intent);
                }
            }
        });
        // The first load runs only after the adapter is attached, because the response handler
        // writes into the adapter.
        loadData();

    }

    /**
     * Shows the progress overlay and posts invk=discovery to the goods search URL under TAG. On
     * success it clears the adapter first and then refills it, so the list reflects only the
     * latest response. On error the current rows stay.
     */
    private void loadData() {
        layout_progress.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<>();
        params.put("invk", "discovery");
        VolleyManager.newInstance().GsonPostRequest(TAG, params, HttpCommon.GOODS_SEARCH_URL, JSONObject.class,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        layout_progress.setVisibility(View.GONE);
                        listView.onRefreshComplete();
                        // The clear comes before any parsing, so a response with another recode,
                        // an empty "relist" or a JSONException leaves the list empty rather than
                        // stale.
                        adapter.clear();
                        try {
                            int recode = jsonObject.getInteger("recode");
                            // Only recode 1 counts as success. Any other value falls through with
                            // the list already cleared.
                            if (1 == recode) {
                                JSONArray relist = jsonObject.getJSONArray("relist");
                                if (relist != null && relist.size() > 0) {
                                    // The array is written back to JSON text and parsed again so
                                    // that fastjson binds each element to a FindItem.
                                    List<FindItem> dataList = JSONArray.parseArray(relist.toJSONString(), FindItem.class);
                                    if (dataList != null && dataList.size() > 0) {
                                        adapter.addAll(dataList);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Unlike the success path, this path leaves the adapter as it was, so the
                        // rows from the last good load stay visible after a failed refresh.
                        listView.onRefreshComplete();
                        layout_progress.setVisibility(View.GONE);
                    }
                });
    }


}
