/*
 * Loads the wearing-parts category list from the same goods search endpoint and shows it as a flat
 * list whose rows open a category search. The lifecycle matches the general-parts fragment:
 * inflation stores the ListView, and onActivityCreated captures the host and sends the request.
 * The success callback then stores m_YisunList and builds the adapter and click handler. Tapping a
 * row starts SearchResultActivity with that category's id path and name as the search terms.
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
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.activity.MainActivity;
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
 * <p/>
 * 产品分类-易损件
 */
public class TypesYisunFragment extends Fragment {
  public static final String TAG = "TypesYisunFragment";
  private MainActivity m_Context;
  private ListView m_ListView;
  private QuickAdapter<TongyongType> m_Adapter;
  /**
   * Set by the response callback and handed to the adapter by initViewData; it is null before the
   * first successful response.
   */
  private ArrayList<TongyongType> m_YisunList;

  public TypesYisunFragment() {
    // Required empty public constructor
  }

  /**
   * Use this factory method to create a new instance of this fragment.
   *
   * @return A new instance of fragment TypesYisunFragment.
   */
  public static TypesYisunFragment newInstance() {
    TypesYisunFragment fragment = new TypesYisunFragment();
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup,
                           @Nullable Bundle bundle) {
    View v = layoutInflater.inflate(R.layout.fragment_typesyisun, viewGroup, false);
    m_ListView = (ListView) v.findViewById(R.id.listview);
    return v;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The same precondition applies: the host must be MainActivity, or the cast throws
    // ClassCastException.
    m_Context = (MainActivity) getActivity();
    getData();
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

  private void initViewData() {
    // Reuses the expandable list's group row layout, so each row shows the category name and the
    // picture URL from getGcPic.
    m_Adapter = new QuickAdapter<TongyongType>(m_Context, R.layout.layout_exlistview_groupview) {
      @Override
      protected void convert(BaseAdapterHelper baseAdapterHelper, TongyongType tongyongType) {
        baseAdapterHelper.setText(R.id.textview_group_title, tongyongType.getName())
            .setImageUrl(R.id.img_group_title, tongyongType.getGcPic());
      }
    };
    m_Adapter.clear();
    m_Adapter.addAll(m_YisunList);
    m_ListView.setAdapter(m_Adapter);
    m_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the tapped item from the adapter, so it matches the row shown; a null item starts
        // nothing.
        TongyongType selectedYisun = (TongyongType) parent.getItemAtPosition(position);
        if (selectedYisun != null) {
          // The extras tell the search screen to run a category search. keyWord carries the
          // category's id path and keyName its display name, with isconfirm "0" and the
          // global-search flag off. For example, tapping a row named X with id path P starts a
          // classSearch for P titled X.
          Intent i = new Intent(m_Context, SearchResultActivity.class);
          i.putExtra("searchType", "classSearch");
          i.putExtra("keyWord", selectedYisun.getGcIdpath());
          i.putExtra("keyName", selectedYisun.getName());
          i.putExtra("isconfirm", "0");
          i.putExtra("isGlobalSearch", false);
          m_Context.startActivity(i);
        }
      }
    });
  }

  private void getData() {
    HashMap<String, String> params = new HashMap<>();
    // "yisunlist" asks the shared search URL for the wearing-parts set instead of the
    // general-parts list.
    params.put("invk", "yisunlist");
    VolleyManager.newInstance().GsonPostRequest(TAG, params,
        HttpCommon.GOODS_SEARCH_URL, JSONObject.class, new Response.Listener<JSONObject>() {
          @Override
          public void onResponse(JSONObject jsonObject) {
            try {
              m_YisunList = (ArrayList) JSON.parseArray(String.valueOf(jsonObject.getJSONArray("relist")),
                  TongyongType.class);
              // A null result shows the no-data toast; an empty list still gets an attached
              // adapter with no rows.
              if (m_YisunList != null) {
                initViewData();
              } else {
                Toast.makeText(m_Context, R.string.pull_to_refresh_no_data_label, Toast.LENGTH_SHORT)
                    .show();
              }
            } catch (JSONException e) {
              // Parse failures only print a stack trace. The list stays as it was, and no rows or
              // message appear.
              e.printStackTrace();
            }
          }
        }, new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError volleyError) {
            // Request errors are only logged, with no user feedback and no retry.
            Logg.v(TAG, "通用件: " + volleyError.getMessage());
          }
        });
  }
}
