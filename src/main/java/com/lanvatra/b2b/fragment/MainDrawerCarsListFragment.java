/*
 * Shows the car series of one brand inside the parent CarsFragment. The parent calls the update
 * listener registered in onActivityCreated with the chosen brand; the fragment then sets the
 * title, empties the list and posts a findseries request with the brand id, and the relist array
 * of the response fills the rows. Tapping a row hands the series to the parent through the change
 * listener. Tapping the brand search bar opens SearchResultActivity for the whole brand with empty
 * year and capacity, and clicks on the back button go straight to the parent.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.activity.MainActivity;
import com.lanvatra.b2b.activity.SearchResultActivity;
import com.lanvatra.b2b.http.HttpCommon;
import com.lanvatra.b2b.http.VolleyManager;
import com.lanvatra.b2b.model.CarSearchAll;
import com.lanvatra.b2b.model.DrawerCars;
import com.lanvatra.b2b.model.ModelsItem;
import com.lanvatra.b2b.ui.quickadapter.BaseAdapterHelper;
import com.lanvatra.b2b.ui.quickadapter.QuickAdapter;
import com.lanvatra.b2b.utils.Logg;

import java.util.HashMap;
import java.util.List;

public class MainDrawerCarsListFragment extends Fragment {

    public static final String TAG = "DrawerCarsListFragment";

    private MainActivity m_Context;

    private Button btnBack;
    private TextView textview_title;
    private LinearLayout drawer_brand_searchall;
    private ListView listview_cars;

    /**
     * Brand last sent by the parent. While it is null the search bar does nothing, and loadData
     * and the row labels rely on it being set by an update first.
     */
    private ModelsItem m_ModelsItem;
    /**
     * Series parsed from the latest response and handed to the adapter.
     */
    private List<DrawerCars> m_DatasList;

    private CarsFragment m_ParentFragment;

    /**
     * The parent, held as the receiver of series picks.
     */
    private OnMainDrawerCarsListFragmentChangeListener m_Listener;
    private QuickAdapter<DrawerCars> m_Adapter;

    public MainDrawerCarsListFragment() {
        // Required empty public constructor
    }

    public static MainDrawerCarsListFragment newInstance() {
        MainDrawerCarsListFragment fragment = new MainDrawerCarsListFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_maindrawer_carslist, container, false);

        btnBack = (Button) view.findViewById(R.id.btnBack);
        textview_title = (TextView) view.findViewById(R.id.textview_title);
        drawer_brand_searchall = (LinearLayout) view.findViewById(R.id.drawer_brand_searchall);
        listview_cars = (ListView) view.findViewById(R.id.listview_cars);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These casts throw unless the host is MainActivity and the parent is a CarsFragment; the
        // parent must also implement the change listener, checked below.
        m_Context = (MainActivity) getActivity();
        m_ParentFragment = (CarsFragment) getParentFragment();
        m_ParentFragment.setOnMainDrawerCarsListFragmentUpdateListener(new CarsFragment.OnMainDrawerCarsListFragmentUpdateListener() {
            @Override
            public void onMainDrawerCarsListFragmentUpdateListener(ModelsItem item) {
                m_ModelsItem = item;
                textview_title.setText(item.getBrandName());
                // The previous brand's series don't stay under the new brand's name.
                clearAdapter();
                loadData();
            }
        });
        if (!(m_ParentFragment instanceof OnMainDrawerCarsListFragmentChangeListener)) {
            throw new RuntimeException(m_ParentFragment.toString() +
                    " must implement OnMainDrawerCarsListFragmentChangeListener");
        }
        m_Listener = (OnMainDrawerCarsListFragmentChangeListener) m_ParentFragment;
        initView();
    }

    private void initView() {
        m_Adapter = new QuickAdapter<DrawerCars>(getActivity(), R.layout.layout_lvitem_textview) {
            @Override
            protected void convert(BaseAdapterHelper helper, DrawerCars item) {
                // The label is brand name plus series name with no separator, the same text the
                // detail screen builds as its title.
                helper.setText(R.id.textview, m_ModelsItem.getBrandName() + item.getName());
            }
        };

        // The parent itself handles back clicks, so CarsFragment must be a View.OnClickListener.
        btnBack.setOnClickListener(m_ParentFragment);
        listview_cars.setDrawingCacheEnabled(true);
        listview_cars.setAdapter(m_Adapter);
        listview_cars.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The series is passed on only when a row item exists and the parent listener is
                // set.
                DrawerCars item = (DrawerCars) parent.getItemAtPosition(position);
                if (item != null && m_Listener != null) {
                    m_Listener.onMainDrawerCarsListFragmentChangeListener(item);
                }
            }
        });

        drawer_brand_searchall.setOnClickListener(new View.OnClickListener() {   //品牌搜索按钮监听器
            //需要传递品牌进行点击进入
            @Override
            public void onClick(View view) {
                if (m_ModelsItem != null) {
                    CarSearchAll carSearchAll = new CarSearchAll();
                    carSearchAll.carAllName = m_ModelsItem.getBrandName();
                    carSearchAll.year = "";
                    carSearchAll.capa = "";

                    Intent intent = new Intent(m_Context, SearchResultActivity.class);
                    intent.putExtra("carSearchAll", carSearchAll);
                    intent.putExtra("searchType", "CarAllSearch");
                    intent.putExtra("keyName", carSearchAll.carAllName);
                    intent.putExtra("isconfirm", "0");

                    m_Context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Clears the list object itself as well as dropping the reference, then empties the rows.
     */
    private void clearAdapter() {
        if (m_DatasList != null) {
            m_DatasList.clear();
            m_DatasList = null;
        }

        if (m_Adapter != null) {
            m_Adapter.clear();
        }
    }

    /**
     * Unlike the models request, req here is the bare brand id as text, not JSON.
     */
    private void loadData() {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("invk", "findseries");
        params.put("req", "" + m_ModelsItem.getId());

        VolleyManager.newInstance().GsonPostRequest(TAG, params, HttpCommon.GOODS_SEARCH_URL, JSONObject.class,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Logg.v(TAG, "Drawer车系: " + jsonObject.toString());
                        try {
                            // Rows are cleared before parsing, so a missing or empty relist, an
                            // empty parse result or a JSON error all end with an empty list.
                            clearAdapter();
                            JSONArray relist = jsonObject.getJSONArray("relist");
                            if (relist == null || relist.size() <= 0) {
                                clearAdapter();
                            } else {
                                m_DatasList = JSONArray.parseArray(relist.toString(), DrawerCars.class);
                                if (m_DatasList != null && m_DatasList.size() > 0) {
                                    m_Adapter.addAll(m_DatasList);
                                } else {
                                    clearAdapter();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            clearAdapter();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On a network error only a toast is shown; the rows went with the previous
                        // brand. The screen's activity is kept, as the fragment may be gone by now.
                        Toast.makeText(m_Context, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public interface OnMainDrawerCarsListFragmentChangeListener {
        void onMainDrawerCarsListFragmentChangeListener(DrawerCars drawerCars);
    }
}
