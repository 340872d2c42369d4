/*
 * Shows one order's details. onCreate reads the order number, id, creation time and status from
 * the launching Intent, and initView picks the status icon and footer actions from the status
 * code. Each onResume calls loadData, which posts a findorder request for the order id. Its
 * response fills the pay type, amount, goods list and address fields, and resetView then writes
 * them to the screen. onClick opens other screens from the footer actions and the service button,
 * passing on the same fields. onPause cancels the pending request by TAG and pauses image loading.
 */
package com.lanvatra.b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.lanvatra.b2b.model.AllOrdersVO;
import com.lanvatra.b2b.ui.NoScrollListView;
import com.lanvatra.b2b.ui.UIHelper;
import com.lanvatra.b2b.ui.quickadapter.BaseAdapterHelper;
import com.lanvatra.b2b.ui.quickadapter.QuickAdapter;
import com.lanvatra.b2b.ui.swipebacklayout.SwipeBackActivity;
import com.lanvatra.b2b.utils.Logg;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的（订单详情） m_Status: 0已关闭，10待付款，20待审核，30待发货，40待收货，50待评价。
 */
public class OrderDetailActivity extends SwipeBackActivity implements View.OnClickListener {

	/**
	 * Tags this activity's network requests so that onPause can cancel them; it also prefixes the
	 * log lines.
	 */
	public static final String TAG = "OrderDetailActivity";

	private Button btnBack;
	private TextView textHeadTitle;
	private LinearLayout layout_footer;
	private TextView textview_cancelorder, textview_editorder, textview_gopay,
			textview_seewuliu, textview_pinglun;

	private ImageView img_status;
	private Button btn_linkservice;
	private TextView textview_paytype, textview_sendtype, textview_fapiaoinfo,
			textview_fapiaoheader, textview_fapiaocontent, textview_totalprice,
			textview_shifukuan;

	private ImageView img_goodsimg;
	private TextView textview_goodsname, textview_price, textview_count,
			textview_ordernum, textview_time, textview_username_phone,
			textview_address;
	private NoScrollListView voListView;

