/*
 * Searches the user's orders by order number, pages through the results, and shows a list of past
 * search keys while the box is empty. A key comes from the keyboard's search action or from a tap
 * on a history row. Either way it is stored in m_Ordersn, paging is reset through initData, and
 * loadData is called; loadData posts one page per request and adds the page to listAdapter.
 * Pull-to-refresh restarts at page 1, and reaching the last row asks for the next page until a
 * short page sets isLoadAll. A key is written to the stored history only after a reply parses, and
 * result rows open cancel, edit, pay, shipping, review, return or detail screens depending on
 * order state.
 */
package com.lanvatra.b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.http.HttpCommon;
import com.lanvatra.b2b.http.VolleyManager;
import com.lanvatra.b2b.model.AllOrdersItem;
import com.lanvatra.b2b.model.AllOrdersVO;
import com.lanvatra.b2b.model.OrderSearchHistory;
import com.lanvatra.b2b.ui.NoScrollListView;
import com.lanvatra.b2b.ui.pulltorefresh.PullToRefreshBase;
import com.lanvatra.b2b.ui.pulltorefresh.PullToRefreshListView;
import com.lanvatra.b2b.ui.quickadapter.BaseAdapterHelper;
import com.lanvatra.b2b.ui.quickadapter.QuickAdapter;
import com.lanvatra.b2b.ui.swipebacklayout.SwipeBackActivity;
import com.lanvatra.b2b.utils.Logg;
import com.lanvatra.b2b.utils.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 订单搜索
 */
public class OrderSearchActivity extends SwipeBackActivity implements View.OnClickListener {

    /**
     * Tag used for the search requests and for cancelling them in onDestroy.
     */
    public static final String TAG = "OrderSearchActivity";

    /**
     * Store for the history object under the key "orderSearchhistory": initSearchHistory reads it,
     * saveSearchKey writes it and the clear button removes it.
     */
    private SharedPreferences sp;

    private TextView textview_ordersearch_cancel;
    private EditText edittext_ordersearch;
    private RelativeLayout layout_progress;
    private LinearLayout layout_listview;
    private PullToRefreshListView listView;
    private NoScrollListView listview_history;
    private LinearLayout layout_searchhistory;
    private TextView textview_clearhistory;

    private QuickAdapter<String> m_SearchHistoryAdapter;
    private OrderSearchHistory m_OrderSearchHistory;

    /**
     * Sent as phone and orderstate in every request; both come from the launching intent and are
     * null if it lacks those extras.
     */
    private String m_UserCode;
    private String m_Orderstate;
    /**
     * Order number being searched, set by the search action or a history tap and read by loadData
     * and saveSearchKey, so later pages keep using it even if the box text changes.
     */
    private String m_Ordersn;

