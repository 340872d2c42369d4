/*
 * Builds the order-confirmation screen for one of two flows, chosen by the "buynow" extra: a
 * single product bought directly, or a set of cart items split into CDC and RDC lists. initData
 * reads the intent extras and the stored user object into fields, and initView then turns those
 * fields into views, so onCreate must call them in that order. Payment type, the invoice checkbox
 * and the stored user's invoice id together decide the submit request. On success the submit
 * request opens one of two result screens.
 */
package com.lanvatra.b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.http.HttpCommon;
import com.lanvatra.b2b.http.VolleyManager;
import com.lanvatra.b2b.model.CartItem;
import com.lanvatra.b2b.model.UserInfo;
import com.lanvatra.b2b.ui.NoScrollListView;
import com.lanvatra.b2b.ui.UIHelper;
import com.lanvatra.b2b.ui.quickadapter.BaseAdapterHelper;
import com.lanvatra.b2b.ui.quickadapter.QuickAdapter;
import com.lanvatra.b2b.ui.swipebacklayout.SwipeBackActivity;
import com.lanvatra.b2b.utils.Logg;
import com.lanvatra.b2b.utils.SharedPreferences;
import com.lanvatra.b2b.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 订单确认页面
 *
 */
public class SettlementActivity extends SwipeBackActivity implements View.OnClickListener {
    /**
     * Logging tag and also the Volley request tag, so the same value that onDestroy cancels is the
     * one the submit calls attach.
     */
    public static final String TAG = "SettlementActivity";

    private Button btnBack;
    private TextView textHeadTitle;
    /**
     * Tapping this shows a phone dialog instead of an address editor; the address itself is only
     * read from the stored user object.
     */
    private ImageView img_addresschange;//修改地址
    private TextView textview_username_phone;//用户名 电话
    private TextView textview_address;//收货地址
    private TextView textview_totalprice;//应付总金额
    private TextView textview_fapiaoname;//发票抬头
    private TextView textview_submit;//提交订单

    /**
     * CDC and RDC sections start out as the layout defines them and are only made visible when
     * their list has at least one item.
     */
    private LinearLayout layout_cdc;
    private LinearLayout layout_rdc;
    private NoScrollListView listview_cdc;
    private NoScrollListView listview_rdc;
    private TextView textview_goodscount;
    private TextView textview_heji;

    private LinearLayout layout_fapiao;//发票
    private CheckBox cbx_fapiao;
    private LinearLayout layout_hdfk;//货到付款布局
    private CheckBox cbx_hdfk;//货到付款
    private LinearLayout layout_zxzf;//在线支付布局
    private CheckBox cbx_zxzf;//在线支付

    private LinearLayout layout_buynow;//立即购买布局
    private ImageView img_goodsimg;//商品图片
    private TextView textview_goodsname;//商品名称
    private TextView textview_price;//商品价格
    private TextView textview_count;//购买数量
    private TextView textview_sendtime;//预计送达时间
    private TextView textview_sendtype;//cdc发货还是rdc配送
    private RelativeLayout layout_progress;


    /**
     * Re-read from SharedPreferences in onResume, so invoice data saved on the invoice screen is
     * picked up on return.
     */
    private UserInfo m_UserInfo;
    /**
     * Chooses the whole flow: buy-now fields versus cart fields, which views show, and whether
     * buydiately or buycardiately is called.
     */
    private boolean isBuynow;
    private ArrayList<CartItem> m_PayList;//支付列表
    private ArrayList<CartItem> m_CDCDatasList;//表示cdc支付列表
    private ArrayList<CartItem> m_RDCDatasList;//表示rdc支付列表
    /**
     * Total price as an int from the "price" extra, defaulting to 0 when absent; it is displayed
     * and sent as-is, not recomputed from items.
     */
    private int m_TotalPrice;//总价格

