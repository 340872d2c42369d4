/*
 * Shows a member's return list, fetched page by page with Volley POST requests (invk
 * "returngoodslist") and rendered through a QuickAdapter with one row per ShouhouItem. The page
 * counter and the all-loaded flag are shared by three paths: onCreate loads page 1,
 * pull-to-refresh and a true isRefresh flag in onResume reset to page 1, and reaching the last row
 * fetches the next page. Each row's seller state picks a status image and one of three text
 * buttons, and every button opens ChakanjinduActivity with the member id, the refund id and a
 * title. Picasso image loading is paused while the list flings or the activity is paused, and is
 * cancelled on destroy.
 */
package com.lanvatra.b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.lanvatra.b2b.http.HttpCommon;
import com.lanvatra.b2b.http.VolleyManager;
import com.lanvatra.b2b.model.ShouhouItem;
import com.lanvatra.b2b.ui.pulltorefresh.PullToRefreshBase;
import com.lanvatra.b2b.ui.pulltorefresh.PullToRefreshListView;
import com.lanvatra.b2b.ui.quickadapter.BaseAdapterHelper;
import com.lanvatra.b2b.ui.quickadapter.QuickAdapter;
import com.lanvatra.b2b.ui.swipebacklayout.SwipeBackActivity;

import java.util.HashMap;
import java.util.List;

public class ShouhouActivity extends SwipeBackActivity {

    /**
     * Also the Volley request tag, so onDestroy can cancel this screen's requests.
     */
    public static final String TAG = "ShouhouActivity";

