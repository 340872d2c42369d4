/*
 * Shows the car models of one series in the drawer, with optional year and displacement filters.
 * The host activity supplies a ModelsItem and DrawerCars through an update callback registered in
 * onActivityCreated. That callback resets both filters, sets the title and calls loadData.
 * loadData posts a findmodels request and stores the parsed response in m_Detail, which also feeds
 * the year and displacement popups. Picking a popup value updates m_Year or m_Capa and reloads.
 * Tapping a model saves it to the history DAO and hands it to the host. The back and search-all
 * taps are forwarded to the host through their own listener interfaces.
 */
package com.lanvatra.b2b.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.activity.SearchResultActivity;
import com.lanvatra.b2b.db.dao.CarsHistoryDao;
import com.lanvatra.b2b.db.entiry.CarsHistory;
import com.lanvatra.b2b.http.HttpCommon;
import com.lanvatra.b2b.http.VolleyManager;
import com.lanvatra.b2b.model.CarSearchAll;
import com.lanvatra.b2b.model.DrawerCars;
import com.lanvatra.b2b.model.DrawerCarsDetail;
import com.lanvatra.b2b.model.ModelsItem;
import com.lanvatra.b2b.model.ServicelistItem;
import com.lanvatra.b2b.ui.quickadapter.BaseAdapterHelper;
import com.lanvatra.b2b.ui.quickadapter.QuickAdapter;
import com.lanvatra.b2b.utils.Logg;

import java.util.HashMap;
import java.util.List;

public class DrawerCarsListDetailFragment extends Fragment implements View.OnClickListener {

    private SearchResultActivity m_Context;
    /**
     * Also passed as the request tag in loadData.
     */
    public static final String TAG = "DrawerCarsListFragment";
    private Button btnBack;
    private TextView textview_title;
    /**
     * layout_popupAnchor sets the popup width and is the view the popups drop down below.
     */
    private LinearLayout layout_searchall, layout_popupAnchor;
    private ListView listview_cars;
    private TextView textview_capa, textview_year;

    //抽屉车型选择
    private OnDrawerCarsListDetailChooseListener m_Listener;
    //返回上一级
    private OnDrawerCarsListDetailBackListener m_BackListener;

    //快速查询所有的车
    private OnDrawerCarsListDetailSearchAllListener m_SearchAllListener;

    /**
     * Created once in initView and cleared and refilled on every response.
     */
    private QuickAdapter<ServicelistItem> m_Adapter;
    private ModelsItem m_ModelsItem;
    private DrawerCars m_DrawerCars;
    /**
     * The most recently parsed response, holding the model list and the year and displacement
     * options. It stays null until the first successful response, so popups opened before then are
     * empty.
     */
    private DrawerCarsDetail m_Detail;

    /**
     * An empty or null value means that filter is not applied. Both start null and become empty
     * strings when the host sends a series.
     */
    private String m_Year, m_Capa;
    /**
     * The brand name and series name joined with no separator. It is shown as the title and sent
     * with search-all.
     */
    private String m_Title;

    private List<ServicelistItem> m_DatasList;

    public static DrawerCarsListDetailFragment newInstance() {
        DrawerCarsListDetailFragment fragment = new DrawerCarsListDetailFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_drawer_carslistdetail, container, false);
        btnBack = (Button) view.findViewById(R.id.btnBack);
        textview_title = (TextView) view.findViewById(R.id.textview_title);
        layout_searchall = (LinearLayout) view.findViewById(R.id.layout_searchall);
        layout_popupAnchor = (LinearLayout) view.findViewById(R.id.layout_popupAnchor);
        listview_cars = (ListView) view.findViewById(R.id.listview_cars);
        textview_capa = (TextView) view.findViewById(R.id.textview_capa);
        textview_year = (TextView) view.findViewById(R.id.textview_year);

        btnBack.setOnClickListener(this);
        layout_searchall.setOnClickListener(this);
        textview_capa.setOnClickListener(this);
        textview_year.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        m_Context = (SearchResultActivity) getActivity();
        // The three host interfaces are checked in turn, and the first one missing throws.
        if (!(m_Context instanceof OnDrawerCarsListDetailChooseListener)) {
            throw new RuntimeException(m_Context.toString() + " must implement OnDrawerCarsListFragmentChangeListener");
        }
        m_Listener = m_Context;

        if (!(m_Context instanceof OnDrawerCarsListDetailBackListener)) {
            throw new RuntimeException(m_Context.toString() + " must implement OnDrawerCarsListDetailBackListener");
        }

