/*
 * Lets the user pick one cancellation reason for an order and sends it to the server. Order
 * number, id, creation time, state and item list arrive as intent extras in onCreate. initView
 * binds them to the header, a non-scrolling item list and four check boxes. The boxes act as a
 * single choice that keeps the chosen label in m_CancelCause, and the fourth reveals a free-text
 * field. On confirm the reason is validated, then cancelOrder posts id, reason and state; a
 * success code sets the orders refresh flag and closes the screen.
 */
package com.lanvatra.b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.http.HttpCommon;
import com.lanvatra.b2b.http.VolleyManager;
import com.lanvatra.b2b.model.AllOrdersVO;
import com.lanvatra.b2b.ui.NoScrollListView;
import com.lanvatra.b2b.ui.quickadapter.BaseAdapterHelper;
import com.lanvatra.b2b.ui.quickadapter.QuickAdapter;
import com.lanvatra.b2b.ui.swipebacklayout.SwipeBackActivity;
import com.lanvatra.b2b.utils.Logg;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *
 * 取消订单
 */
public class CancelOrderActivity extends SwipeBackActivity implements View.OnClickListener{
    public static final String TAG = "CancelOrderActivity";

    /**
     * Four reason choices, kept mutually exclusive by onClick rather than by a RadioGroup.
     */
    private CheckBox cbx_changegoods, cbx_changepay, cbx_changeshop, cbx_ohter;
    /**
     * Labels whose text becomes the cancel reason when the matching box is checked.
     */
    private TextView textview_changegoods, textview_changepay, textview_changeshop, textview_ohter;
    /**
     * Progress overlay shown only while the cancel request is in flight.
     */
    private RelativeLayout layout_progress;
    private TextView textview_ordernum;
    private TextView textview_time;
    private ImageView img_status;
    // 订单号
    private String m_Ordersn;
    private String m_OrderId;
    private String m_Creattimestring;
    private int m_Status;
    private EditText edittext_other;   //其他原因
    /**
     * Null until the first box click; null or empty means no reason chosen, which btn_ok rejects.
     */
    private String m_CancelCause;      //取消原因

    /**
     * May be null when the caller passes no list; the item list then gets no adapter.
     */
    private ArrayList<AllOrdersVO> m_VOList;

