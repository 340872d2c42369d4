/*
 * Lists the car models of one series and lets the user narrow them by model year and engine
 * capacity before searching. The parent CarsFragment drives it: onActivityCreated registers an
 * update listener on the parent, and each call to that listener resets both filters, sets the
 * title to brand name plus series name and calls loadData. loadData posts a findmodels request,
 * and its response fills the list and keeps the parsed detail, which supplies the options for the
 * year and capacity popups. Picking an option reloads the list with the new condition. Tapping a
 * row saves it to car history and opens SearchResultActivity, the search-all bar opens that screen
 * for the whole series, and the back button hands control back to the parent.
 */
package com.lanvatra.b2b.fragment;

import android.content.Intent;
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
import com.lanvatra.b2b.activity.MainActivity;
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

public class MainDrawerCarsListDetailFragment extends Fragment implements View.OnClickListener {

    /**
     * Also passed as the request tag to VolleyManager in loadData; the series list fragment uses
     * the same string.
     */
    public static final String TAG = "DrawerCarsListFragment";

    private MainActivity m_Context;

    private Button btnBack;
    private TextView textview_title;
    private LinearLayout layout_searchall;
    private LinearLayout layout_popupAnchor;
    private ListView listview_cars;

    private TextView textview_capa, textview_year;

    /**
     * Brand chosen in the parent; here only its brand name is used, to build the title.
     */
    private ModelsItem m_ModelsItem;
    /**
     * Series whose id goes into every findmodels request; the update listener sets it before the
     * first load.
     */
    private DrawerCars m_DrawerCars;
    /**
     * Parsed relist of the latest response and the source of the year and capacity options; it is
     * null after clearAdapter, and then the popups show an empty grid.
     */
    private DrawerCarsDetail m_Detail;

    private CarsFragment m_ParentFragment;

    private OnMainDrawerCarsListDetailBackListener m_BackListener;
    private List<ServicelistItem> m_DatasList;
    private QuickAdapter<ServicelistItem> m_Adapter;

    /**
     * Brand name followed directly by series name, with no separator.
     */
    private String m_Title;
    /**
     * Selected year and capacity; an empty string means no filter, and both reset to empty
     * whenever the parent sends a new series.
     */
    private String m_Year;
    private String m_Capa;

    public MainDrawerCarsListDetailFragment() {
        // Required empty public constructor
    }