	/**
	 * Goods of the order, parsed from the response. It stays null until the first response
	 * arrives, and it is the list that the cancel, edit and comment screens receive.
	 */
	private ArrayList<AllOrdersVO> m_VOList;
	private String m_Ordersn, m_Creattimestring, m_UserName,
			m_UserPhone, m_UserAddress, m_OrderId, m_PayType;
	/**
	 * m_Status comes from the Intent and is 0 when the extra is absent. m_OrderAmount is a whole
	 * number read from orderAmount and stays 0 until loaded.
	 */
	private int m_Status, m_OrderAmount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetail);
		m_Ordersn = getIntent().getStringExtra("ordersn");
		m_OrderId = getIntent().getStringExtra("orderid");
		m_Creattimestring = getIntent().getStringExtra("creattimestring");
		// A missing status extra gives 0, which takes the closed branch in initView and hides the
		// footer.
		m_Status = getIntent().getIntExtra("status", 0);
		initView();
	}

	private void initView() {
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);

		textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
		textHeadTitle.setText("订单详情");

		textview_ordernum = (TextView) findViewById(R.id.textview_ordernum);
		textview_time = (TextView) findViewById(R.id.textview_time);
		textview_username_phone = (TextView) findViewById(R.id.textview_username_phone);
		textview_address = (TextView) findViewById(R.id.textview_address);

		img_goodsimg = (ImageView) findViewById(R.id.img_goodsimg);
		textview_goodsname = (TextView) findViewById(R.id.textview_goodsname);
		textview_price = (TextView) findViewById(R.id.textview_price);
		textview_count = (TextView) findViewById(R.id.textview_count);

		img_status = (ImageView) findViewById(R.id.img_status);
		btn_linkservice = (Button) findViewById(R.id.btn_linkservice);
		textview_paytype = (TextView) findViewById(R.id.textview_paytype);
		textview_sendtype = (TextView) findViewById(R.id.textview_sendtype);
		textview_fapiaoinfo = (TextView) findViewById(R.id.textview_fapiaoinfo);
		textview_fapiaoheader = (TextView) findViewById(R.id.textview_fapiaoheader);
		textview_fapiaocontent = (TextView) findViewById(R.id.textview_fapiaocontent);
		textview_totalprice = (TextView) findViewById(R.id.textview_totalprice);
		textview_shifukuan = (TextView) findViewById(R.id.textview_shifukuan);

		voListView = (NoScrollListView) findViewById(R.id.listview);

		layout_footer = (LinearLayout) findViewById(R.id.layout_footer);
		textview_cancelorder = (TextView) findViewById(R.id.textview_cancelorder);
		textview_editorder = (TextView) findViewById(R.id.textview_editorder);
		textview_gopay = (TextView) findViewById(R.id.textview_gopay);
		textview_seewuliu = (TextView) findViewById(R.id.textview_seewuliu);
		textview_pinglun = (TextView) findViewById(R.id.textview_pinglun);

		textview_cancelorder.setOnClickListener(this);
		textview_editorder.setOnClickListener(this);
		textview_gopay.setOnClickListener(this);
		btn_linkservice.setOnClickListener(this);
		textview_seewuliu.setOnClickListener(this);
		textview_pinglun.setOnClickListener(this);

		textview_ordernum.setText("订单号: " + m_Ordersn);
		textview_time.setText("下单时间: " + m_Creattimestring);

		// Status decides the icon and which footer buttons are shown. Buttons are only ever set
		// VISIBLE here, so the rest keep the visibility the layout gives them. Status 60, not
		// listed in the class comment, reuses the closed icon but shows the logistics button. Any
		// other value changes nothing.
		switch (m_Status) {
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
			break;

		case 20:
			img_status.setBackgroundResource(R.drawable.icon_daishenhe);
			layout_footer.setVisibility(View.VISIBLE);
			textview_cancelorder.setVisibility(View.VISIBLE);
			textview_editorder.setVisibility(View.VISIBLE);
			break;

		case 30:
			img_status.setBackgroundResource(R.drawable.icon_daifahuo);
			layout_footer.setVisibility(View.GONE);
			break;

		case 40:
			img_status.setBackgroundResource(R.drawable.icon_daishouhuo);
			layout_footer.setVisibility(View.VISIBLE);
			textview_seewuliu.setVisibility(View.VISIBLE);
			break;

		case 50:
			img_status.setBackgroundResource(R.drawable.icon_daipingjia);
			layout_footer.setVisibility(View.VISIBLE);
			textview_seewuliu.setVisibility(View.VISIBLE);
			textview_pinglun.setVisibility(View.VISIBLE);
			break;

		case 60:
			img_status.setBackgroundResource(R.drawable.icon_yiguanbi);
			layout_footer.setVisibility(View.VISIBLE);
			textview_seewuliu.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Called only from a successful response, after its fields are assigned. It builds a new
	 * adapter on every load.
	 */
	private void resetView() {

		textview_username_phone.setText(m_UserName + "  " + m_UserPhone);
		textview_address.setText(m_UserAddress);

		// The total and the amount actually paid show the same value; for example, orderAmount 150
		// shows ￥150 in both.
		textview_totalprice.setText("￥" + m_OrderAmount);
		textview_shifukuan.setText("￥" + m_OrderAmount);

		// Each row uses listview_voitem and shows the image, the name, the price prefixed with ￥
		// and the count prefixed with x, so 3 pieces shows x3.
		if (m_VOList != null) {
			QuickAdapter<AllOrdersVO> voAdapter = new QuickAdapter<AllOrdersVO>(
					this, R.layout.listview_voitem) {
				@Override
				protected void convert(BaseAdapterHelper helper,
						AllOrdersVO item) {
					helper.setImageUrl(R.id.img_goodsimg, item.getGoodsImage());
					helper.setText(R.id.textview_goodsname, item.getGoodsName())
							.setText(R.id.textview_price,
									"￥" + item.getGoodsPrice())
							.setText(R.id.textview_count,
									"x" + item.getGoodsNum());
				}
			};
			voAdapter.addAll(m_VOList);
			voListView.setAdapter(voAdapter);
		}

		// Only the string "2" means cash on delivery. Any other value, including null, shows
		// online payment.
		if ("2".equals(m_PayType))
			textview_paytype.setText("货到付款");
		else
			textview_paytype.setText("在线支付");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;

		case R.id.btn_linkservice:
			// Opens UIHelper's phone dialog with a fixed service number.
			UIHelper.showPhoneDialog(this, "400-555-0100");
			break;

		case R.id.textview_cancelorder: {
			// The cancel screen gets the goods list, status, order number, id and creation time.
			// Before the first response, the list extra is null.
			Intent intent = new Intent(this, CancelOrderActivity.class);
			intent.putExtra("voList", m_VOList);
			intent.putExtra("orderstate", m_Status);
			intent.putExtra("ordersn", m_Ordersn);
			intent.putExtra("orderid", m_OrderId);
			intent.putExtra("creattimestring", m_Creattimestring);
			startActivity(intent);
			break;
		}

		case R.id.textview_editorder: {
			Intent intent = new Intent(this, EditOrderActivity.class);
			intent.putExtra("voList", m_VOList);
			intent.putExtra("orderid", m_OrderId);
			startActivity(intent);
			break;
		}

		case R.id.textview_gopay: {
			Intent intent = new Intent(this, GoPayActivity.class);
			// The order number travels under the key relist, together with the amount loaded from
			// the server, which is 0 if no response has arrived yet.
			intent.putExtra("relist", m_Ordersn);
			intent.putExtra("price", m_OrderAmount);
			startActivity(intent);
			break;
		}

		case R.id.textview_seewuliu: {
			Intent intent = new Intent(this, WuliuActivity.class);
			intent.putExtra("ordersn", m_Ordersn);
			startActivity(intent);
			break;
		}

		case R.id.textview_pinglun: {
			Intent intent = new Intent(this, PinglunActivity.class);
			intent.putExtra("voList", m_VOList);
			intent.putExtra("orderid", m_OrderId);
			intent.putExtra("ordersn", m_Ordersn);
			startActivity(intent);
			break;
		}

		default:
			break;
		}
	}

	/**
	 * Sends a form with invk=findorder and req holding the JSON {"orderid": id} to the goods
	 * search URL, tagged with TAG.
	 */
	private void loadData() {

		HashMap<String, String> params = new HashMap<String, String>();
		HashMap<String, Object> reqMap = new HashMap<String, Object>();
		reqMap.put("orderid", m_OrderId);
		String reqStr = JSON.toJSONString(reqMap);
		params.put("invk", "findorder");
		params.put("req", reqStr);
		VolleyManager.newInstance().GsonPostRequest(TAG, params,
				HttpCommon.GOODS_SEARCH_URL,
				JSONObject.class, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Logg.v(TAG, "订单详情: " + response.toString());

						try {
							JSONObject relist = response
									.getJSONObject("relist");
							// A response without relist is ignored, and the screen keeps its
							// earlier values. On a JSONException the trace is printed and
							// resetView is skipped, so fields assigned before the failure are kept
							// but not shown.
							if (relist != null) {
								m_PayType = relist.getString("payType");
								m_OrderAmount = relist
										.getInteger("orderAmount");

								JSONArray vosArray = relist
										.getJSONArray("orderGoodsclientVoList");
								// Parses the array text again into AllOrdersVO objects and casts
								// the returned list to ArrayList so it can go into the Intent
								// extras.
								m_VOList = (ArrayList<AllOrdersVO>) JSONArray
										.parseArray(vosArray.toString(),
												AllOrdersVO.class);

								JSONObject address = relist
										.getJSONObject("orderaddress");
								m_UserName = address.getString("trueName");
								m_UserPhone = address.getString("mobPhone");
								m_UserAddress = address.getString("address");

								resetView();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Failures are only logged. The screen keeps the values set in initView
						// from the Intent.
						Logg.v(TAG, "订单详情: " + error.getMessage());
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resumes image requests tagged with this activity that were paused in onPause.
		Picasso.with(this).resumeTag(this);

		// 加载数据
		loadData();
	}

	@Override
	public void onPause() {
		super.onPause();
		Picasso.with(this).pauseTag(this);
		// Cancelling by TAG drops a request still in flight when the screen pauses; onResume sends
		// a new one.
		VolleyManager.newInstance().cancel(TAG);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels any image requests still tagged with this activity.
		Picasso.with(this).cancelTag(this);
	}

}