    private String m_Goodsid;
    private String m_GoodsName;
    private String m_Warehouseid;
    private String m_Warehousename;
    private String m_Memberid;
    private String m_Companyid;
    /**
     * In buy-now mode this is the "num" extra; in cart mode it starts at 0 and is summed from item
     * quantities, e.g. items with 2 and 3 units give 5.
     */
    private int m_Count;
    private int m_Levels;
    private String m_GoodsImg;
    /**
     * Comma-joined cart ids sent to the server; stays null if the pay list was null or empty.
     */
    private String m_CartIds;
    /**
     * Payment type code sent to the server: "2" is cash on delivery (the default, matching the
     * checkbox comments) and "1" is online payment.
     */
    private String m_PayType = "2";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settlementactivity);
        initData();
        initView();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Missing extra means cart mode, since the default is false.
        isBuynow = getIntent().getBooleanExtra("buynow", false);
        if (isBuynow) {
            m_Goodsid = getIntent().getStringExtra("goodsid");
            m_GoodsName = getIntent().getStringExtra("goodsname");
            m_Warehouseid = getIntent().getStringExtra("warehouseid");
            m_Warehousename = getIntent().getStringExtra("warehousename");
            m_Count = getIntent().getIntExtra("num", 0);
            m_Levels = getIntent().getIntExtra("levels", 0);
            m_GoodsImg = getIntent().getStringExtra("goodsImg");
            // The same "price" key is read in both branches; here it is also shown as the single
            // product's line price.
            m_TotalPrice = getIntent().getIntExtra("price", 0);
        } else {
            m_TotalPrice = getIntent().getIntExtra("price", 0);
            // Cast of the serialized list; a null result is handled below by leaving the CDC/RDC
            // lists empty and m_CartIds null.
            m_PayList = (ArrayList<CartItem>) getIntent().getSerializableExtra("paylist");
            m_CDCDatasList = new ArrayList<>();
            m_RDCDatasList = new ArrayList<>();
            StringBuffer sb = new StringBuffer();
            if (m_PayList != null && m_PayList.size() > 0) {
                for (int i = 0; i < m_PayList.size(); i++) {
                    CartItem item = m_PayList.get(i);
                    m_Count += item.getGoodsNum();
                    // Levels is compared as the string "2" here, whereas buy-now mode compares the
                    // int m_Levels with 2; any other value, including null, lands in the RDC list.
                    if ("2".equals(item.getLevels())) {//2 cdc
                        m_CDCDatasList.add(item);
                    } else {
                        m_RDCDatasList.add(item);
                    }

                    // Appends a comma after every id except the last, so ids 5, 7, 9 become
                    // "5,7,9" with no trailing separator.
                    if (i != m_PayList.size() - 1) {
                        sb.append(item.getCartId() + ",");
                    } else {
                        sb.append(item.getCartId());
                    }
                }
                m_CartIds = sb.toString();
            }
        }
        // The user object supplies the member and company ids used in every request; if it is
        // missing they stay null and the request is still sent.
        m_UserInfo = (UserInfo) SharedPreferences.getInstance().readObject(this, "userinfo");
        if (m_UserInfo != null) {
            m_Memberid = m_UserInfo.getMemberId();
            m_Companyid = m_UserInfo.getCompanyId();
        }
    }

    private void initView() {
        btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
        textHeadTitle.setText("订单确认");

        img_addresschange = (ImageView) findViewById(R.id.img_addresschange);
        img_addresschange.setOnClickListener(this);
        textview_username_phone = (TextView) findViewById(R.id.textview_username_phone);
        textview_address = (TextView) findViewById(R.id.textview_address);
        textview_totalprice = (TextView) findViewById(R.id.textview_totalprice);
        textview_fapiaoname = (TextView) findViewById(R.id.textview_fapiaoname);
        textview_fapiaoname.setOnClickListener(this);
        textview_submit = (TextView) findViewById(R.id.textview_submit);
        textview_submit.setOnClickListener(this);

        layout_cdc = (LinearLayout) findViewById(R.id.layout_cdc);
        layout_rdc = (LinearLayout) findViewById(R.id.layout_rdc);
        listview_cdc = (NoScrollListView) findViewById(R.id.listview_cdc);
        listview_rdc = (NoScrollListView) findViewById(R.id.listview_rdc);
        textview_goodscount = (TextView) findViewById(R.id.textview_goodscount);
        textview_heji = (TextView) findViewById(R.id.textview_heji);
        // Relies on initData having already set m_Count and m_TotalPrice.
        textview_goodscount.setText("共" + m_Count + "件商品");
        textview_heji.setText("￥" + m_TotalPrice);

        layout_fapiao = (LinearLayout) findViewById(R.id.layout_fapiao);
        cbx_fapiao = (CheckBox) findViewById(R.id.cbx_fapiao);
        // Checking the box either reveals the invoice section, when the user already has an
        // invoice id, or opens the invoice settings screen while leaving the box checked; onResume
        // later shows the section if an id was saved meanwhile.
        cbx_fapiao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    if (m_UserInfo != null && !TextUtils.isEmpty(m_UserInfo.getInvId())) {
                        //开发票
                        layout_fapiao.setVisibility(View.VISIBLE);
                    } else {
                        //进入发票设置
                        Intent fapiaoIntent = new Intent(SettlementActivity.this, FapiaoActivity.class);
                        startActivity(fapiaoIntent);
                    }
                } else {
                    //不开发票
                    layout_fapiao.setVisibility(View.GONE);
                }
            }
        });
        layout_hdfk = (LinearLayout) findViewById(R.id.layout_hdfk);
        layout_zxzf = (LinearLayout) findViewById(R.id.layout_zxzf);
        layout_hdfk.setOnClickListener(this);
        layout_zxzf.setOnClickListener(this);
        cbx_hdfk = (CheckBox) findViewById(R.id.cbx_hdfk);
        cbx_zxzf = (CheckBox) findViewById(R.id.cbx_zxzf);
        // Both the rows and the checkboxes share one click handler so either tap selects the
        // payment type.
        cbx_hdfk.setOnClickListener(this);
        cbx_zxzf.setOnClickListener(this);
        //立即购买
        layout_buynow = (LinearLayout) findViewById(R.id.layout_buynow);
        img_goodsimg = (ImageView) findViewById(R.id.img_goodsimg);
        textview_goodsname = (TextView) findViewById(R.id.textview_goodsname);
        textview_price = (TextView) findViewById(R.id.textview_price);
        textview_count = (TextView) findViewById(R.id.textview_count);
        textview_sendtime = (TextView) findViewById(R.id.textview_sendtime);
        textview_sendtype = (TextView) findViewById(R.id.textview_sendtype);
        layout_progress = (RelativeLayout) findViewById(R.id.layout_progress);

        if (m_UserInfo != null) {
            // Shows the real name and member name side by side, separated by two spaces.
            textview_username_phone.setText(m_UserInfo.getMemberTruename() + "  " + m_UserInfo.getMemberName());
            textview_address.setText(m_UserInfo.getAddress());
            textview_fapiaoname.setText(m_UserInfo.getCompanyName());
        }
        // Shown in the summary bar for both flows.
        textview_totalprice.setText("￥" + m_TotalPrice);
        if (isBuynow) {//立即购买
            layout_buynow.setVisibility(View.VISIBLE);
            //设置商品信息
            Utils.setImgWithPicasso(this, m_GoodsImg, img_goodsimg);
            textview_goodsname.setText(m_GoodsName);
            textview_price.setText("￥" + m_TotalPrice);
            textview_count.setText("x" + m_Count);
            // Levels 2 means CDC direct shipping with same-day delivery text; any other value,
            // including the default 0, is shown as RDC next-day delivery.
            if (2 == m_Levels) {
                textview_sendtype.setText("CDC直发");
                textview_sendtime.setText("预计今天送达");
            } else {
                textview_sendtype.setText("RDC配送");
                textview_sendtime.setText("预计明天送达");
            }
        } else {//购物车
            layout_buynow.setVisibility(View.GONE);
            //设置cdc列表
            if (m_CDCDatasList != null && m_CDCDatasList.size() > 0) {
                layout_cdc.setVisibility(View.VISIBLE);
                // Each row shows quantity times unit price, e.g. 3 units at 20 show "￥60"; the CDC
                // and RDC adapters differ only in the send-type string.
                QuickAdapter<CartItem> cdcAdapter = new QuickAdapter<CartItem>(SettlementActivity.this, R.layout.layout_jiesuanitem) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, CartItem item) {
                        int totalPrice = item.getGoodsNum() * item.getGoodsPrice();
                        helper.setImageUrl(R.id.img_goodsimg, item.getGoodsImages())
                                .setText(R.id.textview_goodsname, item.getGoodsName())
                                .setText(R.id.textview_price, "￥" + totalPrice)
                                .setText(R.id.textview_count, "x" + item.getGoodsNum())
                                .setText(R.id.textview_sendtime, item.getStateMsg())
                                .setText(R.id.textview_sendtype, getResources().getString(R.string.str_cdc));
                    }
                };
                // Fills the adapter before attaching it so the non-scrolling list measures all
                // rows at once.
                cdcAdapter.addAll(m_CDCDatasList);
                listview_cdc.setAdapter(cdcAdapter);
            }
            //设置rdc列表
            if (m_RDCDatasList != null && m_RDCDatasList.size() > 0) {
                layout_rdc.setVisibility(View.VISIBLE);
                // Same row binding as the CDC adapter, labelled with the RDC string.
                QuickAdapter<CartItem> rdcAdapter = new QuickAdapter<CartItem>(SettlementActivity.this, R.layout.layout_jiesuanitem) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, CartItem item) {
                        int totalPrice = item.getGoodsNum() * item.getGoodsPrice();
                        helper.setImageUrl(R.id.img_goodsimg, item.getGoodsImages())
                                .setText(R.id.textview_goodsname, item.getGoodsName())
                                .setText(R.id.textview_price, "￥" + totalPrice)
                                .setText(R.id.textview_count, "x" + item.getGoodsNum())
                                .setText(R.id.textview_sendtime, item.getStateMsg())
                                .setText(R.id.textview_sendtype, getResources().getString(R.string.str_rdc));
                    }
                };
                rdcAdapter.addAll(m_RDCDatasList);
                listview_rdc.setAdapter(rdcAdapter);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id for every listener this activity registered in initView.
        switch (view.getId()) {
            case R.id.btnBack://返回
                finish();
                break;
            case R.id.img_addresschange://修改地址
                UIHelper.showPhoneDialog(this, "地址变更,请拨打客服电话400-555-0100");
                break;
            case R.id.layout_hdfk://货到付款
                m_PayType = "2";
                // Setting both boxes explicitly keeps them mutually exclusive; a tap on an already
                // checked box toggles it off first, and this puts it back on.
                cbx_hdfk.setChecked(true);
                cbx_zxzf.setChecked(false);
                break;
            case R.id.cbx_hdfk://货到付款
                // Same effect as tapping the row, for a tap on the checkbox itself.
                m_PayType = "2";
                cbx_hdfk.setChecked(true);
                cbx_zxzf.setChecked(false);
                break;
            case R.id.layout_zxzf://线上付款
                // Online payment: type "1", boxes swapped.
                m_PayType = "1";
                cbx_hdfk.setChecked(false);
                cbx_zxzf.setChecked(true);
                break;
            case R.id.cbx_zxzf://线上付款
                // Same effect as tapping the online-payment row.
                m_PayType = "1";
                cbx_hdfk.setChecked(false);
                cbx_zxzf.setChecked(true);
                break;
            case R.id.textview_fapiaoname://修改发票抬头
                // Opens the invoice screen directly; on return onResume re-reads the user object.
                Intent fapiaoIntent = new Intent(SettlementActivity.this, FapiaoActivity.class);
                startActivity(fapiaoIntent);
                break;
            case R.id.textview_submit://提交订单
                // Buy-now sends one product; cart mode sends the joined cart ids.
                if (isBuynow) {
                    buydiately();
                } else {
                    buycardiately();
                }
                break;
        }
    }

    /**
     * 提交订单
     */
    private void buydiately() {
        // The progress overlay stays until one of the two callbacks hides it.
        layout_progress.setVisibility(View.VISIBLE);

        HashMap<String, Object> reqMap = new HashMap<String, Object>();
        reqMap.put("memberid", m_Memberid);
        reqMap.put("companyid", m_Companyid);
        reqMap.put("goodsid", m_Goodsid);
        reqMap.put("warehouseid", m_Warehouseid);
        reqMap.put("warehousename", m_Warehousename);
        // Count and price are sent as strings, e.g. 5 becomes "5".
        reqMap.put("num", "" + m_Count);
        reqMap.put("price", "" + m_TotalPrice);
        reqMap.put("paytype", m_PayType);
        // Fixed "0" for this field in both submit paths.
        reqMap.put("ispd", "0");
        // Invoice id is added only when the box is checked and a user object exists; otherwise the
        // key is left out entirely.
        if (cbx_fapiao.isChecked() && m_UserInfo != null) {
            reqMap.put("invoiceid", m_UserInfo.getInvId());
        }
        // The request body is the JSON string of this map, sent as the "req" form field beside the
        // "invk" method name.
        String reqStr = JSON.toJSONString(reqMap);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("invk", "buydiately");
        params.put("req", reqStr);

        // Posts to the shared goods URL; the "invk" value picks the server operation.
        VolleyManager.newInstance().GsonPostRequest(TAG, params, HttpCommon.GOODS_SEARCH_URL, JSONObject.class,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Logg.v(TAG, "提交订单: " + jsonObject.toString());
                        layout_progress.setVisibility(View.GONE);
                        try {
                            // Response fields are read before choosing the next screen; a
                            // JSONException during reading skips navigation and only prints the
                            // trace.
                            int recode = jsonObject.getInteger("recode");
                            String relist = jsonObject.getString("relist");
                            String remes = jsonObject.getString("remes");
                            Intent intent = new Intent();
                            // Cash on delivery goes to PaySuccessActivity, online payment to
                            // SubmitSuccessActivity, regardless of recode.
                            if ("2".equals(m_PayType)) {//货到付款
                                intent.setClass(SettlementActivity.this, PaySuccessActivity.class);
                            } else {//在线支付
                                intent.setClass(SettlementActivity.this, SubmitSuccessActivity.class);
                            }
                            intent.putExtra("recode", recode);
                            intent.putExtra("relist", relist);
                            intent.putExtra("remes", remes);
                            // The buy-now product details are passed on so the next screen can
                            // rebuild them with the same keys initData reads.
                            intent.putExtra("buynow", true);
                            intent.putExtra("goodsid", m_Goodsid);
                            intent.putExtra("goodsname", m_GoodsName);
                            intent.putExtra("num", m_Count);
                            intent.putExtra("price", m_TotalPrice);
                            intent.putExtra("levels", m_Levels);
                            intent.putExtra("goodsImg", m_GoodsImg);
                            intent.putExtra("warehouseid", m_Warehouseid);
                            intent.putExtra("warehousename", m_Warehousename);
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logg.v(TAG, "提交订单: " + error.getMessage());
                        // Any Volley error hides the progress overlay and shows the no-network
                        // toast, whatever the cause.
                        layout_progress.setVisibility(View.GONE);
                        Toast.makeText(SettlementActivity.this, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    /**
     * 提交订单
     */
    private void buycardiately() {
        // Cart submission mirrors buydiately but sends cart ids instead of product fields.
        layout_progress.setVisibility(View.VISIBLE);

        HashMap<String, Object> reqMap = new HashMap<String, Object>();
        reqMap.put("memberid", m_Memberid);
        reqMap.put("companyid", m_Companyid);
        reqMap.put("paytype", m_PayType);
        reqMap.put("cartids", m_CartIds);
        // Empty defaults keep every key present in the JSON even when unused; invoiceid is
        // overwritten below if an invoice is wanted.
        reqMap.put("invoiceid", "");
        reqMap.put("couponid", "");
        reqMap.put("ispd", "0");
        reqMap.put("freight", "");
        reqMap.put("liuyan", "");
        // Replaces the empty default only when the invoice box is checked and a user object
        // exists.
        if (cbx_fapiao.isChecked() && m_UserInfo != null) {
            reqMap.put("invoiceid", m_UserInfo.getInvId());
        }
        String reqStr = JSON.toJSONString(reqMap);

        HashMap<String, String> params = new HashMap<String, String>();
        // Cart flow uses the "buycardiately" server operation on the same URL.
        params.put("invk", "buycardiately");
        params.put("req", reqStr);

        VolleyManager.newInstance().GsonPostRequest(TAG, params, HttpCommon.GOODS_SEARCH_URL, JSONObject.class,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Logg.v(TAG, "提交订单: " + jsonObject.toString());
                        layout_progress.setVisibility(View.GONE);
                        try {
                            // Same field reading and JSONException handling as the buy-now
                            // response.
                            int recode = jsonObject.getInteger("recode");
                            String relist = jsonObject.getString("relist");
                            String remes = jsonObject.getString("remes");
                            Intent intent = new Intent();
                            // Same payment-type routing as the buy-now response.
                            if ("2".equals(m_PayType)) {//货到付款
                                intent.setClass(SettlementActivity.this, PaySuccessActivity.class);
                            } else {//在线支付
                                intent.setClass(SettlementActivity.this, SubmitSuccessActivity.class);
                            }
                            intent.putExtra("recode", recode);
                            intent.putExtra("relist", relist);
                            intent.putExtra("remes", remes);
                            intent.putExtra("price", m_TotalPrice);
                            // Uses the first item's name as the order name, falling back to a
                            // fixed title when the pay list is null or empty.
                            if (m_PayList != null && m_PayList.size() > 0) {
                                intent.putExtra("goodsname", m_PayList.get(0).getGoodsName());
                            } else {
                                intent.putExtra("goodsname", "示例商城-商品购买");
                            }
                            // Passes the whole pay list on, possibly null.
                            intent.putExtra("paylist", m_PayList);
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logg.v(TAG, "提交订单: " + error.getMessage());
                        // Same error handling as the buy-now path: hide overlay, show the
                        // no-network toast.
                        layout_progress.setVisibility(View.GONE);
                        Toast.makeText(SettlementActivity.this, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes Picasso loads tagged with this activity, matching the pauseTag in onPause.
        Picasso.with(this).resumeTag(this);
        m_UserInfo = (UserInfo) SharedPreferences.getInstance().readObject(this, "userinfo");
        // Shows the invoice section when the box was left checked and the freshly read user now
        // has an invoice id, the case where the checkbox listener opened the invoice screen.
        if (cbx_fapiao.isChecked() && m_UserInfo != null && !TextUtils.isEmpty(m_UserInfo.getInvId())) layout_fapiao.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses this activity's tagged Picasso loads while it is not in the foreground.
        Picasso.with(this).pauseTag(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels tagged image loads and the TAG-tagged submit requests so their callbacks do not
        // touch views after the activity is gone.
        Picasso.with(this).cancelTag(this);
        VolleyManager.newInstance().cancel(TAG);
    }
}