    public static MainDrawerCarsListDetailFragment newInstance() {
        MainDrawerCarsListDetailFragment fragment = new MainDrawerCarsListDetailFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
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
        // These casts throw ClassCastException unless the host is MainActivity and the parent is a
        // CarsFragment.
        m_Context = (MainActivity) getActivity();
        m_ParentFragment = (CarsFragment) getParentFragment();
        m_ParentFragment.setOnMainDrawerCarsListDetailFragmentUpdateListener(new CarsFragment.OnMainDrawerCarsListDetailFragmentUpdateListener() {
            @Override
            public void onMainDrawerCarsListDetailFragmentUpdateListener(ModelsItem item, DrawerCars drawerCars) {
                // Each new series puts both labels back to their all-years and all-capacities
                // texts in black, the unselected look, so the reload below runs with no condition.
                m_Year = "";
                m_Capa = "";
                textview_year.setText("全部年款");
                textview_year.setTextColor(m_Context.getResources().getColor(R.color.text_color_black));
                textview_capa.setText("全部排量");
                textview_capa.setTextColor(m_Context.getResources().getColor(R.color.text_color_black));

                m_ModelsItem = item;
                m_DrawerCars = drawerCars;
                m_Title = m_ModelsItem.getBrandName() + m_DrawerCars.getName();
                textview_title.setText(m_Title);
                loadData();
            }
        });
        // Besides being a CarsFragment, the parent must implement the back listener, or the
        // fragment fails while it is being created.
        if (!(m_ParentFragment instanceof OnMainDrawerCarsListDetailBackListener)) {
            throw new RuntimeException(m_ParentFragment.toString() +
                    " must implement OnMainDrawerCarsListDetailBackListener");
        }
        m_BackListener = (OnMainDrawerCarsListDetailBackListener) m_ParentFragment;
        // Runs last because the row click handler it installs uses m_Context.
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                if (m_BackListener != null) {
                    m_BackListener.onMainDrawerCarsListDetailBackListener();
                }
                break;
            case R.id.textview_year:
                showPopupWindow(true);
                break;
            case R.id.textview_capa:
                showPopupWindow(false);
                break;
            case R.id.layout_searchall:
                CarSearchAll carSearchAll = new CarSearchAll();

                // keyName gets the title plus any chosen filters: title "AB" with year "Y" and no
                // capacity gives "ABY". carAllName stays the bare title, and the filters travel
                // separately in year and capa.
                String tempName = m_Title;
                if (!TextUtils.isEmpty(m_Year)) {
                    tempName = tempName + m_Year;
                }
                if (!TextUtils.isEmpty(m_Capa)) {
                    tempName = tempName + m_Capa;
                }

                carSearchAll.carAllName = m_Title;
                carSearchAll.year = m_Year;
                carSearchAll.capa = m_Capa;

                Intent intent = new Intent(m_Context, SearchResultActivity.class);
                intent.putExtra("carSearchAll", carSearchAll);
                intent.putExtra("searchType", "CarAllSearch");
                intent.putExtra("keyName", tempName);
                intent.putExtra("isconfirm", "0");

                m_Context.startActivity(intent);
                break;
        }
    }

    /**
     * Builds a new dropdown under the anchor on each call, as wide as the anchor. It lists the
     * years when isYear is true and the capacities otherwise.
     */
    private void showPopupWindow(final boolean isYear) {

        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_popupwindow, null);

        final PopupWindow popupWindow = new PopupWindow(contentView,
                layout_popupAnchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that, with outside touch enabled, a tap outside the
        // popup closes it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.update();
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(layout_popupAnchor);
        } else {
            popupWindow.dismiss();
        }

        GridView gridview = (GridView) contentView.findViewById(R.id.gridview);
        QuickAdapter<String> gridAdapter = new QuickAdapter<String>(getActivity(), R.layout.layout_textview) {
            @Override
            protected void convert(BaseAdapterHelper helper, String item) {
                helper.setText(R.id.textview, item);
            }
        };
        if (isYear) {
            // With no loaded detail, or a null or empty option list, the grid is shown with no
            // items.
            if (m_Detail != null) {
                List<String> yearList = m_Detail.getCondition().getYear();
                if (yearList == null || yearList.size() <= 0) {

                } else {
                    gridAdapter.addAll(yearList);
                }
            }
        } else {
            if (m_Detail != null) {
                List<String> capaList = m_Detail.getCondition().getCapa();
                if (capaList == null || capaList.size() <= 0) {

                } else {
                    gridAdapter.addAll(capaList);
                }
            }
        }

        gridview.setAdapter(gridAdapter);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // A pick stores the value in the matching filter, turns its label yellow to mark it
            // active, closes the popup and reloads the models with the new condition.
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
                popupWindow.dismiss();
                loadData();
            }
        });
    }

    /**
     * Rows show the model name. Tapping one first copies the current filters onto the item, so the
     * history record and the search both carry the year and capacity chosen at that moment.
     */
    private void initView() {
        m_Adapter = new QuickAdapter<ServicelistItem>(getActivity(), R.layout.layout_lvitem_textview) {
            @Override
            protected void convert(BaseAdapterHelper helper, ServicelistItem item) {
                helper.setText(R.id.textview, item.getModelName());
            }
        };

        listview_cars.setDrawingCacheEnabled(true);
        listview_cars.setAdapter(m_Adapter);
        listview_cars.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final ServicelistItem item = (ServicelistItem) parent.getItemAtPosition(position);
                if (item != null) {
                    item.setYear(m_Year);
                    item.setCapa(m_Capa);

                    // A new DAO is made on each tap; the history record copies the item's id, data
                    // code, name, year and capacity.
                    CarsHistoryDao carsHistoryDao = new CarsHistoryDao(m_Context);
                    CarsHistory carsHistory = new CarsHistory();
                    carsHistory.setCarid(item.getId());
                    carsHistory.setDatacode(item.getDataCode());
                    carsHistory.setModelname(item.getModelName());
                    carsHistory.setYear(item.getYear());
                    carsHistory.setCapa(item.getCapa());
                    carsHistoryDao.add(carsHistory);

                    Intent intent = new Intent(m_Context, SearchResultActivity.class);
                    intent.putExtra("carItem", item);
                    intent.putExtra("searchType", "CarItemSearch");
                    intent.putExtra("keyName", item.getModelName());
                    intent.putExtra("isconfirm", "0");

                    m_Context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Drops the parsed detail, so the popups lose their options, and empties the rows; m_DatasList
     * itself is left untouched.
     */
    private void clearAdapter() {
        if (m_Detail != null) {
            m_Detail = null;
        }

        if (m_Adapter != null) {
            m_Adapter.clear();
        }
    }

    /**
     * Builds a JSON request with type "0", the series id and, when a filter is set, a condition
     * string. Year "Y" with capacity "C" gives "Y-C", a single filter gives just its value, and no
     * filter leaves the key out. The JSON goes in req beside invk=findmodels.
     */
    private void loadData() {
        HashMap<String, String> params = new HashMap<String, String>();

        HashMap<String, Object> reqMap = new HashMap<String, Object>();
        reqMap.put("type", "0");
        reqMap.put("id", "" + m_DrawerCars.getId());
        if (!TextUtils.isEmpty(m_Year) && !TextUtils.isEmpty(m_Capa)) {
            reqMap.put("condition", m_Year + "-" + m_Capa);
        } else if (!TextUtils.isEmpty(m_Year)) {
            reqMap.put("condition", m_Year);
        } else if (!TextUtils.isEmpty(m_Capa)) {
            reqMap.put("condition", m_Capa);
        }
        String reqStr = JSON.toJSONString(reqMap);

        params.put("invk", "findmodels");
        params.put("req", reqStr);

        VolleyManager.newInstance().GsonPostRequest(TAG, params, HttpCommon.GOODS_SEARCH_URL, JSONObject.class,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Logg.v("车型列表 ::: ", jsonObject.toString());
                        try {
                            // Old rows and options are cleared first, so each response fully
                            // replaces the previous one. A missing relist, an unparsable body or
                            // an empty service list all leave the list empty.
                            clearAdapter();
                            JSONObject relist = jsonObject.getJSONObject("relist");
                            if (relist == null) {
                                clearAdapter();
                            } else {
                                m_Detail = JSON.parseObject(relist.toString(), DrawerCarsDetail.class);
                                if (m_Detail != null) {
                                    m_DatasList = m_Detail.getServicelist();
                                    if (m_DatasList != null && m_DatasList.size() > 0) {
                                        m_Adapter.addAll(m_DatasList);
                                    } else {
                                        m_Adapter.clear();
                                    }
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
                        // On a network error only a toast is shown, and the rows from the previous
                        // load stay on screen. The screen's activity is kept, as the fragment may be
                        // gone by now.
                        Toast.makeText(m_Context, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Implemented by the parent, which is called to leave this screen when the back button is
     * tapped.
     */
    public interface OnMainDrawerCarsListDetailBackListener {
        void onMainDrawerCarsListDetailBackListener();
    }
}