    /**
     * In-memory history shared by initSearchHistory and saveSearchKey; the clear button sets it to
     * null so the next save starts a fresh list.
     */
    private List<String> m_SearchHistoryList;
    private QuickAdapter<AllOrdersItem> listAdapter;
    /**
     * Next 1-based page to request; only a parsed reply advances it, so a failed page is asked for
     * again on the next load.
     */
    private int m_PageNo = 1;
    /**
     * Set once a reply holds fewer rows than a page; while true loadData sends nothing, until
     * initData clears it for a new search or refresh.
     */
    private boolean isLoadAll;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordersearch);
        m_UserCode = getIntent().getStringExtra("userCode");
        m_Orderstate = getIntent().getStringExtra("orderstate");
        sp = SharedPreferences.getInstance();
        initView();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.textview_ordersearch_cancel:
                // 取消
                finish();
                break;

            case R.id.textview_clearhistory:
                // 清空历史搜索
                if (m_SearchHistoryAdapter != null) {
                    m_SearchHistoryAdapter.clear();
                }
                // Set to null rather than emptied so initSearchHistory hides the section and
                // saveSearchKey builds a new list; the result list is hidden here but its rows are
                // not cleared.
                m_SearchHistoryList = null;
                sp.remove(this, "orderSearchhistory");
                layout_searchhistory.setVisibility(View.GONE);
                layout_listview.setVisibility(View.GONE);
                break;

            default:
                break;
        }

    }


    /**
     * Resets paging before a new search or refresh; page 1 makes the next reply replace the rows
     * instead of appending to them.
     */
    private void initData() {
        m_PageNo = 1;
        isLoadAll = false;
    }


    /**
     * Rebuilds the history section from the stored object; when nothing is stored it falls back to
     * the in-memory list, and it shows the section only if that list has entries. Each call makes
     * a new adapter and click listener.
     */
    private void initSearchHistory() {
        m_OrderSearchHistory = (OrderSearchHistory) sp.readObject(this, "orderSearchhistory");
        if (m_OrderSearchHistory != null) {
            m_SearchHistoryList = m_OrderSearchHistory.getSearchHistoryList();
        }

        if (m_SearchHistoryList != null && m_SearchHistoryList.size() > 0) {
            layout_searchhistory.setVisibility(View.VISIBLE);
            m_SearchHistoryAdapter = new QuickAdapter<String>(this, R.layout.layout_textview_hotsearch) {
                @Override
                protected void convert(BaseAdapterHelper helper, String item) {
                    helper.setText(R.id.textview, item);
                }
            };
            m_SearchHistoryAdapter.addAll(m_SearchHistoryList);
            listview_history.setAdapter(m_SearchHistoryAdapter);
            listview_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped key becomes the search key without being copied into the box, so
                    // the box text and the running search can differ.
                    m_Ordersn = (String) parent.getItemAtPosition(position);
                    layout_progress.setVisibility(View.VISIBLE);
                    initData();
                    loadData();
                }
            });
        } else {
            layout_searchhistory.setVisibility(View.GONE);
        }
    }


    private void initView() {

        layout_progress = (RelativeLayout) findViewById(R.id.layout_progress);

        textview_ordersearch_cancel = (TextView) findViewById(R.id.textview_ordersearch_cancel);
        textview_ordersearch_cancel.setOnClickListener(this);

        edittext_ordersearch = (EditText) findViewById(R.id.edittext_ordersearch);

        edittext_ordersearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only an empty or blank box acts here, bringing back the history and clearing the
                // results; typing text does not start a search.
                if (TextUtils.isEmpty(editable.toString().trim())) {
                    initSearchHistory();
                    if (listAdapter != null) {
                        listAdapter.clear();
                    }
                    layout_listview.setVisibility(View.GONE);
                }
            }
        });

        edittext_ordersearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    m_Ordersn = edittext_ordersearch.getText().toString().trim();

                    if (TextUtils.isEmpty(m_Ordersn)) {
                        Toast.makeText(OrderSearchActivity.this, "请输入订单号", Toast.LENGTH_SHORT).show();
                        // Returning false leaves the action unhandled when the box is blank; every
                        // other action, search or not, is reported as handled below.
                        return false;
                    }

                    // The spinner stays until onResponse or onErrorResponse hides it.
                    layout_progress.setVisibility(View.VISIBLE);
                    initData();
                    loadData();
                }
                return true;
            }
        });


        layout_listview = (LinearLayout) findViewById(R.id.layout_listview);
        listView = (PullToRefreshListView) findViewById(R.id.listView);


        // Binds one order row; rows are reused, so every bind sets the status icon, button
        // visibility and all click listeners again for the order now shown.
        listAdapter = new QuickAdapter<AllOrdersItem>(this, R.layout.layout_allordersitem) {
            @Override
            protected void convert(BaseAdapterHelper helper, final AllOrdersItem ordersItem) {

                // The order's goods, passed on to several screens and shown in the nested list
                // when not null.
                final ArrayList<AllOrdersVO> voList = ordersItem.getOrderGoodsclientVoList();

                helper.setText(R.id.textview_ordernum, "订单号: " + ordersItem.getOrderSn())
                        .setText(R.id.textview_time, "下单时间: " + ordersItem.getCreattimestring())
                        .setText(R.id.textview_price, "订单金额: ￥" + ordersItem.getOrderAmount());


                View view = helper.getView();
                // 订单状态
                final ImageView img_status = (ImageView) view.findViewById(R.id.img_status);
                // 订单下面的操作按钮列表
                final LinearLayout layout_footer = (LinearLayout) view.findViewById(R.id.layout_footer);
                final TextView textview_cancelorder = (TextView) view.findViewById(R.id.textview_cancelorder);
                final TextView textview_editorder = (TextView) view.findViewById(R.id.textview_editorder);
                final TextView textview_gopay = (TextView) view.findViewById(R.id.textview_gopay);
                final TextView textview_seewuliu = (TextView) view.findViewById(R.id.textview_seewuliu);
                final TextView textview_pinglun = (TextView) view.findViewById(R.id.textview_pinglun);


                final NoScrollListView voListView = (NoScrollListView) helper.getView().findViewById(R.id.listview_ordersitem);

                // 未付款(10),待审核(20),已审核(待发货)(30),待收货(配送中)(40),交易成功(待评价)(50),交易关闭(评价成功)(60)
                final int status = ordersItem.getOrderState();

                // Picks icon and footer buttons by state, e.g. 10 shows cancel, edit and pay, 20
                // drops pay, 40 shows only shipping, 50 adds review; 0 and 30 hide the whole
                // footer, and 0 shares the closed icon with 60.
                switch (status) {

                    case 0:
                        // 已关闭
                        img_status.setBackgroundResource(R.drawable.icon_yiguanbi);
                        layout_footer.setVisibility(View.GONE);
                        break;

                    case 10:
                        // 待付款
                        img_status.setBackgroundResource(R.drawable.icon_daifukuan);
                        layout_footer.setVisibility(View.VISIBLE);
                        textview_cancelorder.setVisibility(View.VISIBLE);
                        textview_editorder.setVisibility(View.VISIBLE);
                        textview_gopay.setVisibility(View.VISIBLE);
                        textview_seewuliu.setVisibility(View.GONE);
                        textview_pinglun.setVisibility(View.GONE);
                        break;

                    case 20:
                        // 待审核
                        img_status.setBackgroundResource(R.drawable.icon_daishenhe);
                        layout_footer.setVisibility(View.VISIBLE);
                        textview_cancelorder.setVisibility(View.VISIBLE);
                        textview_editorder.setVisibility(View.VISIBLE);
                        textview_gopay.setVisibility(View.GONE);
                        textview_seewuliu.setVisibility(View.GONE);
                        textview_pinglun.setVisibility(View.GONE);
                        break;

                    case 30:
                        // 已审核(待发货)
                        img_status.setBackgroundResource(R.drawable.icon_daifahuo);
                        layout_footer.setVisibility(View.GONE);
                        break;

                    case 40:
                        // 待收货(配送中)
                        img_status.setBackgroundResource(R.drawable.icon_daishouhuo);
                        layout_footer.setVisibility(View.VISIBLE);
                        textview_cancelorder.setVisibility(View.GONE);
                        textview_editorder.setVisibility(View.GONE);
                        textview_gopay.setVisibility(View.GONE);
                        textview_seewuliu.setVisibility(View.VISIBLE);
                        textview_pinglun.setVisibility(View.GONE);
                        break;

                    case 50:
                        // 交易成功(待评价)
                        img_status.setBackgroundResource(R.drawable.icon_daipingjia);
                        layout_footer.setVisibility(View.VISIBLE);
                        textview_cancelorder.setVisibility(View.GONE);
                        textview_editorder.setVisibility(View.GONE);
                        textview_gopay.setVisibility(View.GONE);
                        textview_seewuliu.setVisibility(View.VISIBLE);
                        textview_pinglun.setVisibility(View.VISIBLE);
                        break;

                    case 60:
                        // 交易关闭(评价成功)
                        img_status.setBackgroundResource(R.drawable.icon_yiguanbi);
                        layout_footer.setVisibility(View.VISIBLE);
                        textview_cancelorder.setVisibility(View.GONE);
                        textview_editorder.setVisibility(View.GONE);
                        textview_gopay.setVisibility(View.GONE);
                        textview_seewuliu.setVisibility(View.VISIBLE);
                        textview_pinglun.setVisibility(View.GONE);
                        break;

                    // Other values set nothing, so the icon and buttons stay as this view last had
                    // them.
                    default:
                        break;

                }


                // Each listener captures this bind's ordersItem, voList and status, so a tap acts
                // on the order the row shows now.
                textview_cancelorder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(OrderSearchActivity.this, CancelOrderActivity.class);
                        intent.putExtra("voList", voList);
                        intent.putExtra("orderstate", status);
                        intent.putExtra("ordersn", ordersItem.getOrderSn());
                        intent.putExtra("orderid", ordersItem.getOrderId());
                        intent.putExtra("creattimestring", ordersItem.getCreattimestring());
                        startActivity(intent);
                    }
                });

                textview_editorder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent editorIntent = new Intent(OrderSearchActivity.this, EditOrderActivity.class);
                        editorIntent.putExtra("voList", voList);
                        editorIntent.putExtra("orderid", ordersItem.getOrderId());
                        startActivity(editorIntent);
                    }
                });

                textview_gopay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent goPayIntent = new Intent(OrderSearchActivity.this, GoPayActivity.class);
                        // The pay screen gets the order number under the key relist and the amount
                        // under price.
                        goPayIntent.putExtra("relist", ordersItem.getOrderSn());
                        goPayIntent.putExtra("price", ordersItem.getOrderAmount());
                        startActivity(goPayIntent);
                    }
                });

                textview_seewuliu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent wuliuIntent = new Intent(OrderSearchActivity.this, WuliuActivity.class);
                        wuliuIntent.putExtra("ordersn", ordersItem.getOrderSn());
                        startActivity(wuliuIntent);
                    }
                });


                textview_pinglun.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(OrderSearchActivity.this, PinglunActivity.class);
                        intent.putExtra("voList", voList);
                        // The review screen gets id and number as strings, while the cancel and
                        // detail screens get the value getOrderId returns as is.
                        intent.putExtra("orderid", "" + ordersItem.getOrderId());
                        intent.putExtra("ordersn", "" + ordersItem.getOrderSn());
                        startActivity(intent);
                    }
                });


                // Without a goods list, the nested list gets no new adapter or listener in this
                // bind.
                if (voList != null) {
                    QuickAdapter<AllOrdersVO> voAdapter = new QuickAdapter<AllOrdersVO>(OrderSearchActivity.this, R.layout.listview_voitem) {
                        @Override
                        protected void convert(BaseAdapterHelper helper, final AllOrdersVO item) {
                            helper.setImageUrl(R.id.img_goodsimg, item.getGoodsImage());
                            helper.setText(R.id.textview_goodsname, item.getGoodsName())
                                    .setText(R.id.textview_price, "￥" + item.getGoodsPrice())
                                    .setText(R.id.textview_count, "x" + item.getGoodsNum());

                            // 状态为 50 或 60 且 refundState 为 0 时显示退货按钮
                            TextView tv_tuihuo = (TextView) helper.getView().findViewById(R.id.tv_tuihuo);

                            // For example, status 50 with refundState 0 shows the button, while
                            // status 40, or refundState 1, hides it.
                            if ((status == 50 || status == 60) && item.getRefundState() == 0) {
                                tv_tuihuo.setVisibility(View.VISIBLE);
                            } else {
                                tv_tuihuo.setVisibility(View.GONE);
                            }

                            tv_tuihuo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent tuihuoIntent = new Intent(OrderSearchActivity.this, TuihuoActivity.class);
                                    // Hands this goods entry as a whole to the return screen.
                                    tuihuoIntent.putExtra("ordersVO", item);
                                    startActivity(tuihuoIntent);
                                }
                            });
                        }
                    };

                    voAdapter.addAll(voList);
                    voListView.setAdapter(voAdapter);

                    // A tap on any goods line opens the whole order's detail, not the single item;
                    // voItem is only checked for null.
                    voListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            AllOrdersVO voItem = (AllOrdersVO) parent.getItemAtPosition(position);
                            if (voItem != null) {
                                Intent intent = new Intent(OrderSearchActivity.this, OrderDetailActivity.class);
                                intent.putExtra("ordersn", ordersItem.getOrderSn());
                                intent.putExtra("orderid", ordersItem.getOrderId());
                                intent.putExtra("creattimestring", ordersItem.getCreattimestring());
                                intent.putExtra("status", status);
                                intent.putExtra("voList", voList);
                                startActivity(intent);
                            }
                        }
                    });
                }

            }
        };
        // Adds the footer whose text loadData later sets through updateLoadMoreViewText and the
        // no-data and error setters.
        listView.withLoadMoreView();
        listView.setDrawingCacheEnabled(true);
        listView.setAdapter(listAdapter);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A page still on its way is dropped, so only the new page 1 fills the list.
                VolleyManager.newInstance().cancel(TAG);
                initData();
                loadData();
            }
        });
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Asks for m_PageNo; loadData skips the call once isLoadAll is set.
                loadData();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Image loads tagged with this activity stop during a fling and resume for any
                // other scroll state.
                if (AbsListView.OnScrollListener.SCROLL_STATE_FLING == scrollState) {
                    Picasso.with(OrderSearchActivity.this).pauseTag(OrderSearchActivity.this);
                } else {
                    Picasso.with(OrderSearchActivity.this).resumeTag(OrderSearchActivity.this);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        layout_searchhistory = (LinearLayout) findViewById(R.id.layout_searchhistory);

        listview_history = (NoScrollListView) findViewById(R.id.listview_history);

        textview_clearhistory = (TextView) findViewById(R.id.textview_clearhistory);
        textview_clearhistory.setOnClickListener(this);

        // Runs last because it uses layout_searchhistory and listview_history, which are looked up
        // just above.
        initSearchHistory();

    }


    /**
     * Appends m_Ordersn to the history if absent and writes the whole list back; a repeated key
     * keeps its first place, e.g. searching A, B, then A again stores [A, B]. Called for every
     * parsed page, so later pages rewrite the same list.
     */
    private void saveSearchKey() {
        if (!TextUtils.isEmpty(m_Ordersn)) {
            if (m_OrderSearchHistory == null) {
                m_OrderSearchHistory = new OrderSearchHistory();
            }
            if (m_SearchHistoryList == null) {
                m_SearchHistoryList = new ArrayList<>();
            }
            if (!m_SearchHistoryList.contains(m_Ordersn)) {
                m_SearchHistoryList.add(m_Ordersn);
            }
            m_OrderSearchHistory.setSearchHistoryList(m_SearchHistoryList);
            sp.saveObject(this, "orderSearchhistory", m_OrderSearchHistory);
        }
    }


    /**
     * Posts one page of the current search unless isLoadAll is set; the form holds invk and a req
     * field with the JSON of phone, page, state, order number and an empty paysn.
     */
    private void loadData() {
        if (!isLoadAll) {

            HashMap<String, String> params = new HashMap<>();
            HashMap<String, Object> reqMap = new HashMap<>();
            reqMap.put("phone", m_UserCode);
            // The page number goes out as a string, e.g. "2" for the second page.
            reqMap.put("pageno", "" + m_PageNo);
            reqMap.put("orderstate", m_Orderstate);
            reqMap.put("ordersn", m_Ordersn);
            reqMap.put("paysn", "");

            String reqStr = JSON.toJSONString(reqMap);
            params.put("invk", "centerorder");
            params.put("req", reqStr);

            VolleyManager
                    .newInstance()
                    .GsonPostRequest(TAG, params, HttpCommon.GOODS_SEARCH_URL, JSONObject.class,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject jsonObject) {

                                    Logg.d("订单搜索", jsonObject.toString());

                                    // The screen switches to the result list and the refresh ends
                                    // before parsing, so a reply that fails to parse still leaves
                                    // the list shown.
                                    layout_searchhistory.setVisibility(View.GONE);
                                    layout_listview.setVisibility(View.VISIBLE);
                                    layout_progress.setVisibility(View.GONE);
                                    listView.onRefreshComplete();

                                    try {

                                        // A reply without relist reports no data and leaves paging
                                        // and history unchanged.
                                        JSONArray resultList = jsonObject.getJSONArray("relist");
                                        if (resultList != null) {

                                            List<AllOrdersItem> list = JSONArray.parseArray(resultList.toJSONString(), AllOrdersItem.class);
                                            // Any parsed list, even an empty one, saves the key; a
                                            // failed request or a reply without relist does not
                                            // add it to history.
                                            if (list != null) {

                                                // 保存搜索关键字
                                                saveSearchKey();


                                                listView.updateLoadMoreViewText(list);
                                                // With a page size of 10, a reply of 10 rows still
                                                // allows loading and a reply of 7 rows ends it; a
                                                // full last page costs one more request, whose short
                                                // or empty reply ends it.
                                                isLoadAll = list.size() < HttpCommon.PAGE_SIZE;

                                                // Page 1 replaces earlier rows, so a new search or
                                                // refresh does not mix with old results; later pages
                                                // append.
                                                if (m_PageNo == 1) {
                                                    listAdapter.clear();
                                                }

                                                listAdapter.addAll(list);

                                                // Advanced only here, so the next load asks for the
                                                // following page.
                                                m_PageNo++;
                                            } else {
                                                listView.setLoadMoreViewTextNoData();
                                            }
                                        } else {
                                            listView.setLoadMoreViewTextNoData();
                                        }

                                    } catch (JSONException e) {
                                        // fastjson's JSONException is unchecked; catching it keeps
                                        // a bad reply from breaking the callback, and the screen
                                        // has already switched above.
                                        e.printStackTrace();
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {

                            // On failure the list shows an error footer; m_PageNo is unchanged, so
                            // the next load retries the same page.
                            layout_searchhistory.setVisibility(View.GONE);
                            layout_listview.setVisibility(View.VISIBLE);
                            layout_progress.setVisibility(View.GONE);
                            listView.onRefreshComplete();
                            listView.setLoadMoreViewTextError();
                        }
                    });
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pauses this activity's image loads.
        Picasso.with(this).pauseTag(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any image loads still tagged with this activity, and the requests sent under TAG,
        // so their results are dropped.
        Picasso.with(this).cancelTag(this);
        VolleyManager.newInstance().cancel(TAG);
    }


}