        m_BackListener = m_Context;

        if (!(m_Context instanceof OnDrawerCarsListDetailSearchAllListener)) {
            throw new RuntimeException(m_Context.toString() + " must implement OnDrawerCarsListDetailSearchAllListener");
        }
        m_SearchAllListener = m_Context;

        // This callback is the only place m_DrawerCars is set, so no request is made until the
        // host sends a series.
        m_Context.setOnDrawerCarsListDetailFragmentUpdateListener(new SearchResultActivity.OnDrawerCarsListDetailFragmentUpdateListener() {
            @Override
            public void onDrawerCarsListDetailFragmentUpdateListener(ModelsItem modelsItem, DrawerCars drawerCars) {
                // Clears the filters so a previous series' year or displacement is not sent with
                // the new series' request.
                m_Year = "";
                m_Capa = "";
                textview_year.setText("全部年款");
                textview_year.setTextColor(m_Context.getResources().getColor(R.color.text_color_black));
                textview_capa.setText("全部排量");
                textview_capa.setTextColor(m_Context.getResources().getColor(R.color.text_color_black));

                m_ModelsItem = modelsItem;
                m_DrawerCars = drawerCars;
                m_Title = m_ModelsItem.getBrandName() + m_DrawerCars.getName();

                textview_title.setText(m_Title);

                loadData();
            }
        });

