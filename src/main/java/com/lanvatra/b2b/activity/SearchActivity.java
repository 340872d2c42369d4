/*
 * Runs the search screen, where a spinner picks keyword, VIN or OEM mode and the text field either
 * fetches live suggestions from the goods search endpoint or starts a search. Every entry point
 * sets the shared fields m_SearchType, m_KeyWord, m_KeyName, m_Isconfirm and the VIN pair, then
 * calls search(). The entry points are a history row, a hot-search cell, a suggestion row, the
 * keyboard search action and a VIN lookup reply. search() appends the display name to the
 * persisted history and opens SearchResultActivity with those fields as extras. Hot searches are
 * read once in initData, and history is reread in onResume so that names added before leaving show
 * up on return. Both network requests carry TAG so that onDestroy can cancel them.
 */
package com.lanvatra.b2b.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.adapter.SearchhotGridViewAdapter;
import com.lanvatra.b2b.http.HttpCommon;
import com.lanvatra.b2b.http.VolleyManager;
import com.lanvatra.b2b.model.KeyMatchItem;
import com.lanvatra.b2b.model.KeyMatchObj;
import com.lanvatra.b2b.model.SearchHistory;
import com.lanvatra.b2b.model.Searchhot;
import com.lanvatra.b2b.model.SearchhotData;
import com.lanvatra.b2b.model.ServicelistItem;
import com.lanvatra.b2b.ui.MyGridView;
import com.lanvatra.b2b.ui.NoScrollListView;
import com.lanvatra.b2b.ui.quickadapter.BaseAdapterHelper;
import com.lanvatra.b2b.ui.quickadapter.QuickAdapter;
import com.lanvatra.b2b.ui.swipebacklayout.SwipeBackActivity;
import com.lanvatra.b2b.utils.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述:搜索页面
 */
public class SearchActivity extends SwipeBackActivity implements View.OnClickListener {
    /**
     * Also used as the Volley request tag for both requests, which lets onDestroy cancel them
     * together.
     */
    public static final String TAG = "SearchActivity";

    // ******************************控件
    private EditText search_header_edittext;
    private TextView search_header_cancel_texttview;
    private Spinner search_header_spinner;
    private ImageView search_header_right_imgview;

    private MyGridView gridview_hotsearch;
    private ScrollView scrollview_search;
    private ViewStub stub_keymatch;
    private ListView listview_keymatch;

    private NoScrollListView search_listview;
    private TextView search_clear_textview;
    /**
     * Created only in onResume, and only when stored history has entries; a new one replaces the
     * old on each resume.
     */
    private QuickAdapter<String> m_SearchHistoryAdapter;
    /**
     * Created once in initData and reused for every suggestion reply; initListView binds it to the
     * list each time.
     */
    private QuickAdapter<KeyMatchItem> m_KeyMatchAdapter;


    // ******************************数据
    private static String[] TITLES;
    ArrayAdapter<String> spinnerAdapter;
    private SharedPreferences sp;

    // 热门搜索数据
    private List<SearchhotData> m_SearchhotDataList;
    private Searchhot m_Searchhot;
    // 搜索历史记录数据
    private List<String> m_SearchHistoryList;
    private SearchHistory m_SearchHistory;