    private Button btnBack;
    private TextView textHeadTitle;
    private PullToRefreshListView listView;
    private QuickAdapter<ShouhouItem> adapter;
    /**
     * Next page to request; starts at 1, is reset to 1 by initData and goes up by one only after a
     * page has been parsed.
     */
    private int m_PageNo = 1;
    /**
     * Set once a reply page is shorter than HttpCommon.PAGE_SIZE; while true, loadData sends
     * nothing until initData clears it.
     */
    private boolean isLoadAll;
    private String m_Memberid;
    private EditText edittext_ordersearch;
    /**
     * Public and static, so it outlives any one instance; onResume reloads from page 1 when it is
     * true and then sets it back to false.
     */
    public static boolean isRefresh = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shouhou);
        // Read once here and reused in every request and in every Intent this screen starts.
        m_Memberid = getIntent().getStringExtra("memberid");
        initView();
        loadData();
    }

    /**
     * Must run before loadData on a reload, since loadData returns at once while isLoadAll is
     * still true from a previous short page.
     */
    private void initData(){
        m_PageNo = 1;
        isLoadAll = false;
    }

    private void initView(){
        btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
        textHeadTitle.setText("订单列表");

        edittext_ordersearch = (EditText) findViewById(R.id.edittext_ordersearch);
        edittext_ordersearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search field only opens ShouhouSearchActivity for the same member; no text
                // is read from it here.
                Intent intent = new Intent(ShouhouActivity.this,ShouhouSearchActivity.class);
                intent.putExtra("memberid",m_Memberid);
                startActivity(intent);
            }
        });

        listView = (PullToRefreshListView)findViewById(R.id.listView);
        // convert runs for every row the list binds, and recycled row views come back here, so
        // each call must set all texts, the image and the click targets for the current item.
        adapter = new QuickAdapter<ShouhouItem>(this,R.layout.layout_shouhouitem) {
            @Override
            protected void convert(BaseAdapterHelper helper, final ShouhouItem item) {
                View view = helper.getView();
                helper.setText(R.id.textview_ordernum, "订单号: "+item.getOrderSn())//订单号
                        .setText(R.id.textview_time, "下单时间: "+item.getCreateTimeStr())
                        .setText(R.id.textview_goodsname, item.getGoodsName())
                        .setText(R.id.textview_price, "￥"+item.getRefundAmount())
                        .setText(R.id.textview_num, "x"+item.getGoodsNum())
                        .setImageUrl(R.id.img_goodsimg, item.getGoodsImage());

                ImageView img_status = (ImageView) view.findViewById(R.id.img_status);

                TextView textview_ckjd = (TextView) view.findViewById(R.id.textview_ckjd);
                TextView textview_ckxq = (TextView) view.findViewById(R.id.textview_ckxq);
                TextView textview_tkwc = (TextView) view.findViewById(R.id.textview_tkwc);

                // Each of the three known states shows exactly one of the three buttons and sets a
                // matching status image.
                int sellerState = item.getSellerState();
                if (1 == sellerState){
                    img_status.setBackgroundResource(R.drawable.icon_tuikuanzhong);
                    textview_ckjd.setVisibility(View.VISIBLE);
                    textview_ckxq.setVisibility(View.GONE);
                    textview_tkwc.setVisibility(View.GONE);
                }else if(2 == sellerState){
                    img_status.setBackgroundResource(R.drawable.icon_yiguanbi);
                    textview_ckjd.setVisibility(View.GONE);
                    textview_ckxq.setVisibility(View.GONE);
                    textview_tkwc.setVisibility(View.VISIBLE);
                }else if(3 == sellerState){
                    img_status.setBackgroundResource(R.drawable.icon_tuikuanshibai);
                    textview_ckjd.setVisibility(View.GONE);
                    textview_ckxq.setVisibility(View.VISIBLE);
                    textview_tkwc.setVisibility(View.GONE);
                }

                // Listeners are set again on every bind so that a recycled row opens the refund of
                // the item it now shows, not of an earlier one; all three open the same screen and
                // differ only in the title extra.
                textview_tkwc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent thwcIntent = new Intent(ShouhouActivity.this,ChakanjinduActivity.class);
                        thwcIntent.putExtra("memberid",m_Memberid);
                        // The refund id is sent as a String extra, built by string concatenation.
                        thwcIntent.putExtra("refundid", ""+item.getRefundId());
                        thwcIntent.putExtra("title",  "退货完成");
                        startActivity(thwcIntent);
                    }
                });
                textview_ckjd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent ckjdIntent = new Intent(ShouhouActivity.this,ChakanjinduActivity.class);
                        ckjdIntent.putExtra("memberid",m_Memberid);
                        ckjdIntent.putExtra("refundid", ""+item.getRefundId());
                        ckjdIntent.putExtra("title",  "查看进度");
                        startActivity(ckjdIntent);
                    }
                });
                textview_ckxq.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent ckxqIntent = new Intent(ShouhouActivity.this,ChakanjinduActivity.class);
                        ckxqIntent.putExtra("memberid",m_Memberid);
                        ckxqIntent.putExtra("refundid", ""+item.getRefundId());
                        ckxqIntent.putExtra("title",  "查看详情");
                        startActivity(ckxqIntent);
                    }
                });
            }
        };
        listView.withLoadMoreView();
        listView.setDrawingCacheEnabled(true);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A page still on its way is dropped, so only the new page 1 fills the list.
                VolleyManager.newInstance().cancel(TAG);
                initData();
                loadData();
            }
        });

        // Fired at the end of the list; loadData fetches m_PageNo, which already points one past
        // the last page shown.
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadData();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image requests tagged with this activity are held during a fling and resumed on
                // any other scroll state.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    Picasso.with(ShouhouActivity.this).pauseTag(ShouhouActivity.this);
                } else {
                    Picasso.with(ShouhouActivity.this).resumeTag(ShouhouActivity.this);
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Builds the request from m_PageNo and m_Memberid and merges the reply into the adapter; does
     * nothing once isLoadAll is set.
     */
    private void loadData(){

        if(!isLoadAll){

            HashMap<String, String> params = new HashMap<String, String>();
            HashMap<String, Object> reqMap = new HashMap<String, Object>();
            reqMap.put("memberid",m_Memberid);
            reqMap.put("pageno", "" + m_PageNo);
            reqMap.put("ordersn","");
            // The inner map becomes the JSON text of the "req" parameter, with the page number
            // sent as a string, for example "pageno":"2"; ordersn is always sent empty.
            String reqStr = JSON.toJSONString( reqMap );
            params.put("invk", "returngoodslist");
            params.put("req", reqStr);

            // Tagged with TAG, so the refresh handler and onDestroy can cancel this request.
            VolleyManager.newInstance().GsonPostRequest(TAG,params,
                    HttpCommon.GOODS_SEARCH_URL, JSONObject.class,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            // Runs before parsing so the pull-to-refresh indicator stops even when
                            // the body has no list or cannot be parsed.
                            listView.onRefreshComplete();
                            try {
                                JSONArray resultList = jsonObject.getJSONArray("relist");
                                if(resultList != null){
                                    // The array is written back to text and parsed again into
                                    // typed ShouhouItem objects.
                                    List<ShouhouItem> list = JSONArray.parseArray(resultList.toJSONString(), ShouhouItem.class);
                                    if(list != null){
                                        listView.updateLoadMoreViewText(list);
                                        // a page with fewer than 15 items is the last one
                                        isLoadAll = list.size() < HttpCommon.PAGE_SIZE;
                                        // Page 1 replaces the rows, whether from onCreate, a pull
                                        // or onResume; later pages are appended.
                                        if( m_PageNo == 1 ){
                                            adapter.clear();
                                        }
                                        adapter.addAll(list);
                                        // Only advanced after a parsed page, so after an error or
                                        // a missing list the next attempt asks for the same page
                                        // again.
                                        m_PageNo ++;
                                    }else{
                                        // A missing or unparsable list leaves m_PageNo and
                                        // isLoadAll unchanged; only the footer text changes.
                                        listView.setLoadMoreViewTextNoData();
                                    }
                                }else{
                                    listView.setLoadMoreViewTextNoData();
                                }
                            } catch (JSONException e) {
                                // A malformed reply is only logged; the list keeps what it already
                                // shows.
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // The refresh indicator is stopped here too, and the page counter stays put so
                    // scrolling to the end retries the same page.
                    listView.onRefreshComplete();
                    listView.setLoadMoreViewTextError();
                }
            });
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Picasso.with(this).resumeTag(this);
        // Reloads from page 1, so the list is replaced with the current state of every return.
        if(isRefresh) {
            initData();
            loadData();
            // Cleared after the request is sent, so a later resume does not reload unless the flag
            // is set to true again.
            isRefresh=false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with resumeTag in onResume, so images for this activity do not load while it is in
        // the background.
        Picasso.with(this).pauseTag(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels, rather than pauses, this activity's image requests once it is destroyed, and
        // drops pending list requests, so no late reply changes the list or m_PageNo.
        Picasso.with(this).cancelTag(this);
        VolleyManager.newInstance().cancel(TAG);
    }
}
