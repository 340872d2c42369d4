/*
 * Fetches brand groups for the current keyword search from the goods search service, shows them in
 * a sectioned list with pinned headers, and lets the user pick several brands. onAttach requires
 * the activity to implement both callback interfaces. onActivityCreated wires the "search all" and
 * confirm buttons, registers for search updates from the activity and issues the first loadData.
 * loadData builds a request from the activity's search parameters, and each successful non-empty
 * response installs a new adapter. Row taps toggle an item's select flag together with its
 * membership in m_SelectedList, which the two buttons either clear or hand to the activity.
 */
package com.lanvatra.b2b.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.lanvatra.b2b.http.HttpCommon;
import com.lanvatra.b2b.http.VolleyManager;
import com.lanvatra.b2b.model.CarSearchAll;
import com.lanvatra.b2b.model.DrawerBrandDatas;
import com.lanvatra.b2b.model.DrawerBrandItem;
import com.lanvatra.b2b.model.ServicelistItem;
import com.lanvatra.b2b.ui.pinnedsectionlistview.PinnedSectionListView;
import com.lanvatra.b2b.utils.ImageLoaderUtils;
import com.lanvatra.b2b.utils.Logg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 品牌
 */
public class DrawerBrandFragment extends Fragment {

    public static final String TAG = "DrawerBrandFragment";
    private PinnedSectionListView m_Pinnedlistview;
    private BrandListAdapter m_Adapter;
    private List<DrawerBrandDatas> m_BrandDatasList;
    private SearchResultActivity m_Context;
    private LinearLayout drawer_brand_searchall;
    private TextView textview_brand_ok;
    private OnDrawerBrandFragmentSearchAllListener m_SearchAllListener;
    private OnDrawerBrandFragmentSearchItemListener m_SearchItemListener;
    private static String[] TITLES = {"品牌"};
    /**
     * Holds exactly the items whose select flag is true. The row click handler keeps the flag and
     * the list in step, so an item appears here at most once. The list is cleared by "search all"
     * and by every server response.
     */
    private ArrayList<DrawerBrandItem> m_SelectedList = new ArrayList<>();//选中品牌
    private String m_KeyWord;
    private String m_Isconfirm;
    private String m_TypeId;
    private String m_CarId;
    private CarSearchAll m_CarSearchAll;
    private ServicelistItem m_Car;
    /**
     * Spinner overlay, made visible when loadData starts and hidden by both the success and the
     * error callback.
     */
    private RelativeLayout layout_progress;

