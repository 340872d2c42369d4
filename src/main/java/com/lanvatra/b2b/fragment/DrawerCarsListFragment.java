/*
 * Shows the car series of one brand in the navigation drawer and reports the user's choice back to
 * the host, which must be a SearchResultActivity. The host pushes a ModelsItem through the update
 * listener registered in onActivityCreated; each push sets the title, empties the list, cancels
 * requests tagged with TAG and posts a findseries request whose relist array fills the adapter.
 * Tapping a row, the search-all row or the back button goes to the host through three listener
 * interfaces, all checked once in onActivityCreated. m_ModelsItem is read by the row renderer, the
 * search-all click and the request, so they assume a brand has already been pushed.
 */
package com.lanvatra.b2b.fragment;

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

/**
 * Nav 抽屉的车系
 */
public class DrawerCarsListFragment extends Fragment {
    /**
     * Used as the log tag and as the request tag in loadData, which is what the update listener's
     * cancel(TAG) call matches on.
     */
    public static final String TAG = "DrawerCarsListFragment";

    /**
     * Host activity, set in onActivityCreated; each of the three listener fields below holds this
     * same object, cast to a different interface.
     */
    private SearchResultActivity m_Context;

    private QuickAdapter<DrawerCars> m_Adapter;
    /**
     * Series parsed from the last response; set back to null by clearAdapter, so null means
     * nothing is loaded.
     */
    private List<DrawerCars> m_DatasList;

    private OnDrawerCarsListFragmentSearchAllListener m_SearchAllListener;
    private OnDrawerCarsListFragmentChangeListener m_Listener;
    private OnDrawerCarsListFragmentBackListener m_BackListener;

    /**
     * Brand last pushed by the host; null until the first push.
     */
    private ModelsItem m_ModelsItem;

    private ListView listview_cars;

    private LinearLayout drawer_brand_searchall;

    private TextView textview_title;
    private Button btnBack;

    /**
     * Takes no arguments and sets no Bundle, because the brand arrives later through the host's
     * update listener.
     */
    public static DrawerCarsListFragment newInstance() {
        DrawerCarsListFragment fragment = new DrawerCarsListFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_drawer_carslist, container, false);
        btnBack = (Button) view.findViewById(R.id.btnBack);
        textview_title = (TextView) view.findViewById(R.id.textview_title);
        drawer_brand_searchall = (LinearLayout) view.findViewById(R.id.drawer_brand_searchall);
        listview_cars = (ListView) view.findViewById(R.id.listview_cars);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws ClassCastException for any other host activity, before any listener is
        // registered or checked.
        m_Context = (SearchResultActivity) getActivity();

        /**
         * 接收所选的品牌
         */
        m_Context.setOnDrawerCarsListFragmentUpdateListener(new SearchResultActivity.OnDrawerCarsListFragmentUpdateListener() {
            @Override
            public void onDrawerCarsListFragmentUpdateListener(ModelsItem modelsItem) {
                Logg.d("所选车品牌", modelsItem.toString());
                // Each brand from the host replaces the previous one and starts a new series
                // request. The title changes at once, before the response arrives, and the previous
                // brand's series and a request still on its way for them are dropped.
                m_ModelsItem = modelsItem;
                textview_title.setText(m_ModelsItem.getBrandName());
                clearAdapter();
                VolleyManager.newInstance().cancel(TAG);
                loadData();
            }
        });

        // Each of the three checks throws at once when the host lacks that interface, so a host
        // wired without one fails as the fragment starts, not on the first tap.
        if (m_Context instanceof OnDrawerCarsListFragmentChangeListener) {
            m_Listener = (OnDrawerCarsListFragmentChangeListener) m_Context;
        } else {
            throw new RuntimeException(m_Context.toString()
                    + " must implement OnDrawerCarsListFragmentChangeListener");
        }

        if (m_Context instanceof OnDrawerCarsListFragmentBackListener) {
            m_BackListener = (OnDrawerCarsListFragmentBackListener) m_Context;
        } else {
            throw new RuntimeException(m_Context.toString()
                    + " must implement OnDrawerCarsListFragmentBackListener");
        }

