/*
 * Shows a paged, pull-to-refresh list of the logged-in member's orders, filtered by an order-state
 * string and titled by a string, both passed in the launching intent. onCreate reads the member
 * name from stored user info, builds the views and a two-level adapter, then requests page 1.
 * loadData posts a query for the current page, and its response handler appends rows, advances
 * m_PageNo and sets isLoadAll once a short page arrives. Pull-down refresh, last-item visibility
 * and onResume with the static isRefresh flag all go through initData and loadData, which share
 * m_PageNo and isLoadAll. Each order row embeds its goods list and action links chosen by the
 * order's numeric state, and each link starts another activity with the order's data as extras.
 */
package com.lanvatra.b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.common.AppContext;
import com.lanvatra.b2b.http.HttpCommon;
import com.lanvatra.b2b.http.VolleyManager;
import com.lanvatra.b2b.model.AllOrdersItem;
import com.lanvatra.b2b.model.AllOrdersVO;
import com.lanvatra.b2b.model.UserInfo;
import com.lanvatra.b2b.ui.NoScrollListView;
import com.lanvatra.b2b.ui.pulltorefresh.PullToRefreshBase;
import com.lanvatra.b2b.ui.pulltorefresh.PullToRefreshListView;
import com.lanvatra.b2b.ui.quickadapter.BaseAdapterHelper;
import com.lanvatra.b2b.ui.quickadapter.QuickAdapter;
import com.lanvatra.b2b.ui.swipebacklayout.SwipeBackActivity;
import com.lanvatra.b2b.utils.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: OrdersActivity
 * @Description: 订单列表, 需要传订单标题 和订单状态
 */