    private Button btn_ok;
    private Button btnBack;
    private TextView textHeadTitle;
    private NoScrollListView voListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancelorder);

        // The cast assumes the extra was put as an ArrayList of AllOrdersVO; a missing extra just
        // leaves m_VOList null.
        m_VOList = (ArrayList<AllOrdersVO>) getIntent().getSerializableExtra("voList");
        m_Ordersn = getIntent().getStringExtra("ordersn");
        m_OrderId = getIntent().getStringExtra("orderid");
        m_Creattimestring = getIntent().getStringExtra("creattimestring");
        // Defaults to 0 when the caller passes no state. This value is sent unchanged as
        // orderstate.
        m_Status = getIntent().getIntExtra("orderstate", 0);

        initView();
    }

    private void initView() {
        btnBack = (Button)findViewById(R.id.btnBack);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        textHeadTitle = (TextView)findViewById(R.id.textHeadTitle);
        textHeadTitle.setText("取消订单");

        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);

        layout_progress = (RelativeLayout) findViewById(R.id.layout_progress);
        textview_ordernum = (TextView) findViewById(R.id.textview_ordernum);
        textview_time = (TextView) findViewById(R.id.textview_time);
        img_status = (ImageView) findViewById(R.id.img_status);
        cbx_changegoods = (CheckBox) findViewById(R.id.cbx_changegoods);
        cbx_changepay = (CheckBox) findViewById(R.id.cbx_changepay);
        cbx_changeshop = (CheckBox) findViewById(R.id.cbx_changeshop);
        cbx_ohter = (CheckBox) findViewById(R.id.cbx_ohter);
        textview_changegoods = (TextView) findViewById(R.id.textview_changegoods);
        textview_changepay = (TextView) findViewById(R.id.textview_changepay);
        textview_changeshop = (TextView) findViewById(R.id.textview_changeshop);
        textview_ohter = (TextView) findViewById(R.id.textview_ohter);
        edittext_other = (EditText) findViewById(R.id.edittext_other);
        voListView = (NoScrollListView) findViewById(R.id.listview_ordersitem);
        if (m_VOList != null) {
            // Each row shows the item's image, name, price prefixed with ￥ and count prefixed with
            // x.
            QuickAdapter<AllOrdersVO> voAdapter = new QuickAdapter<AllOrdersVO>(this, R.layout.listview_voitem) {
                @Override
                protected void convert(BaseAdapterHelper helper, AllOrdersVO item) {
                    helper.setImageUrl(R.id.img_goodsimg, item.getGoodsImage());
                    helper.setText(R.id.textview_goodsname, item.getGoodsName())
                            .setText(R.id.textview_price, "￥" + item.getGoodsPrice())
                            .setText(R.id.textview_count, "x" + item.getGoodsNum());
                }
            };
            voAdapter.addAll(m_VOList);
            voListView.setAdapter(voAdapter);
            voListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AllOrdersVO voItem = (AllOrdersVO) parent.getItemAtPosition(position);
                    if (voItem != null) {
                        // The detail screen receives only the tapped item, wrapped in a new
                        // one-element list, with the same order fields; the state goes under the
                        // key "status", not "orderstate".
                        ArrayList<AllOrdersVO> voList = new ArrayList<AllOrdersVO>();
                        voList.add(voItem);
                        Intent voIntent = new Intent(CancelOrderActivity.this, OrderDetailActivity.class);
                        voIntent.putExtra("ordersn", m_Ordersn);
                        voIntent.putExtra("orderid", m_OrderId);
                        voIntent.putExtra("creattimestring", m_Creattimestring);
                        voIntent.putExtra("status", m_Status);
                        voIntent.putExtra("voList", voList);
                        startActivity(voIntent);
                    }
                }
            });
        }

        textview_ordernum.setText("订单号: " + m_Ordersn);
        textview_time.setText("下单时间: " + m_Creattimestring);
        // The four boxes and btn_ok all share this activity's onClick, which dispatches by view
        // id.
        cbx_changegoods.setOnClickListener(this);
        cbx_changepay.setOnClickListener(this);
        cbx_changeshop.setOnClickListener(this);
        cbx_ohter.setOnClickListener(this);

    }

    /**
     * A CheckBox is toggled before its click listener runs, so isChecked here is the new state;
     * clicking a checked box again unchecks it and resets the cause to empty.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Picking a fixed reason unchecks the other three and clears and hides the free-text
            // field, so text typed under the fourth box can't carry over into this reason.
            case R.id.cbx_changegoods:
                cbx_changepay.setChecked(false);
                cbx_changeshop.setChecked(false);
                cbx_ohter.setChecked(false);
                edittext_other.setText("");
                edittext_other.setVisibility(View.GONE);
                if(cbx_changegoods.isChecked()){
                    m_CancelCause = textview_changegoods.getText().toString();
                }else{
                    m_CancelCause = "";
                }

                break;
            case R.id.cbx_changepay:
                cbx_changegoods.setChecked(false);
                cbx_changeshop.setChecked(false);
                cbx_ohter.setChecked(false);
                edittext_other.setText("");
                edittext_other.setVisibility(View.GONE);
                if(cbx_changepay.isChecked()){
                    m_CancelCause = textview_changepay.getText().toString();
                }else{
                    m_CancelCause = "";
                }
                break;
            case R.id.cbx_changeshop:
                cbx_changegoods.setChecked(false);
                cbx_changepay.setChecked(false);
                cbx_ohter.setChecked(false);
                edittext_other.setText("");
                edittext_other.setVisibility(View.GONE);
                if(cbx_changeshop.isChecked()){
                    m_CancelCause = textview_changeshop.getText().toString();
                }else{
                    m_CancelCause = "";
                }
                break;
            // The cause stored here is only the field's text at click time, usually empty; btn_ok
            // reads the field again, so text typed afterwards still becomes the reason.
            case R.id.cbx_ohter:
                cbx_changegoods.setChecked(false);
                cbx_changepay.setChecked(false);
                cbx_changeshop.setChecked(false);
                if(cbx_ohter.isChecked()){
                    edittext_other.setVisibility(View.VISIBLE);
                    m_CancelCause = edittext_other.getText().toString();
                }else{
                    edittext_other.setText("");
                    m_CancelCause = "";
                    edittext_other.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_ok:
                // Example: the fourth box checked with an empty field stops here with a prompt to
                // type a reason.
                if(cbx_ohter.isChecked() && TextUtils.isEmpty(edittext_other.getText().toString())){
                    Toast.makeText(CancelOrderActivity.this, "请输入取消原因", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Non-empty free text overrides m_CancelCause; every path that checks another box
                // or unchecks the fourth clears the field, so the text left here is the fourth
                // box's reason.
                if(!TextUtils.isEmpty(edittext_other.getText().toString())){
                    m_CancelCause = edittext_other.getText().toString();
                }
                // Catches a state with no box checked, for example a box checked and then
                // unchecked, which leaves an empty cause.
                if(TextUtils.isEmpty(m_CancelCause)){
                    Toast.makeText(CancelOrderActivity.this, "请选择取消原因", Toast.LENGTH_SHORT).show();
                    return;
                }
                //发送取消请求
                cancelOrder();
                break;
        }
    }

    /**
     * 取消订单
     */
    private void cancelOrder() {
        // The overlay is shown before sending and hidden in both the success and the error
        // callback.
        layout_progress.setVisibility(View.VISIBLE);

        HashMap<String, String> params = new HashMap<String, String>();
        // The request body is a JSON object of orderid, cancelCause and orderstate, with the state
        // turned into a string (2 becomes "2"); it is sent as the req form field beside invk
        // naming the operation.
        HashMap<String, Object> reqMap = new HashMap<String, Object>();
        reqMap.put("orderid", m_OrderId);   //订单id
        reqMap.put("cancelCause", m_CancelCause);   //取消原因
        reqMap.put("orderstate", m_Status+"");      //订单状态
        String reqStr = JSON.toJSONString(reqMap);
        params.put("invk", "uporderstate");
        params.put("req", reqStr);
        // The request is tagged with TAG, and the response is read as a JSONObject carrying recode
        // and remes.
        VolleyManager.newInstance().GsonPostRequest(TAG, params, HttpCommon.GOODS_SEARCH_URL, JSONObject.class,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logg.v(TAG, "取消订单: " + response.toString());
                        layout_progress.setVisibility(View.GONE);
                        try {
                            String recode = response.getString("recode");
                            String remes = response.getString("remes");
                            // Only recode "1" counts as success: it sets the static
                            // OrdersActivity.isRefresh flag and finishes this screen, while remes
                            // is toasted for success and failure alike.
                            if("1".equals(recode)) {    //成功
                                OrdersActivity.isRefresh = true;
                                finish();
                            }
                            Toast.makeText(CancelOrderActivity.this, remes, Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors only log and hide the overlay; no message is shown, and the user
                // can press confirm again.
                Logg.v(TAG, "取消订单: " + error.getMessage());
                layout_progress.setVisibility(View.GONE);
            }
        });
    }

}
