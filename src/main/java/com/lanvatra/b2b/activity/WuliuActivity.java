/*
 * Shows the tracking progress of one order. The order number from the "ordersn" extra is displayed
 * in the header and sent as a "findexpress" query through VolleyManager. The "relist" array in the
 * reply is parsed into WuliuItem rows and drawn as a vertical timeline. A progress layout covers
 * the screen while the request is in flight and is hidden on every reply or error.
 */
package com.lanvatra.b2b.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.http.HttpCommon;
import com.lanvatra.b2b.http.VolleyManager;
import com.lanvatra.b2b.model.WuliuItem;
import com.lanvatra.b2b.ui.quickadapter.BaseAdapterHelper;
import com.lanvatra.b2b.ui.quickadapter.QuickAdapter;
import com.lanvatra.b2b.ui.swipebacklayout.SwipeBackActivity;
import com.lanvatra.b2b.utils.Logg;

import java.util.HashMap;
import java.util.List;

/**
 * 订单跟踪
 */
public class WuliuActivity extends SwipeBackActivity {
    public static final String TAG = WuliuActivity.class.getSimpleName();

    private Button btnBack;
    private TextView textHeadTitle;

    private TextView textview_ordersn;

    private ListView listview_wuliu;
    private RelativeLayout layout_progress;

    /**
     * Order number from the intent, used both as the "req" value and in the header. If the extra
     * is missing, string concatenation shows "null" in the header.
     */
    private String m_OrderSn;
    /**
     * Assigned only when the reply has a non-empty relist. resetView and the row binder read its
     * size to find the last row.
     */
    private List<WuliuItem> m_DataList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wuliu);

        // Read before initView, which prints it, and before findexpress, which sends it.
        m_OrderSn = getIntent().getStringExtra("ordersn");

        initView();
        findexpress();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        btnBack = (Button) this.findViewById(R.id.btnBack);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WuliuActivity.this.finish();
            }
        });

        textHeadTitle = (TextView) this.findViewById(R.id.textHeadTitle);
        textHeadTitle.setText("订单跟踪");

        textview_ordersn = (TextView) this.findViewById(R.id.textview_ordersn);
        textview_ordersn.setText("订单号: " + m_OrderSn);

        listview_wuliu = (ListView) this.findViewById(R.id.listview_wuliu);
        layout_progress = (RelativeLayout) this.findViewById(R.id.layout_progress);
    }

    private void resetView() {
        // A fresh adapter is built on each call from m_DataList and replaces any previous one on
        // the list view.
        QuickAdapter<WuliuItem> adapter = new QuickAdapter<WuliuItem>(this, R.layout.layout_wuliu_listview) {
            @Override
            protected void convert(BaseAdapterHelper helper, WuliuItem item) {
                int position = helper.getPosition();
                View view = helper.getView();

                ImageView img_item_icon = (ImageView) view.findViewById(R.id.img_item_icon);
                View view_top_line = view.findViewById(R.id.view_top_line);
                View view_bottom_line = view.findViewById(R.id.view_bottom_line);
                LinearLayout layout_bottom_line = (LinearLayout) view.findViewById(R.id.layout_bottom_line);

                if (null != item) {
                    helper.setText(R.id.textview_progressDesc, item.getProgressDesc())
                            .setText(R.id.textview_operTime, item.getOperTime());

                    // The first row gets the arrive icon and no top line. The last row gets no
                    // bottom line, and the rows between get both lines. With 3 items, row 0 is the
                    // head, row 1 the middle and row 2 the tail. A single item matches the first
                    // branch, so it keeps its bottom line.
                    if (position == 0) {
                        img_item_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.logistics_track_arrive));
                        view_top_line.setVisibility(View.INVISIBLE);
                        view_bottom_line.setVisibility(View.VISIBLE);
                        layout_bottom_line.setVisibility(View.VISIBLE);
                    } else if (position == m_DataList.size() - 1) {
                        img_item_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.logistics_track_point));
                        view_top_line.setVisibility(View.VISIBLE);
                        view_bottom_line.setVisibility(View.INVISIBLE);
                        layout_bottom_line.setVisibility(View.INVISIBLE);
                    } else {
                        img_item_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.logistics_track_point));
                        view_top_line.setVisibility(View.VISIBLE);
                        view_bottom_line.setVisibility(View.VISIBLE);
                        layout_bottom_line.setVisibility(View.VISIBLE);
                    }
                }
            }
        };

        adapter.addAll(m_DataList);
        listview_wuliu.setAdapter(adapter);
    }

    /**
     * 查询订单物流
     */
    private void findexpress() {
        layout_progress.setVisibility(RelativeLayout.VISIBLE);

        HashMap<String, String> params = new HashMap<String, String>();
        // "invk" names the server operation. The request goes to GOODS_SEARCH_URL with the order
        // number as "req".
        params.put("invk", "findexpress");
        params.put("req", m_OrderSn);

        // The request is tagged with TAG so that onDestroy can cancel it.
        VolleyManager.newInstance().GsonPostRequest(TAG, params, HttpCommon.GOODS_SEARCH_URL, JSONObject.class, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Logg.v(TAG, "订单跟踪: " + jsonObject.toString());
                // The spinner is hidden before parsing, so it disappears whether the data is
                // usable or not.
                layout_progress.setVisibility(RelativeLayout.GONE);

                try {
                    JSONArray relist = jsonObject.getJSONArray("relist");
                    // A missing or empty relist only shows a toast; no adapter is set, so the list
                    // stays empty.
                    if (null != relist && relist.size() > 0) {
                        m_DataList = JSONArray.parseArray(relist.toJSONString(), WuliuItem.class);
                        if (null != m_DataList && m_DataList.size() > 0) {
                            resetView();
                        }
                    } else {
                        Toast.makeText(WuliuActivity.this, "暂无物流信息", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logg.v(TAG, "订单跟踪: " + volleyError.getMessage());
                // On a network or server error the user sees the no-connection toast and the
                // spinner is hidden.
                Toast.makeText(WuliuActivity.this, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
                layout_progress.setVisibility(RelativeLayout.GONE);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The query is issued only in onCreate, so it is dropped only when the screen goes away.
        VolleyManager.newInstance().cancel(TAG);
    }

}
