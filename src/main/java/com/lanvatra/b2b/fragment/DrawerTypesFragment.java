/*
 * Drives the category panel of the search drawer in one of two modes chosen by the hosting
 * SearchResultActivity. In global search it posts the activity's current search parameters as a
 * goods-class search and shows the returned categories in an expandable list. Otherwise it hides
 * that list and shows a tab strip over three child fragments. The activity pushes brand and car
 * changes through an update listener, which stores them and calls loadData again. Each response
 * fills m_DataList and m_Type, which resetView and the group click handler then read. The host
 * must implement both listener interfaces, or onAttach and onActivityCreated throw.
 */
package com.lanvatra.b2b.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.activity.SearchResultActivity;
import com.lanvatra.b2b.adapter.DrawerTypesAdapter;
import com.lanvatra.b2b.http.HttpCommon;
import com.lanvatra.b2b.http.VolleyManager;
import com.lanvatra.b2b.model.CarSearchAll;
import com.lanvatra.b2b.model.DrawerBrandItem;
import com.lanvatra.b2b.model.DrawerTypesItem;
import com.lanvatra.b2b.model.ServicelistItem;
import com.lanvatra.b2b.ui.PagerSlidingTabStrip;
import com.lanvatra.b2b.utils.Logg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 侧滑栏，分类
 */
public class DrawerTypesFragment extends Fragment {
    /**
     * Also passed to VolleyManager as the request tag for loadData's search.
     */
    public static final String TAG = "DrawerTypesFragment";
    private DrawerTypesAdapter m_Adapter;
    private List<DrawerTypesItem> m_DataList;
    private SearchResultActivity m_Context;
    private LinearLayout layout_drawertypetitle;
    private TextView textview_drawertypetitle;
    private LinearLayout drawer_findall;
    private ExpandableListView exlistview_drawertypes;
    private RelativeLayout layout_progress;
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private OnTypesFragmentInteractionListener m_InteractionListener;
    private OnDrawerTypesGroupInteractionListener m_GroupListener;

    private String m_KeyWord;
    private String m_Isconfirm;
    private String m_TypeId;
    private String m_CarId;
    private String m_BrandId;

    /**
     * Set from relist.type in each response; when it is "3", a group click is handed to the host
     * and the group does not expand.
     */
    private String m_Type; //种类
    /**
     * Set only by the update listener and not cleared by loadData, so each brand keeps adding a
     * brandId condition to every later request.
     */
    private ArrayList<DrawerBrandItem> m_BrandList;
    private CarSearchAll m_CarSearchAll;
    private ServicelistItem m_Car;

    /**
     * Tab titles, in the order TypesPagerAdapter.getItem builds the pages: 0 通用件, 1 易损件, 2 全车件. Keep
     * both in step.
     */
    private static String[] TITLES;

    static {
        TITLES = new String[]{"通用件", "易损件", "全车件"};
    }

    /**
     * 标识当前是否为全局搜索
     */
    private boolean isGlobalSearch = true; //全局搜索