    // 搜索关键词信息
    private String m_SearchType;
    private String m_KeyWord;
    private String m_KeyName;
    // VIN
    private String mVIN_name;
    private String mVIN_datecode;
    // 传给搜索结果页的isconfirm标志
    private String m_Isconfirm = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must come first because initView reads spinnerAdapter and m_SearchhotDataList.
        setContentView(R.layout.activity_search);
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 解析搜索历史记录
        m_SearchHistory = (SearchHistory) sp.readObject(this, "searchhistory");
        // If nothing is stored, the list keeps whatever it held before, so names added by search()
        // in this session stay.
        if (m_SearchHistory != null) m_SearchHistoryList = m_SearchHistory.getSearchHistoryList();
        if (m_SearchHistoryList != null && m_SearchHistoryList.size() > 0) {
            // A fresh adapter each time keeps the rows in step with the stored list rather than
            // appending to old rows.
            m_SearchHistoryAdapter = new QuickAdapter<String>(this, R.layout.layout_textview_hotsearch) {
                @Override
                protected void convert(BaseAdapterHelper helper, String item) {
                    helper.setText(R.id.textview, item);
                }
            };
            m_SearchHistoryAdapter.addAll(m_SearchHistoryList);
            search_listview.setAdapter(m_SearchHistoryAdapter);
            // 设置条目点击事件  开始搜索
            search_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A history row is searched as a plain keyword, with the stored text used as
                    // both query and name. The VIN fields are cleared so search() takes the
                    // keyword branch.
                    m_SearchType = "keywordSearch";
                    m_KeyWord = (String) parent.getItemAtPosition(position);
                    m_KeyName = (String) parent.getItemAtPosition(position);
                    m_Isconfirm = "0";
                    mVIN_name = "";
                    mVIN_datecode = "";
                    search();
                }
            });
            search_listview.setVisibility(View.VISIBLE);
            search_clear_textview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        TITLES = getResources().getStringArray(R.array.search_keys);
        // Spinner Adapter
        spinnerAdapter = new ArrayAdapter<String>(this, R.layout.layout_spinner_item, TITLES);
        spinnerAdapter.setDropDownViewResource(R.layout.layout_spinner_item);

        // 初始化sharedPrefrence
        sp = SharedPreferences.getInstance();
        // 解析热门搜索数据
        m_Searchhot = (Searchhot) sp.readObject(this, "searchhot");
        if (m_Searchhot != null) {
            // initView uses this list only when it is non-empty; otherwise the hot grid gets no
            // adapter.
            m_SearchhotDataList = m_Searchhot.getData().getRelist();
        }

        // 模糊搜索适配器
        m_KeyMatchAdapter = new QuickAdapter<KeyMatchItem>(this, R.layout.layout_keymatch_listiviewtem) {
            @Override
            protected void convert(BaseAdapterHelper helper, KeyMatchItem item) {
                if (null == helper || null == item) return;
                // Count label, e.g. 12 matches shows as "约12条".
                helper.setText(R.id.textview_keymatch_count, "约" + item.getWordsNum() + "条");
                String mStr = "";
                // Type "6" is a brand. For keyword "ABC" the text is "在ABC品牌中搜索": the span runs
                // from 1, just after "在", to lastIndexOf("品") = 4, colouring "ABC" red.
                // lastIndexOf keeps the span correct even if the keyword itself contains "品".
                if ("6".equals(item.getType())) {// 品牌
                    mStr = "在" + item.getKeyword() + "品牌中搜索";
                    SpannableStringBuilder style = new SpannableStringBuilder(mStr);
                    style.setSpan(new ForegroundColorSpan(Color.RED), 1, mStr.lastIndexOf("品"), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    helper.setStyle(R.id.textview_keymatch_name, style);
                } else if ("2".equals(item.getType()) || "4".equals(item.getType())) {// 分类
                    if (!TextUtils.isEmpty(item.getLevel2GcName())) {
                        // Types "2" and "4" are classes. With level-2 name "X" and keyword "Y" the
                        // text is "在X>Y分类中搜索", and the span from 1 to the last "分" colours "X>Y".
                        mStr = "在" + item.getLevel2GcName() + ">" + item.getKeyword() + "分类中搜索";
                    } else {
                        mStr = "在" + item.getKeyword() + "分类中搜索";
                    }
                    SpannableStringBuilder style = new SpannableStringBuilder(mStr);
                    style.setSpan(new ForegroundColorSpan(Color.RED), 1, mStr.lastIndexOf("分"), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    helper.setStyle(R.id.textview_keymatch_name, style);
                } else {// 普通匹配
                    helper.setText(R.id.textview_keymatch_name, item.getKeyword());
                }
            }
        };
    }

    /**
     * 初始化视图
     */
    private void initView() {
        scrollview_search = (ScrollView) findViewById(R.id.scrollview_search);
        // Setting this stub VISIBLE the first time inflates it, which is why listview_keymatch is
        // looked up only after a suggestion reply.
        stub_keymatch = (ViewStub) findViewById(R.id.stub_keymatch);

        search_header_spinner = (Spinner) findViewById(R.id.search_header_spinner);
        search_header_edittext = (EditText) findViewById(R.id.search_header_edittext);
        search_header_cancel_texttview = (TextView) findViewById(R.id.search_header_cancel_texttview);
        gridview_hotsearch = (MyGridView) findViewById(R.id.gridview_hotsearch);
        search_listview = (NoScrollListView) findViewById(R.id.search_listview);
        search_clear_textview = (TextView) findViewById(R.id.search_clear_textview);
        search_header_right_imgview = (ImageView) findViewById(R.id.search_header_right_imgview);

        search_header_cancel_texttview.setOnClickListener(this);
        search_clear_textview.setOnClickListener(this);
        search_header_spinner.setAdapter(spinnerAdapter);
        // Each branch clears the text, which fires onTextChanged with empty text and hides the
        // suggestions. It also clears any VIN result and sets the hint; the right image shows only
        // in VIN mode.
        search_header_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    m_SearchType = "keywordSearch";
                    search_header_edittext.setText("");
                    search_header_edittext.setHint(getResources().getString(R.string.home_header_search_edithint));
                    m_Isconfirm = "0";
                    mVIN_name = "";
                    mVIN_datecode = "";
                    search_header_right_imgview.setVisibility(View.GONE);
                } else if (1 == position) {
                    m_SearchType = "vinSearch";
                    search_header_edittext.setText("");
                    search_header_edittext.setHint(getResources().getString(R.string.search_keyword_vin));
                    m_Isconfirm = "0";
                    mVIN_name = "";
                    mVIN_datecode = "";
                    search_header_right_imgview.setVisibility(View.VISIBLE);
                } else {
                    m_SearchType = "oemSearch";
                    search_header_edittext.setText("");
                    search_header_edittext.setHint(getResources().getString(R.string.search_keyword_oem));
                    m_Isconfirm = "0";
                    mVIN_name = "";
                    mVIN_datecode = "";
                    search_header_right_imgview.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // In VIN mode the code is first resolved to a car model by findvin, which calls search()
        // itself on success. Returning true consumes every editor action, not just search.
        search_header_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if ("vinSearch".equals(m_SearchType)) {
                        findvin();
                    } else {
                        search();
                    }
                }
                return true;
            }
        });
        // 关键字文本框监听
        search_header_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed non-empty text becomes both query and name. At spinner position 0 the
                // type is forced back to keyword, undoing a brand or class type left by an earlier
                // suggestion click. Suggestions are requested on each change, and only in keyword
                // mode.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    m_KeyWord = s.toString().trim();
                    m_KeyName = s.toString().trim();
                    if (search_header_spinner.getSelectedItemPosition() == 0) m_SearchType = "keywordSearch";
                    // 关键词匹配
                    if ("keywordSearch".equals(m_SearchType)) {
                        keywordmatch();
                    }
                } else {
                    // Empty text clears the query and suggestions and brings back the history and
                    // hot view.
                    m_KeyWord = "";
                    m_KeyName = "";
                    if (null != m_KeyMatchAdapter) {
                        m_KeyMatchAdapter.clear();
                    }
                    scrollview_search.setVisibility(View.VISIBLE);
                    stub_keymatch.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // GridView设置
        if (m_SearchhotDataList != null && m_SearchhotDataList.size() > 0) {
            // A hot cell searches by its brand id, used as both the keyword and the name.
            gridview_hotsearch.setAdapter(new SearchhotGridViewAdapter(this, m_SearchhotDataList));
            // 设置条目点击事件  开始搜索
            gridview_hotsearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    SearchhotData item = (SearchhotData) parent.getItemAtPosition(position);
                    if (item != null) {
                        m_SearchType = "keywordSearch";
                        m_KeyWord = item.getBrandId();
                        m_KeyName = item.getBrandId();
                        m_Isconfirm = "0";
                        mVIN_name = "";
                        mVIN_datecode = "";
                        search();
                    }
                }
            });
        }
    }

    /**
     * 按钮事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_header_cancel_texttview: //返回
                finish();
                break;
            case R.id.search_clear_textview://清空历史纪录
                // Clears the adapter rows, the in-memory list and the stored key, so onResume
                // finds no history afterwards.
                m_SearchHistoryAdapter.clear();
                if (m_SearchHistoryList != null) m_SearchHistoryList.clear();
                sp.remove(this, "searchhistory");
                search_listview.setVisibility(View.GONE);
                search_clear_textview.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 搜索操作
     */
    private void search() {
        // With no query nothing happens, and no history entry is written.
        if (TextUtils.isEmpty(m_KeyWord)) return;
        if (!TextUtils.isEmpty(m_KeyName)) {
            if (m_SearchHistory == null) m_SearchHistory = new SearchHistory();
            if (m_SearchHistoryList == null) m_SearchHistoryList = new ArrayList<String>();
            // Only the part after the last ">" is saved, so "X>Y" is stored as "Y". Duplicates are
            // skipped, new names go to the end, and the whole object is saved again each time.
            String tempName = m_KeyName;
            if (m_KeyName.contains(">"))
                tempName = m_KeyName.substring(m_KeyName.lastIndexOf(">") + 1, m_KeyName.length());
            if (!m_SearchHistoryList.contains(tempName)) m_SearchHistoryList.add(tempName);
            m_SearchHistory.setSearchHistoryList(m_SearchHistoryList);
            sp.saveObject(this, "searchhistory", m_SearchHistory);
        }

        // 跳转搜索页
        Intent mIntent = new Intent(this, SearchResultActivity.class);
        mIntent.putExtra("isconfirm", m_Isconfirm);
        // VIN branch: the model name and date code are sent as a car item with blank year and
        // capacity, and with empty keyword and name. searchActyType still tells the result screen
        // the mode.
        if ("vinSearch".equals(m_SearchType) && !TextUtils.isEmpty(mVIN_name) && !TextUtils.isEmpty(mVIN_datecode)) {
            ServicelistItem carItem = new ServicelistItem();
            carItem.setModelName(mVIN_name);
            carItem.setDataCode(mVIN_datecode);
            carItem.setYear("");
            carItem.setCapa("");
            mIntent.putExtra("searchType", "CarItemSearch");
            mIntent.putExtra("searchActyType", m_SearchType);
            mIntent.putExtra("keyWord", "");
            mIntent.putExtra("keyName", "");
            mIntent.putExtra("carItem", carItem);
        } else {
            // Every other case sends the mode, query and name as they stand.
            mIntent.putExtra("searchType", m_SearchType);
            mIntent.putExtra("keyWord", m_KeyWord);
            mIntent.putExtra("keyName", m_KeyName);
        }
        startActivity(mIntent);
    }

    /**
     * 模糊匹配
     */
    private void initListView() {
        // Runs after each successful suggestion reply; the list exists only once the stub has
        // inflated, and the adapter and listener are rebound each time.
        listview_keymatch = (ListView) findViewById(R.id.listview_keymatch);
        listview_keymatch.setAdapter(m_KeyMatchAdapter);
        listview_keymatch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                KeyMatchItem item = (KeyMatchItem) parent.getItemAtPosition(position);
                if (null != item) {
                    // A brand row searches by brand id, with the keyword as name. A class row
                    // searches its class id path, with "level2>keyword" as name. Any other row is
                    // a plain keyword with isconfirm "1".
                    if ("6".equals(item.getType())) { // 品牌
                        m_KeyWord = item.getBrandId();
                        m_KeyName = item.getKeyword();
                        m_SearchType = "BrandIdSearch";
                        m_Isconfirm = "0";
                    } else if ("2".equals(item.getType()) || "4".equals(item.getType())) { // 分类
                        m_KeyWord = item.getGcIdPath();
                        if (!TextUtils.isEmpty(item.getLevel2GcName())) {
                            m_KeyName = item.getLevel2GcName() + ">" + item.getKeyword();
                        } else {
                            m_KeyName = item.getKeyword();
                        }
                        m_SearchType = "classSearch";
                        m_Isconfirm = "0";
                    } else {
                        m_KeyWord = item.getKeyword();
                        m_KeyName = item.getKeyword();
                        m_SearchType = "keywordSearch";
                        m_Isconfirm = "1";
                    }
                }
                // Called even when the row item is null, in which case the previous field values
                // are searched.
                search();
            }
        });


    }

    /**
     * 关键词模糊搜索
     */
    private void keywordmatch() {
        // 获取数据
        HashMap<String, String> params = new HashMap<>();
        // Sends the current trimmed text rather than m_KeyWord. The request is tagged with TAG for
        // cancelling.
        params.put("req", search_header_edittext.getText().toString().trim());
        params.put("invk", "keywordmatch");
        VolleyManager.newInstance().GsonPostRequest(TAG, params, HttpCommon.GOODS_SEARCH_URL, JSONObject.class,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Log.v(TAG, "返回结果: " + jsonObject.toString());
                        // The view swap happens before parsing, so a reply that fails to parse
                        // still shows the suggestion area with its previous rows.
                        scrollview_search.setVisibility(View.GONE);
                        stub_keymatch.setVisibility(View.VISIBLE);

                        try {
                            Gson gson = new Gson();
                            // The fastjson object is serialised back to a string and parsed with
                            // Gson; a null relist empties the adapter.
                            KeyMatchObj keyMatchObj = gson.fromJson(jsonObject.toString(), KeyMatchObj.class);
                            List<KeyMatchItem> keyMatchList = keyMatchObj.getRelist();
                            if (keyMatchList != null) {
                                m_KeyMatchAdapter.clear();
                                m_KeyMatchAdapter.addAll(keyMatchList);
                            } else {
                                m_KeyMatchAdapter.clear();
                            }
                            // 设置ListView监听
                            initListView();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.v(TAG, "返回结果: " + volleyError.getMessage(), volleyError);
                        // On a network error the history and hot view is shown again.
                        scrollview_search.setVisibility(View.VISIBLE);
                        stub_keymatch.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 通过VIN码查找车型
     */
    private void findvin() {
        // 获取数据
        HashMap<String, String> params = new HashMap<>();
        params.put("invk", "findvin");
        // Sends m_KeyWord, the trimmed text captured at the last text change.
        params.put("req", m_KeyWord);
        VolleyManager.newInstance().GsonPostRequest(TAG, params, HttpCommon.GOODS_SEARCH_URL, JSONObject.class,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Log.v(TAG, "VIN :::: " + jsonObject.toString());
                        try {
                            // A missing relist, an empty name or datecode, or any exception ends
                            // in the "no matching model" toast instead of a search.
                            JSONObject relistObj = jsonObject.getJSONObject("relist");
                            if (null != relistObj) {
                                mVIN_name = relistObj.getString("name");
                                mVIN_datecode = relistObj.getString("datecode");
                                if (!TextUtils.isEmpty(mVIN_name) && !TextUtils.isEmpty(mVIN_datecode)) {
                                    // search() now sees VIN mode with both values set and sends
                                    // the car item.
                                    search();
                                } else {
                                    Toast.makeText(SearchActivity.this, "没有检索到对应车型", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(SearchActivity.this, "没有检索到对应车型", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(SearchActivity.this, "没有检索到对应车型", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Network failures only show a toast and leave the VIN fields unchanged.
                        Toast.makeText(SearchActivity.this, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消网络请求
        VolleyManager.newInstance().cancel(TAG);
    }
}