        // Runs after the callback is registered and builds the list adapter, which the first
        // response fills.
        initView();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                if (m_BackListener != null) {
                    m_BackListener.onDrawerCarsListDetailBackListener();
                }
                break;
            case R.id.textview_year:
                // true selects the year popup, false the displacement popup.
                showPopupWindow(true);
                break;
            case R.id.textview_capa:
                showPopupWindow(false);
                break;
            case R.id.layout_searchall:
                if (m_SearchAllListener != null) {
                    // Carries the current title and filters. Before the host has sent a series,
                    // the title and filters are still null.
                    CarSearchAll obj = new CarSearchAll();
                    obj.carAllName = m_Title;
                    obj.year = m_Year;
                    obj.capa = m_Capa;
                    m_SearchAllListener.onDrawerCarsListDetailSearchAllListener(obj);
                }
                break;
        }
    }

    private void showPopupWindow(final boolean isYear) {
        View contentView = LayoutInflater.from(m_Context).inflate(R.layout.layout_popupwindow, null);
        // The popup is as wide as the anchor, and the true focusable flag lets it take touches and
        // key events.
        final PopupWindow popupWindow = new PopupWindow(contentView, layout_popupAnchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Gives the window a background so touches outside it dismiss it, which older platform
        // versions require.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.update();
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(layout_popupAnchor);
        } else {
            popupWindow.dismiss();
        }
        // The grid is filled after the window is shown, and the adapter set below still populates
        // it.
        GridView gridview = (GridView) contentView.findViewById(R.id.gridview);
        QuickAdapter<String> gridAdapter = new QuickAdapter<String>(m_Context, R.layout.layout_textview) {
            @Override
            protected void convert(BaseAdapterHelper helper, String item) {
                helper.setText(R.id.textview, item);
            }
        };
        //设置数据
        if (isYear) {
            //年款
            if (m_Detail != null) {
                // Options come from the last response, so they always match the series and filters
                // that response was loaded with.
                List<String> yearList = m_Detail.getCondition().getYear();
                if (yearList != null && yearList.size() > 0) {
                    gridAdapter.addAll(yearList);
                }
            }
        } else {
            //排量
            if (m_Detail != null) {
                List<String> capaList = m_Detail.getCondition().getCapa();
                if (capaList != null && capaList.size() > 0) {
                    gridAdapter.addAll(capaList);
                }
            }
        }

        gridview.setAdapter(gridAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen value becomes the active filter, and the label switches to the
                // highlight color to show a filter is set.
                String item = (String) parent.getItemAtPosition(position);
                if (isYear) {
                    m_Year = item;
                    textview_year.setText(item);
                    textview_year.setTextColor(m_Context.getResources().getColor(R.color.home_header_bg_yellow));
                } else {
                    m_Capa = item;
                    textview_capa.setText(item);
                    textview_capa.setTextColor(m_Context.getResources().getColor(R.color.home_header_bg_yellow));
                }

                //刷新
                popupWindow.dismiss();
                loadData();
            }
        });
    }

    private void initView() {
        m_Adapter = new QuickAdapter<ServicelistItem>(m_Context, R.layout.layout_lvitem_textview) {
            @Override
            protected void convert(BaseAdapterHelper helper, ServicelistItem item) {
                helper.setText(R.id.textview, item.getModelName());
            }
        };

        // Enables the list's drawing cache.
        listview_cars.setDrawingCacheEnabled(true);
        listview_cars.setAdapter(m_Adapter);

        listview_cars.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Returns the ServicelistItem the adapter holds at that position.
                ServicelistItem car = (ServicelistItem) parent.getItemAtPosition(position);
                if (car != null) {
                    if (m_Listener != null) {
                        // Stamps the current filters on the model, so both the history record and
                        // the host receive the year and displacement that were in effect.
                        car.setYear(m_Year);
                        car.setCapa(m_Capa);
                        //添加到历史数据库
                        CarsHistoryDao carsHistoryDao = new CarsHistoryDao(m_Context);
                        CarsHistory carsHistory = new CarsHistory();
                        carsHistory.setCarid(car.getId());
                        carsHistory.setDatacode(car.getDataCode());
                        carsHistory.setModelname(car.getModelName());
                        carsHistory.setYear(car.getYear());
                        carsHistory.setCapa(car.getCapa());
                        // The history record is written before the host is notified. The history
                        // tab's next visible-hint refresh then includes this model.
                        carsHistoryDao.add(carsHistory);

                        m_Listener.onDrawerCarsListDetailChooseListener(car);
                    }
                }
            }
        });
    }

    /**
     * Guarded because the adapter exists only after initView.
     */
    private void clearAdapter() {
        if (m_Adapter != null) {
            m_Adapter.clear();
        }
    }

    public interface OnDrawerCarsListDetailChooseListener {
        void onDrawerCarsListDetailChooseListener(ServicelistItem item);
    }

    public interface OnDrawerCarsListDetailSearchAllListener {
        void onDrawerCarsListDetailSearchAllListener(CarSearchAll obj);
    }

    public interface OnDrawerCarsListDetailBackListener {
        void onDrawerCarsListDetailBackListener();
    }

    private void loadData() {
        // The form fields are invk, which names the call, and req, which carries the JSON request.
        HashMap<String, String> params = new HashMap<String, String>();
        //condition: 年款-排量，或只传已选的一项
        HashMap<String, Object> reqMap = new HashMap<String, Object>();
        reqMap.put("type", "0");
        // The series id is sent as a string, and loadData requires m_DrawerCars to be set already.
        reqMap.put("id", m_DrawerCars.getId() + "");
        // With year "2015" and displacement "1.6L" the condition is "2015-1.6L". With only one
        // filter set, that value is sent alone. With neither set, the condition key is omitted.
        if (!TextUtils.isEmpty(m_Year) && !TextUtils.isEmpty(m_Capa)) {
            reqMap.put("condition", m_Year + "-" + m_Capa);
        } else if (!TextUtils.isEmpty(m_Year) && TextUtils.isEmpty(m_Capa)) {
            reqMap.put("condition", m_Year);
        } else if (TextUtils.isEmpty(m_Year) && !TextUtils.isEmpty(m_Capa)) {
            reqMap.put("condition", m_Capa);
        }
        // Serializes the map with fastjson into the req string, for example
        // {"type":"0","id":"12"}.
        String reqStr = JSON.toJSONString(reqMap);
        params.put("invk", "findmodels");
        params.put("req", reqStr);
        VolleyManager.newInstance().GsonPostRequest(TAG, params, HttpCommon.GOODS_SEARCH_URL, JSONObject.class, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Logg.v("车型列表 ::: ", jsonObject.toString());
                try {
                    // Clearing first means a response without relist leaves the list empty instead
                    // of showing the previous models.
                    clearAdapter();
                    JSONObject relist = jsonObject.getJSONObject("relist");
                    if (relist != null) {
                        // Replacing m_Detail updates the popup options to match the latest
                        // filters.
                        m_Detail = JSON.parseObject(relist.toString(), DrawerCarsDetail.class);
                        if (m_Detail != null) {
                            m_DatasList = m_Detail.getServicelist();
                            if (m_DatasList != null && m_DatasList.size() > 0) {
                                m_Adapter.addAll(m_DatasList);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // On a parse error the list is emptied, and m_Detail keeps whatever value it
                    // held before.
                    e.printStackTrace();
                    clearAdapter();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any Volley error shows the no-network toast and leaves the current list and
                // m_Detail unchanged.
                Toast.makeText(m_Context, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
            }
        });
    }


}