    //生成菜单布局
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_drawer_brand, container, false);
        m_Pinnedlistview = (PinnedSectionListView) view.findViewById(R.id.pinnedlistview_drawer_brand);
        m_Pinnedlistview.setShadowVisible(true);
        drawer_brand_searchall = (LinearLayout) view.findViewById(R.id.drawer_brand_searchall);
        textview_brand_ok = (TextView) view.findViewById(R.id.textview_brand_ok);
        layout_progress = (RelativeLayout) view.findViewById(R.id.layout_progress);
        return view;
    }

    //活动与fragment绑定
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        m_Context = (SearchResultActivity) getActivity();
        drawer_brand_searchall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the list and also every item's flag, because getView draws the check mark
                // from the flag; without this, rows would still look selected after the redraw.
                m_SelectedList.clear();
                if (m_BrandDatasList != null) {
                    for (DrawerBrandDatas item : m_BrandDatasList) {
                        List<DrawerBrandItem> list = item.getData();
                        for (DrawerBrandItem brandItem : list) {
                            brandItem.setSelect(false);
                        }
                    }
                }
                if (m_Adapter != null) {
                    m_Adapter.notifyDataSetChanged();
                }
                // Never null here, because onAttach throws unless the activity implements this
                // interface, and onAttach runs before onActivityCreated.
                m_SearchAllListener.onDrawerBrandFragmentSearchAllListener();

            }
        });

        textview_brand_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the live m_SelectedList rather than a copy. A later "search all" or
                // server response clears this same list object.
                m_SearchItemListener.onDrawerBrandFragmentSearchItemListener(m_SelectedList);
            }
        });

        // The activity calls this when its search changes. The handler updates the type and car
        // fields and then refetches through loadData.
        m_Context.setOnDrawerBrandFragmentUpdateListener(new SearchResultActivity.OnDrawerBrandFragmentUpdateListener() {
            @Override
            public void onDrawerBrandFragmentUpdateListener(String typeId, ServicelistItem car, CarSearchAll carSearchAll) {
                m_Car = null;
                m_CarSearchAll = null;
                m_TypeId = typeId;
                if (car != null) {
                    m_CarId = "";
                    m_Car = car;
                }
                if (carSearchAll != null) {
                    m_CarId = "";
                    m_CarSearchAll = carSearchAll;
                }
                loadData();
            }
        });

        loadData();
    }

    //获取Activity实现的回调接口
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Failing here, at attach time, guarantees that both listener fields are set before any
        // button can be clicked.
        if (!(activity instanceof OnDrawerBrandFragmentSearchAllListener)) {
            throw new RuntimeException(activity.toString() + " must implement OnDrawerBrandFragmentSearchAllListener");
        }
        m_SearchAllListener = (OnDrawerBrandFragmentSearchAllListener) activity;

        if (!(activity instanceof OnDrawerBrandFragmentSearchItemListener)) {
            throw new RuntimeException(activity.toString() + " must implement OnDrawerBrandFragmentSearchItemListener");
        }
        m_SearchItemListener = (OnDrawerBrandFragmentSearchItemListener) activity;
    }

    /**
     * Clears the list in place. Because the current adapter was built on this same list object, it
     * then reports zero rows. The method does nothing before the first successful load, while
     * either field is still null.
     */
    private void clearAdapter() {
        if (m_BrandDatasList != null && m_Adapter != null) {
            m_BrandDatasList.clear();
            m_Adapter.notifyDataSetChanged();
        }
    }

    /**
     * Filter fields are re-read from the activity's search parameters on every call. Each non-empty
     * filter becomes one entry in filterconditions.
     */
    private void loadData() {
        layout_progress.setVisibility(View.VISIBLE);
        HashMap<String, Object> searchParams = m_Context.getSearchParams();
        m_KeyWord = (String) searchParams.get("keyWord");
        m_Isconfirm = (String) searchParams.get("isconfirm");
        m_TypeId = (String) searchParams.get("typeId");
        m_CarId = (String) searchParams.get("carId");
        m_CarSearchAll = (CarSearchAll) searchParams.get("carSearchAll");
        m_Car = (ServicelistItem) searchParams.get("carItem");

        HashMap<String, String> map = new HashMap<String, String>();
        HashMap<String, Object> req = new HashMap<String, Object>();
        // Only the first page is ever requested.
        req.put("pageno", "1");
        req.put("keyword", m_KeyWord);
        req.put("isconfirm", m_Isconfirm);
        req.put("searchtype", "keywordSearch");
        req.put("style", "brand");
        JSONArray filterConditions = new JSONArray();
        if (!TextUtils.isEmpty(m_TypeId)) {
            // A semicolon-separated typeId yields one classPath condition per part. For example,
            // "a;b" adds two conditions, with conditionData "a" and "b".
            if (m_TypeId.contains(";")) {
                String[] subStrs = m_TypeId.split(";");
                for (int i = 0; i < subStrs.length; i++) {
                    JSONObject condition = new JSONObject();
                    condition.put("filterName", "classPath");
                    condition.put("conditionData", subStrs[i]);
                    filterConditions.add(condition);
                }
            } else {
                JSONObject condition = new JSONObject();
                condition.put("filterName", "classPath");
                condition.put("conditionData", m_TypeId);
                filterConditions.add(condition);
            }
        }
        // carId and the car item each add a carTypes condition, so when both are set two such
        // conditions are sent.
        if (!TextUtils.isEmpty(m_CarId)) {
            JSONObject condition = new JSONObject();
            condition.put("filterName", "carTypes");
            condition.put("conditionData", m_CarId);
            filterConditions.add(condition);
        }
        if (m_Car != null) {
            JSONObject condition = new JSONObject();
            condition.put("filterName", "carTypes");
            condition.put("conditionData", m_Car.getDataCode());
            filterConditions.add(condition);
        }
        if (m_CarSearchAll != null) {
            // Builds a star-delimited pattern. carAllName "X", year "2015" and capa "1.6" give
            // "*X20151.6*". With no year and no capa the result is "*X*". With no year but capa
            // "1.6" the result is "*X*1.6*". The endsWith check adds the closing star only when
            // one is not already there.
            String str = "*" + m_CarSearchAll.carAllName;
            if (!TextUtils.isEmpty(m_CarSearchAll.year)) {
                str += m_CarSearchAll.year;
            } else {
                str += "*";
            }
            if (!TextUtils.isEmpty(m_CarSearchAll.capa)) {
                str += m_CarSearchAll.capa;
            }
            if (!str.endsWith("*")) {
                str += "*";
            }
            JSONObject condition = new JSONObject();
            condition.put("filterName", "carAllName");
            condition.put("conditionData", str);
            filterConditions.add(condition);
        }
        // The key is omitted when no filter applies. The array is stored as a JSON string inside
        // req, and req is then serialized again as a whole.
        if (filterConditions != null && filterConditions.size() > 0) {
            req.put("filterconditions", filterConditions.toString());
        }

        final String reqStr = JSON.toJSONString(req);
        // The posted body has two fields: invk set to "search", and req holding the serialized
        // request. TAG is passed along with the request.
        map.put("invk", "search");
        map.put("req", reqStr);
        VolleyManager.newInstance().GsonPostRequest(TAG, map, HttpCommon.GOODS_SEARCH_URL,
                JSONObject.class,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logg.v(TAG, "Drawer品牌: " + response.toString());
                        layout_progress.setVisibility(View.GONE);
                        // The brand list is replaced, so a selection of the old items is dropped.
                        // On a network error the list and its selection both stay.
                        m_SelectedList.clear();
                        try {
                            JSONObject relist = response.getJSONObject("relist");
                            // The list is read from relist.brandVolist. If relist is missing, the
                            // array is missing or empty, or parsing yields nothing, the shown list
                            // is emptied instead.
                            if (relist != null) {
                                JSONArray brandvolist = relist.getJSONArray("brandVolist");
                                if (brandvolist != null && brandvolist.size() > 0) {
                                    m_BrandDatasList = JSONArray.parseArray(brandvolist.toString(), DrawerBrandDatas.class);
                                    if (m_BrandDatasList != null && m_BrandDatasList.size() > 0) {
                                        // A new adapter is built on the new list object, so
                                        // clearAdapter afterwards acts on the list this adapter
                                        // displays.
                                        m_Adapter = new BrandListAdapter(m_BrandDatasList);
                                        m_Pinnedlistview.setAdapter(m_Adapter);
                                    } else {
                                        clearAdapter();
                                    }
                                } else {
                                    clearAdapter();
                                }
                            } else {
                                clearAdapter();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A response that cannot be read also empties the list, after the
                            // selection has already been cleared.
                            clearAdapter();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a request error only the toast and the spinner change; the list, the
                        // adapter and the selection remain.
                        Toast.makeText(m_Context, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
                        layout_progress.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Flattens the brand groups into one run of positions, with each group's first position as its
     * header row. For example, group sizes 2 and 5 put headers at positions 0 and 2. The adapter
     * keeps the list reference passed to its constructor.
     */
    class BrandListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
        private static final int TYPE_CATEGORY_ITEM = 0;
        private static final int TYPE_ITEM = 1;

        private List<DrawerBrandDatas> mListData;
        private LayoutInflater mInflater;

        public BrandListAdapter(List<DrawerBrandDatas> pData) {
            mListData = pData;
            mInflater = LayoutInflater.from(m_Context);
        }

        @Override
        public int getCount() {
            int count = 0;
            if (mListData != null) {
                for (DrawerBrandDatas category : mListData) {
                    count += category.getItemCount();
                }
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            Object item = null;
            if (mListData == null || position < 0 || position > getCount()) {
                return item;
            }
            int categoryFirstIndex = 0;
            for (DrawerBrandDatas category : mListData) {
                int size = category.getItemCount();
                // in this category
                int categoryIndex = position - categoryFirstIndex;
                // With group sizes 2 and 5, position 4 passes the first group (4 is not below 2),
                // and categoryIndex 2 then picks item 2 of the second group.
                if (categoryIndex < size) {
                    return category.getItem(categoryIndex);
                }
                // index out of this category
                categoryFirstIndex += size;
            }
            return item;
        }

        @Override
        public int getItemViewType(final int position) {
            int returnType = TYPE_ITEM;
            if (mListData == null || position < 0 || position > getCount()) {
                return returnType;
            }
            int categoryFirstIndex = 0;
            for (DrawerBrandDatas category : mListData) {
                int size = category.getItemCount();
                // in this category
                int categoryIndex = position - categoryFirstIndex;
                // A header is returned only when the position equals a group's start offset; every
                // other position is a brand row.
                if (categoryIndex == 0) {
                    return TYPE_CATEGORY_ITEM;
                }
                // index out of this category
                categoryFirstIndex += size;
            }
            return returnType;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            int type = getItemViewType(position);
            switch (type) {
                case TYPE_CATEGORY_ITEM:
                    convertView = mInflater.inflate(R.layout.listview_item_header, null);

                    TextView textView = (TextView) convertView.findViewById(R.id.header);
                    String itemValue = (String) getItem(position);
                    textView.setText(itemValue);
                    break;
                case TYPE_ITEM:
                    convertView = mInflater.inflate(R.layout.layout_brandlist_item, null);
                    TextView content = (TextView) convertView.findViewById(R.id.content);
                    ImageView contentIcon = (ImageView) convertView.findViewById(R.id.content_icon);
                    final ImageView img_select = (ImageView) convertView.findViewById(R.id.img_select);
                    final DrawerBrandItem item = (DrawerBrandItem) getItem(position);
                    if (item != null) {
                        content.setText(item.getBrandName());
                        if (!TextUtils.isEmpty(item.getBrandPic())) {
                            ImageLoaderUtils.displayImage(contentIcon, HttpCommon.BRAND_IMG_URL + item.getBrandPic(), R.drawable.default_image);
                        }
                        // The check mark is drawn from the item's own flag, so it stays correct
                        // after notifyDataSetChanged redraws every row.
                        if (!item.isSelect()) {
                            img_select.setVisibility(View.GONE);
                        } else {
                            img_select.setVisibility(View.VISIBLE);
                        }
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Flips the flag and list membership together. An item is added
                                // only while it is unselected, which keeps duplicates out of
                                // m_SelectedList.
                                if (!item.isSelect()) {
                                    img_select.setVisibility(View.VISIBLE);
                                    m_SelectedList.add(item);
                                    item.setSelect(true);
                                } else {
                                    img_select.setVisibility(View.GONE);
                                    m_SelectedList.remove(item);
                                    item.setSelect(false);
                                }
                                // Redraws all rows from their flags. The visibility change just
                                // above already shows the new state on this row.
                                m_Adapter.notifyDataSetChanged();
                            }
                        });
                    }
                    break;
            }

            return convertView;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            // Header rows are disabled, so only brand rows can be toggled.
            return getItemViewType(position) != TYPE_CATEGORY_ITEM;
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            // Header rows stay pinned at the top while their group scrolls.
            return viewType == TYPE_CATEGORY_ITEM;
        }

    }

    /**
     * Called by the "search all" button after the selection has been reset.
     */
    public interface OnDrawerBrandFragmentSearchAllListener {
        void onDrawerBrandFragmentSearchAllListener();
    }

    public interface OnDrawerBrandFragmentSearchItemListener {
        /**
         * Receives the live selection list when the confirm button is tapped.
         */
        void onDrawerBrandFragmentSearchItemListener(ArrayList<DrawerBrandItem> selectList);
    }
}
