/*
 * Fills the 易损件 page of the drawer's tab strip. Once the activity is created it posts
 * invk=yisunlist, parses relist into TongyongType items, and shows each item's name and image in a
 * ListView. Tapping a row hands the item to the hosting SearchResultActivity. Picasso requests
 * tagged with that activity are paused, resumed and cancelled along with this fragment's
 * lifecycle. The host must implement OnDrawerYisunInteractionListener, or onActivityCreated
 * throws.
 */
package com.lanvatra.b2b.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.activity.SearchResultActivity;
import com.lanvatra.b2b.http.HttpCommon;
import com.lanvatra.b2b.http.VolleyManager;
import com.lanvatra.b2b.model.TongyongType;
import com.lanvatra.b2b.ui.quickadapter.BaseAdapterHelper;
import com.lanvatra.b2b.ui.quickadapter.QuickAdapter;
import com.lanvatra.b2b.utils.Logg;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 侧滑抽屉，易损件
 */
public class DrawerYisunFragment extends Fragment {
    public static final String TAG = "DrawerYisunFragment";

    private SearchResultActivity m_Context;
    private OnDrawerYisunInteractionListener m_Listener;

    private ListView m_ListView;
    private ArrayList<TongyongType> m_YisunList;
    private QuickAdapter<TongyongType> m_Adapter;

    /**
     * Takes no arguments; all state is built in onActivityCreated.
     */
    public static DrawerYisunFragment newInstance() {
        DrawerYisunFragment fragment = new DrawerYisunFragment();
        return fragment;
    }

    @Nullable
    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_typesyisun, container, false);
        m_ListView = (ListView) view.findViewById(R.id.listview);
        return view;
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A host other than SearchResultActivity fails on this cast before the check below runs.
        m_Context = (SearchResultActivity) getActivity();
        if (!(m_Context instanceof OnDrawerYisunInteractionListener)) {
            throw new RuntimeException(
                    m_Context.toString() + " must implement OnDrawerYisunInteractionListener");
        }
        m_Listener = m_Context;
        // Sends a new request each time onActivityCreated runs, for example after the fragment's
        // views are recreated.
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // m_Context is set in onActivityCreated, which runs before onResume, so the tag is
        // available here.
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
        // The tag is the activity itself, so this cancels every Picasso request carrying that tag,
        // including ones started outside this fragment.
        Picasso.with(m_Context).cancelTag(m_Context);
    }

    private void initViewData() {
        // A new adapter is created for each successful response, replacing whatever the ListView
        // showed before.
        m_Adapter = new QuickAdapter<TongyongType>(m_Context, R.layout.layout_exlistview_groupview) {
            @Override protected void convert(BaseAdapterHelper helper, TongyongType item) {
                helper.setText(R.id.textview_group_title, item.getName())
                        .setImageUrl(R.id.img_group_title, item.getGcPic());
            }
        };
        m_Adapter.clear();
        m_Adapter.addAll(m_YisunList);
        m_ListView.setAdapter(m_Adapter);

        m_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item through the adapter view, so the position is mapped to data by
                // the adapter.
                TongyongType item = (TongyongType) parent.getItemAtPosition(position);
                if (item != null) {
                    m_Listener.onDrawerYisunInteractionListener(item);
                }
            }
        });
    }

    private void getData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("invk", "yisunlist");
        VolleyManager.newInstance()
                .GsonPostRequest(TAG, params, HttpCommon.GOODS_SEARCH_URL,
                        JSONObject.class, new Response.Listener<JSONObject>() {
                    @Override public void onResponse(JSONObject response) {
                        try {
                            // relist must be a JSON array of objects matching TongyongType. A null
                            // result shows the no-data toast, while an empty list still builds an
                            // empty adapter.
                            m_YisunList = (ArrayList<TongyongType>) JSON
                                    .parseArray(String.valueOf(response.getJSONArray("relist")), TongyongType.class);
                            if (m_YisunList != null) {
                                initViewData();
                            } else {
                                Toast.makeText(m_Context, R.string.pull_to_refresh_no_data_label, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } catch (JSONException e) {
                            // A parse failure is only printed, and the list keeps its previous
                            // contents.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override public void onErrorResponse(VolleyError error) {
                        // Network errors are only logged; unlike the other drawer fragment, the
                        // user sees no toast.
                        Logg.v(TAG, "易损: " + error.getMessage());
                    }
                });
    }

    public interface OnDrawerYisunInteractionListener {
        void onDrawerYisunInteractionListener(TongyongType item);
    }
}