    /**
     * Only inflates and binds views; which ones are visible is decided in onActivityCreated, once
     * the activity can report the search mode.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_drawer_types, container, false);

        tabs = (PagerSlidingTabStrip) view.findViewById(R.id.drawer_tabstrip);
        pager = (ViewPager) view.findViewById(R.id.drawer_viewpader);

        drawer_findall = (LinearLayout) view.findViewById(R.id.drawer_findall);
        exlistview_drawertypes = (ExpandableListView) view.findViewById(R.id.exlistview_drawertypes);
        layout_drawertypetitle = (LinearLayout) view.findViewById(R.id.layout_drawertypetitle);
        layout_progress = (RelativeLayout) view.findViewById(R.id.layout_progress);
        return view;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast runs before the instanceof check, so a host that is not a SearchResultActivity
        // fails here with ClassCastException rather than with the message below.
        m_Context = (SearchResultActivity) getActivity();
        if (!(m_Context instanceof OnDrawerTypesGroupInteractionListener)) {
            throw new RuntimeException(
                    m_Context.toString() + " must implement OnDrawerTypesGroupInteractionListener");
        }
        m_GroupListener = m_Context;
        // Read once, so the layout mode stays fixed for this view even if the activity's flag
        // changes later.
        isGlobalSearch = m_Context.isGlobalSearch();

        // 如果不是全局搜索
        if (!isGlobalSearch) {
            tabs.setVisibility(View.VISIBLE);
            pager.setVisibility(View.VISIBLE);
            layout_drawertypetitle.setVisibility(View.GONE);
            drawer_findall.setVisibility(View.GONE);
            exlistview_drawertypes.setVisibility(View.GONE);

            // Uses the child fragment manager so the three pages are owned by this fragment and
            // not by the activity.
            FragmentPagerAdapter adapter = new TypesPagerAdapter(getChildFragmentManager());

            pager.setAdapter(adapter);

            // Converts 4dp to pixels for the current screen; at a density of 2.0 this gives 8px.
            final int pageMargin = (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
            pager.setPageMargin(pageMargin);

            // The strip takes its titles and page count from the pager's adapter, so the adapter
            // must be set first.
            tabs.setViewPager(pager);
        } else {
            tabs.setVisibility(View.GONE);
            pager.setVisibility(View.GONE);

            layout_drawertypetitle.setVisibility(View.VISIBLE);
            drawer_findall.setVisibility(View.VISIBLE);
            exlistview_drawertypes.setVisibility(View.VISIBLE);
            loadData();
        }

        // Registered in both modes. loadData re-reads m_CarId, m_Car and m_CarSearchAll from the
        // activity's search params, so of the values set here only m_BrandList reaches the request
        // unchanged.
        m_Context.setOnDrawerTypesFragmentUpdateListener(
                new SearchResultActivity.OnDrawerTypesFragmentUpdateListener() {
                    @Override public void onDrawerTypesFragmentUpdateListener(ArrayList<DrawerBrandItem> brandList,
                            ServicelistItem car, CarSearchAll carAll) {
                        m_BrandList = brandList;
                        m_Car = null;
                        m_CarSearchAll = null;
                        // car and carAll are checked independently, so both can be set at once.
                        if (car != null) {
                            m_CarId = "";
                            m_Car = car;
                        }
                        if (carAll != null) {
                            m_CarId = "";
                            m_CarSearchAll = carAll;
                        }
                        loadData();
                    }
                });

        drawer_findall.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // m_InteractionListener is assigned in onAttach, which runs before this listener
                // can fire.
                m_InteractionListener.onTypesFragmentInteraction();
            }
        });
    }

    /**
     * Builds a fresh adapter on every successful load and re-attaches the click and expand
     * listeners to the new data.
     */
    private void resetView() {
        m_Adapter = new DrawerTypesAdapter(m_Context, m_DataList, m_Type);
        exlistview_drawertypes.setAdapter(m_Adapter);

        exlistview_drawertypes.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                boolean isGoodsgroup = false;
                // Returning true consumes the click so the group does not expand; for any other
                // type, returning false lets the list expand the group normally.
                if ("3".equals(m_Type)) {
                    DrawerTypesItem item = m_DataList.get(groupPosition);
                    if (m_GroupListener != null && item != null) {
                        m_GroupListener.onDrawerTypesGroupInteractionListener(item);
                    }
                    isGoodsgroup = true;
                }
                return isGoodsgroup;
            }
        });

        exlistview_drawertypes.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override public void onGroupExpand(int groupPosition) {
                // Collapses every other group, so at most one group is open at a time.
                for (int i = 0; i < m_Adapter.getGroupCount(); i++) {
                    if (groupPosition != i) {
                        exlistview_drawertypes.collapseGroup(i);
                    }
                }
            }
        });
    }

    @Override public void onAttach(Activity context) {
        super.onAttach(context);
        if (!(context instanceof OnTypesFragmentInteractionListener)) {
            throw new RuntimeException(
                    context.toString() + " must implement OnTypesFragmentInteractionListener");
        }
        // Kept for the "find all" row click set in onActivityCreated.
        m_InteractionListener = (OnTypesFragmentInteractionListener) context;
    }

    /**
     * Acts only once resetView has created an adapter, so an empty or failed response before the
     * first successful load leaves the list as it is.
     */
    private void clearAdapter() {
        if (m_Adapter != null && m_DataList != null) {
            m_DataList.clear();
            m_Adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the progress overlay and builds one search request. Each filter becomes a {filterName,
     * conditionData} object in a JSON array, which is sent as a string inside req.
     */
    private void loadData() {
        layout_progress.setVisibility(View.VISIBLE);

        // Values are cast directly, so any key holding a non-String (or wrong model type) throws
        // ClassCastException here.
        HashMap<String, Object> searchParams = m_Context.getSearchParams();
        m_KeyWord = (String) searchParams.get("keyWord");
        m_Isconfirm = (String) searchParams.get("isconfirm");

        m_TypeId = (String) searchParams.get("typeId");
        m_CarId = (String) searchParams.get("carId");
        m_BrandId = (String) searchParams.get("brandId");

        m_CarSearchAll = (CarSearchAll) searchParams.get("carSearchAll");
        m_Car = (ServicelistItem) searchParams.get("carItem");

        HashMap<String, String> params = new HashMap<String, String>();

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("pageno", "1");
        map.put("keyword", m_KeyWord);
        map.put("isconfirm", m_Isconfirm);
        map.put("searchtype", "keywordSearch");
        map.put("style", "goodsclass");

        JSONArray array = new JSONArray();
        if (!TextUtils.isEmpty(m_TypeId)) {
            // For example, "12;34" gives two classPath conditions, "12" and "34". String.split
            // drops trailing empties, so "12;" yields only "12".
            if (m_TypeId.contains(";")) {
                String[] typeids = m_TypeId.split(";");

                for (int i = 0; i < typeids.length; i++) {
                    JSONObject condition = new JSONObject();
                    condition.put("filterName", "classPath");
                    condition.put("conditionData", typeids[i]);
                    array.add(condition);
                }
            } else {
                JSONObject condition = new JSONObject();
                condition.put("filterName", "classPath");
                condition.put("conditionData", m_TypeId);
                array.add(condition);
            }
        }
        // A single brandId and every brand in m_BrandList are all added, so the same brandId can
        // appear more than once.
        if (!TextUtils.isEmpty(m_BrandId)) {
            JSONObject condition = new JSONObject();
            condition.put("filterName", "brandId");
            condition.put("conditionData", m_BrandId);
            array.add(condition);
        }
        if (m_BrandList != null && m_BrandList.size() > 0) {
            for (int i = 0; i < m_BrandList.size(); i++) {
                JSONObject condition = new JSONObject();
                condition.put("filterName", "brandId");
                condition.put("conditionData", m_BrandList.get(i).getBrandId());
                array.add(condition);
            }
        }
        // A carTypes condition from m_CarId and another from m_Car's data code can both be sent.
        if (!TextUtils.isEmpty(m_CarId)) {
            JSONObject condition = new JSONObject();
            condition.put("filterName", "carTypes");
            condition.put("conditionData", m_CarId);
            array.add(condition);
        }
        if (m_Car != null) {
            JSONObject condition = new JSONObject();
            condition.put("filterName", "carTypes");
            condition.put("conditionData", m_Car.getDataCode());
            array.add(condition);
        }
        if (m_CarSearchAll != null) {
            // Builds a wildcard pattern. Name "A" with year "B" and capa "C" gives "*ABC*". With
            // year "B" and no capa it gives "*AB*". With no year and no capa it gives "*A*", and
            // with no year and capa "C" it gives "*A*C*".
            String carAllName = "*" + m_CarSearchAll.carAllName;
            if (!TextUtils.isEmpty(m_CarSearchAll.year)) {
                carAllName += m_CarSearchAll.year;
            } else {
                carAllName += "*";
            }
            if (!TextUtils.isEmpty(m_CarSearchAll.capa)) {
                carAllName += m_CarSearchAll.capa;
            }
            if (!carAllName.endsWith("*")) {
                carAllName += "*";
            }
            JSONObject condition = new JSONObject();
            condition.put("filterName", "carAllName");
            condition.put("conditionData", carAllName);
            array.add(condition);
        }
        // The array is never null here; when no filter was added, filterconditions is left out of
        // the request altogether.
        if (array != null && array.size() > 0) {
            map.put("filterconditions", array.toString());
        }

        String jsonString = JSON.toJSONString(map);
        params.put("invk", "search");
        params.put("req", jsonString);

        VolleyManager.newInstance()
                .GsonPostRequest(TAG, params, HttpCommon.GOODS_SEARCH_URL,
                        JSONObject.class, new Response.Listener<JSONObject>() {
                    // Volley delivers this on the main thread, so the views can be touched
                    // directly.
                    @Override public void onResponse(JSONObject response) {
                        Logg.v(TAG, "全局搜索分类: " + response.toString());
                        layout_progress.setVisibility(View.GONE);
                        JSONObject relist;
                        try {
                            relist = response.getJSONObject("relist");
                            if (relist != null) {
                                // m_Type is stored before the list check, so even an empty result
                                // changes how later group clicks behave.
                                m_Type = relist.getString("type");
                                JSONArray array = relist.getJSONArray("goodClassVolist");
                                if (array != null && array.size() > 0) {
                                    m_DataList = JSONArray
                                            .parseArray(array.toJSONString(), DrawerTypesItem.class);
                                    if (m_DataList != null && m_DataList.size() > 0) {
                                        resetView();
                                    }
                                } else {
                                    // An empty goodClassVolist and a missing relist both clear the
                                    // list, while the progress overlay has already been hidden
                                    // above.
                                    clearAdapter();
                                }
                            } else {
                                clearAdapter();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A field of the wrong type lands here and is treated like an empty
                            // result.
                            clearAdapter();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override public void onErrorResponse(VolleyError error) {
                        // On a network error only the overlay is hidden; the previous list stays
                        // on screen.
                        Toast.makeText(m_Context, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
                        layout_progress.setVisibility(View.GONE);
                    }
                });
    }

    public interface OnTypesFragmentInteractionListener {
        void onTypesFragmentInteraction();
    }

    public interface OnDrawerTypesGroupInteractionListener {
        void onDrawerTypesGroupInteractionListener(DrawerTypesItem item);
    }

    class TypesPagerAdapter extends FragmentPagerAdapter {

        public TypesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Maps positions to pages in the same order as TITLES. FragmentPagerAdapter calls this
         * only for pages not already held by the child fragment manager.
         */
        @Override public Fragment getItem(int position) {
            return position == 0 ?
                    DrawerTongyongFragment.newInstance() :
                    position == 1 ? DrawerYisunFragment.newInstance() : DrawerQuanchejiangFragment.newInstance();
        }

        @Override public CharSequence getPageTitle(int position) {
            // Position is always below getCount(), so the modulo leaves it unchanged.
            return TITLES[position % TITLES.length];
        }

        @Override public int getCount() {
            return TITLES.length;
        }
    }
}
