/*
 * Loads the general-parts category tree from the goods search endpoint and shows it in an
 * expandable list. The view is inflated first. onActivityCreated then captures the host activity
 * and sends the request. The success callback parses the "relist" array into m_TongyongList and
 * only then builds the adapter, so the list stays empty until a response arrives. Picasso requests
 * tagged with the host activity are paused, resumed and cancelled along with this fragment's
 * lifecycle.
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
import com.lanvatra.b2b.adapter.TonyongExListAdpater;
import com.lanvatra.b2b.http.HttpCommon;
import com.lanvatra.b2b.http.VolleyManager;
import com.lanvatra.b2b.model.TongyongType;
import com.lanvatra.b2b.utils.Logg;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <p/>
 * 产品分类-通用件
 */
public class TypesTongyongFragment extends Fragment {
  public static final String TAG = "TypesTongyongFragment";
  private MainActivity m_Context;
  private ExpandableListView m_ExListView;
  private TonyongExListAdpater m_ExListAdpater;
  /**
   * Filled only by the network callback; it is null until then and is replaced whole on each
   * response.
   */
  private ArrayList<TongyongType> m_TongyongList;

  public TypesTongyongFragment() {
    // Required empty public constructor
  }

  /**
   * Use this factory method to create a new instance of this fragment.
   *
   * @return A new instance of fragment TypesTongyongFragment.
   */
  public static TypesTongyongFragment newInstance() {
    TypesTongyongFragment fragment = new TypesTongyongFragment();
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
      savedInstanceState) {
    // Inflate the layout for this fragment
    View v = inflater.inflate(R.layout.fragment_searchresult_drawer_exlist, container, false);
    // Kept so initViewData can attach the adapter later. That works because the request only
    // starts after onActivityCreated, by which point this view exists.
    m_ExListView = (ExpandableListView) v.findViewById(R.id.exlistview_searchresult_drawer);
    return v;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The cast requires the host to be MainActivity; any other host throws ClassCastException
    // here.
    m_Context = (MainActivity) getActivity();
    getData();
  }

  private void initViewData() {
    m_ExListAdpater = new TonyongExListAdpater(m_Context, m_TongyongList);
    m_ExListView.setAdapter(m_ExListAdpater);
    // Expanding one group collapses every other, so at most one group is open. For example, with 4
    // groups, expanding group 2 collapses groups 0, 1 and 3.
    m_ExListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
      @Override
      public void onGroupExpand(int groupPosition) {
        for (int index = 0; index < m_ExListAdpater.getGroupCount(); index++) {
          if (groupPosition != index) m_ExListView.collapseGroup(index);
        }
      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();
    // Resumes image loads tagged with the host activity, which onPause paused.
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
    // Cancels any image loads still pending under that tag once the fragment is destroyed.
    Picasso.with(m_Context).cancelTag(m_Context);
  }

  private void getData() {
    HashMap<String, String> params = new HashMap<>();
    // The "invk" value selects which list the shared search URL returns; the wearing-parts
    // fragment sends "yisunlist" to the same URL.
    params.put("invk", "tongyonglist");
    VolleyManager.newInstance().GsonPostRequest(TAG, params,
        HttpCommon.GOODS_SEARCH_URL, JSONObject.class, new Response.Listener<JSONObject>() {
          @Override
          public void onResponse(JSONObject jsonObject) {
            try {
              m_TongyongList = (ArrayList) JSON.parseArray(String.valueOf(jsonObject.getJSONArray("relist")),
                  TongyongType.class);
              // A null parse result shows the no-data toast instead of an adapter; a non-null
              // empty list still gets an adapter with no groups.
              if (m_TongyongList != null) {
                initViewData();
              } else {
                Toast.makeText(m_Context, R.string.pull_to_refresh_no_data_label, Toast.LENGTH_SHORT)
                    .show();
              }
            } catch (JSONException e) {
              // A malformed payload is only printed. The list and view are left unchanged, so the
              // user sees nothing.
              e.printStackTrace();
            }
          }
        }, new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError volleyError) {
            // Network failures are only logged. No message reaches the user and the request is not
            // retried.
            Logg.v(TAG, "通用件: " + volleyError.getMessage());
          }
        });
  }
}