        if (m_Context instanceof OnDrawerCarsListFragmentSearchAllListener) {
            m_SearchAllListener = (OnDrawerCarsListFragmentSearchAllListener) m_Context;
        } else {
            throw new RuntimeException(m_Context.toString()
                    + " must implement OnDrawerCarsListFragmentSearchAllListener");
        }

        // The adapter needs the activity as its context, so it can only be built here, after
        // m_Context is set.
        initView();
    }

    /**
     * 初始View
     */
    private void initView() {
        // Each row joins brand name and series name with no separator, e.g. brand "A" and series
        // "B3" show as "AB3"; convert reads m_ModelsItem when a row is drawn, not when it was
        // loaded.
        m_Adapter = new QuickAdapter<DrawerCars>(m_Context, R.layout.layout_lvitem_textview) {
            @Override
            protected void convert(BaseAdapterHelper helper, DrawerCars item) {
                helper.setText(R.id.textview, m_ModelsItem.getBrandName() + item.getName());
            }
        };

        listview_cars.setDrawingCacheEnabled(true);
        listview_cars.setAdapter(m_Adapter);
        listview_cars.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter, so the cast matches the adapter's type; a null
                // item is skipped and never reaches the host.
                DrawerCars drawerCars = (DrawerCars) parent.getItemAtPosition(position);
                if (drawerCars != null && m_Listener != null)
                    m_Listener.onDrawerCarsListFragmentChangeListener(drawerCars);
            }
        });

        // Search-all sends a CarSearchAll holding only the brand name, with year and capa set to
        // empty strings rather than left null.
        drawer_brand_searchall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (m_SearchAllListener != null) {
                    CarSearchAll searchAll = new CarSearchAll();
                    searchAll.carAllName = m_ModelsItem.getBrandName();
                    searchAll.year = "";
                    searchAll.capa = "";
                    m_SearchAllListener.onDrawerCarsListFragmentSearchAllListener(searchAll);
                }
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_BackListener != null) m_BackListener.onDrawerCarsListFragmentBackListener();
            }
        });
    }

    /**
     * 清空Adapter
     */
    private void clearAdapter() {
        // Calling this twice in a row, or before initView has built the adapter, does nothing more
        // than the first call.
        if (m_DatasList != null) {
            m_DatasList.clear();
            m_DatasList = null;
        }
        if (m_Adapter != null) {
            m_Adapter.clear();
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Posts invk=findseries with the brand id as req; concatenating with "" turns whatever
        // getId returns into its string form, e.g. 12 becomes "12".
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("invk","findseries");
        params.put("req", m_ModelsItem.getId()+"");

        VolleyManager.newInstance().GsonPostRequest(
                TAG,
                params,
                HttpCommon.GOODS_SEARCH_URL,
                JSONObject.class,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Logg.v(TAG, "Drawer车系: " + jsonObject.toString());
                        try {
                            // Emptying first means the adapter holds only this response's rows;
                            // the later clearAdapter calls in the empty and failure branches just
                            // keep it empty.
                            clearAdapter();
                            JSONArray listArray = jsonObject.getJSONArray("relist");
                            // A missing relist (null) and an empty array end the same way: an
                            // empty list and no message.
                            if (listArray != null && listArray.size() > 0) {
                                m_DatasList = JSONArray.parseArray(listArray.toString(), DrawerCars.class);
                                if (m_DatasList != null && m_DatasList.size() > 0) {
                                    // The parsed series are appended to the adapter that was
                                    // emptied at the start of this response.
                                    m_Adapter.addAll(m_DatasList);
                                } else {
                                    clearAdapter();
                                }
                            } else {
                                clearAdapter();
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only printed to the stack trace; the list stays
                            // empty and no toast is shown.
                            e.printStackTrace();
                            clearAdapter();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A network failure only shows a toast. Rows from the previous brand are
                        // already gone.
                        Toast.makeText(m_Context, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    public interface OnDrawerCarsListFragmentChangeListener {
        void onDrawerCarsListFragmentChangeListener(DrawerCars drawerCars);
    }

    public interface OnDrawerCarsListFragmentBackListener {
        void onDrawerCarsListFragmentBackListener();
    }

    public interface OnDrawerCarsListFragmentSearchAllListener {
        void onDrawerCarsListFragmentSearchAllListener(CarSearchAll searchAll);
    }
}