public class OrdersActivity extends SwipeBackActivity {
    /**
     * Also serves as the request tag that onDestroy cancels.
     */
    public static final String TAG = "OrdersActivity";
    private Button btnBack;
    private TextView textHeadTitle;
    private ImageView img_search;
    private PullToRefreshListView listView;
    private QuickAdapter<AllOrdersItem> adapter;
    /**
     * Next page to request, counted from 1. initData resets it to 1, and it is incremented only
     * after a page parses into a list, so after a failed request the next load asks for the same
     * page again.
     */
    private int m_PageNo = 1;
    /**
     * Once true, loadData sends nothing until initData clears it again.
     */
    private boolean isLoadAll;//是否加载完全部
    /**
     * Stays null when AppContext reports no login or no user info is stored.
     */
    private String m_UserCode;// 用户code
    private String m_Title;// 标题
    /**
     * Order-state filter taken from the intent, passed unchanged to the server query and to the
     * search screen.
     */
    private String m_Orderstate;
    /**
     * Public and static, so it can be set without an instance of this activity; onResume reloads
     * page 1 when it is true and then clears it.
     */
    public static boolean isRefresh = false;// 为true时 订单列表onResume相应刷新

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allorders);
        SharedPreferences sp = SharedPreferences.getInstance();
        // The member name is only read when logged in, and the stored "userinfo" object is cast to
        // UserInfo.
        if (AppContext.getInstance().isLogin()) {
            UserInfo userInfo = (UserInfo) sp.readObject(this, "userinfo");
            if (userInfo != null) {
                m_UserCode = userInfo.getMemberName();
            }
        }
        // Both extras come from the caller; if one is absent, the header title or the query filter
        // is null.
        m_Title = getIntent().getStringExtra("title");
        m_Orderstate = getIntent().getStringExtra("orderstate");
        // initView must run before loadData, because the response handlers use listView and
        // adapter, which initView creates.
        initView();
        initData();
        loadData();

    }

    /**
     * Resets paging so the next loadData asks for page 1, and its response clears the adapter
     * before adding the new rows.
     */
    private void initData() {
        m_PageNo = 1;
        isLoadAll = false;
    }

    private void initView() {
        btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
        textHeadTitle.setText(m_Title);
        img_search = (ImageView) findViewById(R.id.img_search);
        img_search.setVisibility(View.VISIBLE);
        img_search.setImageResource(R.drawable.icon_search_gray);
        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen gets the same member code and state filter as this list.
                Intent searchIntent  = new Intent(OrdersActivity.this,OrderSearchActivity.class);
                searchIntent.putExtra("userCode", m_UserCode);
                searchIntent.putExtra("orderstate",m_Orderstate);
                startActivity(searchIntent);
            }
        });
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        // convert runs each time a row is bound, including recycled row views, so it sets the
        // header texts, the icon, the footer visibility and all click listeners again on every
        // call.
        adapter = new QuickAdapter<AllOrdersItem>(OrdersActivity.this, R.layout.layout_allordersitem) {
            @Override
            protected void convert(BaseAdapterHelper helper, final AllOrdersItem ordersItem) {
                final ArrayList<AllOrdersVO> voList = ordersItem.getOrderGoodsclientVoList();
                //设置订单头部数据
                helper.setText(R.id.textview_ordernum, "订单号: " + ordersItem.getOrderSn())
                        .setText(R.id.textview_time, "下单时间: " + ordersItem.getCreattimestring())
                        .setText(R.id.textview_price, "订单金额: ￥" + ordersItem.getOrderAmount());

                View view = helper.getView();
                ImageView img_status = ((ImageView) view.findViewById(R.id.img_status));//订单状态标志
                LinearLayout layout_footer = (LinearLayout) view.findViewById(R.id.layout_footer);
                TextView textview_cancelorder = (TextView) view.findViewById(R.id.textview_cancelorder);
                TextView textview_editorder = (TextView) view.findViewById(R.id.textview_editorder);
                TextView textview_gopay = (TextView) view.findViewById(R.id.textview_gopay);
                TextView textview_seewuliu = (TextView) view.findViewById(R.id.textview_seewuliu);
                TextView textview_pinglun = (TextView) view.findViewById(R.id.textview_pinglun);
                // Nested list that shows every goods item of this order inside the outer row.
                NoScrollListView voListView = (NoScrollListView) helper.getView().findViewById(R.id.listview_ordersitem);

                // The state picks the icon and the footer links: 0 and 30 hide the footer; 10
                // shows cancel, edit and pay; 20 shows cancel and edit; 40 and 60 show only
                // textview_seewuliu; 50 shows textview_seewuliu and textview_pinglun.
                final int status = ordersItem.getOrderState();//订单状态
                switch (status) {
                    case 0:
                        img_status.setBackgroundResource(R.drawable.icon_yiguanbi);
                        layout_footer.setVisibility(View.GONE);
                        break;
                    case 10:
                        img_status.setBackgroundResource(R.drawable.icon_daifukuan);
                        layout_footer.setVisibility(View.VISIBLE);
                        textview_cancelorder.setVisibility(View.VISIBLE);
                        textview_editorder.setVisibility(View.VISIBLE);
                        textview_gopay.setVisibility(View.VISIBLE);
                        textview_seewuliu.setVisibility(View.GONE);
                        textview_pinglun.setVisibility(View.GONE);
                        break;
                    case 20:
                        img_status.setBackgroundResource(R.drawable.icon_daishenhe);
                        layout_footer.setVisibility(View.VISIBLE);
                        textview_cancelorder.setVisibility(View.VISIBLE);
                        textview_editorder.setVisibility(View.VISIBLE);
                        textview_gopay.setVisibility(View.GONE);
                        textview_seewuliu.setVisibility(View.GONE);
                        textview_pinglun.setVisibility(View.GONE);
                        break;
                    case 30:
                        img_status.setBackgroundResource(R.drawable.icon_daifahuo);
                        layout_footer.setVisibility(View.GONE);
                        break;
                    case 40:
                        img_status.setBackgroundResource(R.drawable.icon_daishouhuo);
                        layout_footer.setVisibility(View.VISIBLE);
                        textview_cancelorder.setVisibility(View.GONE);
                        textview_editorder.setVisibility(View.GONE);
                        textview_gopay.setVisibility(View.GONE);
                        textview_seewuliu.setVisibility(View.VISIBLE);
                        textview_pinglun.setVisibility(View.GONE);
                        break;
                    case 50:
                        img_status.setBackgroundResource(R.drawable.icon_daipingjia);
                        layout_footer.setVisibility(View.VISIBLE);
                        textview_cancelorder.setVisibility(View.GONE);
                        textview_editorder.setVisibility(View.GONE);
                        textview_gopay.setVisibility(View.GONE);
                        textview_seewuliu.setVisibility(View.VISIBLE);
                        textview_pinglun.setVisibility(View.VISIBLE);
                        break;
                    case 60:
                        img_status.setBackgroundResource(R.drawable.icon_yiwancheng);
                        layout_footer.setVisibility(View.VISIBLE);
                        textview_cancelorder.setVisibility(View.GONE);
                        textview_editorder.setVisibility(View.GONE);
                        textview_gopay.setVisibility(View.GONE);
                        textview_seewuliu.setVisibility(View.VISIBLE);
                        textview_pinglun.setVisibility(View.GONE);
                        break;
                }

                //订单头部---取消订单
                textview_cancelorder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Listeners are replaced on every bind, so each one uses the ordersItem,
                        // voList and status of the row now shown. The cancel screen gets the goods
                        // list, the numeric state, the order sn, the id and the creation time.
                        Intent cancelOrderIntent = new Intent(OrdersActivity.this, CancelOrderActivity.class);
                        cancelOrderIntent.putExtra("voList", voList);
                        cancelOrderIntent.putExtra("orderstate", status);
                        cancelOrderIntent.putExtra("ordersn", ordersItem.getOrderSn());
                        cancelOrderIntent.putExtra("orderid", ordersItem.getOrderId());
                        cancelOrderIntent.putExtra("creattimestring", ordersItem.getCreattimestring());
                        startActivity(cancelOrderIntent);
                    }
                });
                textview_editorder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The edit screen only needs the goods list and the order id.
                        Intent editorIntent = new Intent(OrdersActivity.this, EditOrderActivity.class);
                        editorIntent.putExtra("voList", voList);
                        editorIntent.putExtra("orderid", ordersItem.getOrderId());
                        startActivity(editorIntent);
                    }
                });
                textview_gopay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent goPayIntent = new Intent(OrdersActivity.this, GoPayActivity.class);
                        // The order sn is sent under the key "relist", together with the amount
                        // shown in the header.
                        goPayIntent.putExtra("relist", ordersItem.getOrderSn());
                        goPayIntent.putExtra("price", ordersItem.getOrderAmount());
                        startActivity(goPayIntent);
                    }
                });
                textview_seewuliu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent wuliuIntent = new Intent(OrdersActivity.this, WuliuActivity.class);
                        // Only the order sn is passed to this screen.
                        wuliuIntent.putExtra("ordersn", ordersItem.getOrderSn());
                        startActivity(wuliuIntent);
                    }
                });
                textview_pinglun.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent pinglunIntent = new Intent(OrdersActivity.this, PinglunActivity.class);
                        pinglunIntent.putExtra("voList", voList);
                        // Id and sn are turned into strings with "" concatenation here, while the
                        // cancel and detail screens get getOrderId() as it is returned.
                        pinglunIntent.putExtra("orderid", "" + ordersItem.getOrderId());
                        pinglunIntent.putExtra("ordersn", "" + ordersItem.getOrderSn());
                        startActivity(pinglunIntent);
                    }
                });

                //设置listview的adapter
                if (voList != null) {
                    // A new inner adapter is built each time the outer row is bound, so the nested
                    // list always shows this order's goods.
                    QuickAdapter<AllOrdersVO> voAdapter = new QuickAdapter<AllOrdersVO>(OrdersActivity.this, R.layout.listview_voitem) {
                        @Override
                        protected void convert(BaseAdapterHelper helper, final AllOrdersVO item) {
                            helper.setImageUrl(R.id.img_goodsimg, item.getGoodsImage());
                            helper.setText(R.id.textview_goodsname, item.getGoodsName())
                                    .setText(R.id.textview_price, "￥" + item.getGoodsPrice())
                                    .setText(R.id.textview_count, "x" + item.getGoodsNum());
                            TextView tv_tuihuo = (TextView) helper.getView().findViewById(R.id.tv_tuihuo);
                            // The double negation means status is 50 or 60. With status 50 and
                            // refund state 0 the link shows; with status 40 it stays hidden
                            // whatever the refund state is.
                            if (!(status != 50 && status != 60) && item.getRefundState() == 0) {
                                tv_tuihuo.setVisibility(View.VISIBLE);
                            } else {
                                tv_tuihuo.setVisibility(View.GONE);
                            }
                            //退货
                            tv_tuihuo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent tuihuoIntent = new Intent(OrdersActivity.this, TuihuoActivity.class);
                                    // The whole goods item is passed, not just its id.
                                    tuihuoIntent.putExtra("ordersVO",item);
                                    startActivity(tuihuoIntent);
                                }
                            });
                        }
                    };
                    voAdapter.addAll(voList);
                    voListView.setAdapter(voAdapter);
                    //设置条列表订单点击事件
                    voListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The item is looked up through the inner adapter. Tapping any goods
                            // row opens the detail screen for the whole order, not for that one
                            // item.
                            AllOrdersVO voItem = (AllOrdersVO) parent.getItemAtPosition(position);
                            if (voItem != null) {
                                //订单详情
                                Intent voIntent = new Intent(OrdersActivity.this, OrderDetailActivity.class);
                                voIntent.putExtra("ordersn", ordersItem.getOrderSn());
                                voIntent.putExtra("orderid", ordersItem.getOrderId());
                                voIntent.putExtra("creattimestring", ordersItem.getCreattimestring());
                                voIntent.putExtra("status", status);
                                voIntent.putExtra("voList", voList);
                                startActivity(voIntent);
                            }
                        }
                    });
                }
            }
        };
        // Adds the load-more footer whose text the response handlers later set to more, no-data or
        // error.
        listView.withLoadMoreView();
        listView.setDrawingCacheEnabled(true);
        listView.setAdapter(adapter);//设置adapter
        //下拉刷新
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A page still on its way is dropped, so only the new page 1 fills the list.
                VolleyManager.newInstance().cancel(TAG);
                initData();
                loadData();
            }
        });
        //上拉加载更多
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // loadData returns without sending a request once isLoadAll is set, so reaching
                // the end of a fully loaded list does nothing.
                loadData();
            }
        });
        //快速滑动时暂停图片加载
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // While flinging, Picasso requests tagged with this activity are paused; any other
                // scroll state resumes them.
                if (scrollState == SCROLL_STATE_FLING) {
                    Picasso.with(OrdersActivity.this).pauseTag(OrdersActivity.this);
                } else {
                    Picasso.with(OrdersActivity.this).resumeTag(OrdersActivity.this);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

    /**
     * 加载订单数据
     */
    private void loadData() {
        // The whole request is skipped after the last page has been seen.
        if (!isLoadAll) {
            HashMap<String, String> params = new HashMap<>();
            HashMap<String, Object> reqMap = new HashMap<>();
            // The query map is turned into a JSON string and sent as form field "req" next to
            // "invk"; sn and pay sn are left empty so the list is not narrowed by them.
            reqMap.put("phone", m_UserCode);
            reqMap.put("pageno", "" + m_PageNo);
            reqMap.put("orderstate", m_Orderstate);
            reqMap.put("ordersn", "");
            reqMap.put("paysn", "");
            String reqStr = JSON.toJSONString(reqMap);
            params.put("invk", "centerorder");
            params.put("req", reqStr);
            VolleyManager.newInstance().GsonPostRequest(TAG, params, HttpCommon.GOODS_SEARCH_URL, JSONObject.class, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    // The refresh indicator is stopped before parsing, so it also ends when
                    // parsing throws.
                    listView.onRefreshComplete();
                    try {
                        // A missing "relist" array or an unparsable list shows the no-data text
                        // and leaves paging unchanged.
                        JSONArray resultList = jsonObject.getJSONArray("relist");
                        if (resultList != null) {
                            List<AllOrdersItem> list = JSONArray.parseArray(resultList.toJSONString(), AllOrdersItem.class);
                            if (list != null) {
                                listView.updateLoadMoreViewText(list);
                                // A page shorter than PAGE_SIZE marks the end. If PAGE_SIZE were
                                // 10, a page of 7 rows sets isLoadAll, while a page of exactly 10
                                // leaves it false, so one more request is made and may come back
                                // empty.
                                isLoadAll = list.size() < HttpCommon.PAGE_SIZE;
                                // Page 1 replaces the rows and later pages are appended. Clearing
                                // only when the response arrives keeps the old rows on screen
                                // during a refresh.
                                if (m_PageNo == 1) {
                                    adapter.clear();
                                }
                                adapter.addAll(list);
                                // Advanced only after rows were added, so the next load asks for
                                // the following page.
                                m_PageNo++;
                            } else {
                                listView.setLoadMoreViewTextNoData();
                            }
                        } else {
                            listView.setLoadMoreViewTextNoData();
                        }
                    } catch (JSONException e) {
                        // On a parse error the page number is not advanced, so the next load
                        // retries the same page.
                        e.printStackTrace();
                        listView.setLoadMoreViewTextError();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network errors also end the refresh indicator and leave m_PageNo and
                    // isLoadAll unchanged.
                    listView.onRefreshComplete();
                    listView.setLoadMoreViewTextError();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the image loads that onPause paused for this activity.
        Picasso.with(this).resumeTag(this);
        if (isRefresh) {
            // The reload starts before the flag is cleared; loadData only queues the request, so
            // clearing it afterwards does not race with the response.
            initData();
            loadData();
            isRefresh = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Image requests tagged with this activity are paused while it is not in the foreground.
        Picasso.with(this).pauseTag(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops image requests tagged with this activity, and pending order requests tagged with
        // TAG, so none complete after it is destroyed.
        Picasso.with(this).cancelTag(this);
        VolleyManager.newInstance().cancel(TAG);
    }
}
