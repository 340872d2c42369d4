/*
 * Shows the progress of one return request. onCreate reads the member and refund ids from the
 * launching intent, and loadData posts them as a JSON "req" with invk "findreturngoodsprogress".
 * When the response has a recode of 1, its "relist" fields are copied into this activity's fields
 * and setViewData renders them. setViewData picks one of three layouts by sellerState and splits
 * picInfo on ";" into thumbnails that open a gallery. The Volley request carries TAG so onDestroy
 * can cancel it, and Picasso requests tagged with this activity are paused, resumed and cancelled
 * with the lifecycle.
 */
package com.lanvatra.b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.adapter.HlvPicAdapter;
import com.lanvatra.b2b.http.HttpCommon;
import com.lanvatra.b2b.http.VolleyManager;
import com.lanvatra.b2b.ui.HorizontalListView;
import com.lanvatra.b2b.ui.swipebacklayout.SwipeBackActivity;
import com.lanvatra.b2b.utils.Logg;

import java.util.ArrayList;
import java.util.HashMap;

public class ChakanjinduActivity extends SwipeBackActivity {
	/**
	 * Also used as the Volley request tag, which lets onDestroy cancel this screen's pending
	 * request by name.
	 */
	public static final String TAG = "ChakanjinduActivity";
	private Button btnBack;
	private TextView textHeadTitle;
	private ImageView img_progress_tow;
	private ImageView img_progress_three;
	private TextView textview_tow;
	private TextView textview_three;
	private TextView textview_waitshenhe;
	private LinearLayout layout_shangjiainfo;
	private LinearLayout layout_shangjiadetail;
	private TextView textview_shangjiatitle;
	private TextView textview_jujuecause;
	private TextView textview_shangjiatime;
	private TextView textview_sjr;
	private TextView textview_phone;
	private TextView textview_postcode;
	private TextView textview_address;
	private TextView textview_sjbz;
	private TextView textview_maijiatime;
	private TextView textview_cause;
	private TextView textview_picstr;
	private HorizontalListView hlv_pic;
	private HlvPicAdapter picAdapter;
	/**
	 * Both ids come straight from intent extras and are sent as they are, so a missing extra is
	 * sent as null.
	 */
	private String m_Memberid;
	private String m_Refundid;
	private String createTimeStr;
	private String buyerMessage;
	private String sellerTime;
	private String sellerMessage;
	private String picInfo;
	/**
	 * Stays 0 until a response arrives; setViewData changes the progress steps only for 1, 2 or 3
	 * and leaves the inflated layout for any other value.
	 */
	private int sellerState;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chakanjindu);
		m_Memberid = getIntent().getStringExtra("memberid");
		m_Refundid = getIntent().getStringExtra("refundid");
		// initView must run before loadData, because the response callback writes into the views
		// that initView looks up.
		initView();
		loadData();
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
		textHeadTitle.setText(getIntent().getStringExtra("title"));
		img_progress_tow = (ImageView) findViewById(R.id.img_progress_tow);
		img_progress_three = (ImageView) findViewById(R.id.img_progress_three);
		textview_tow = (TextView) findViewById(R.id.textview_tow);
		textview_three = (TextView) findViewById(R.id.textview_three);
		textview_waitshenhe = (TextView) findViewById(R.id.textview_waitshenhe);
		layout_shangjiainfo = (LinearLayout) findViewById(R.id.layout_shangjiainfo);
		layout_shangjiadetail = (LinearLayout) findViewById(R.id.layout_shangjiadetail);
		
		textview_shangjiatitle = (TextView) findViewById(R.id.textview_shangjiatitle);
		textview_jujuecause = (TextView) findViewById(R.id.textview_jujuecause);
		textview_shangjiatime = (TextView) findViewById(R.id.textview_shangjiatime);
		textview_sjr = (TextView) findViewById(R.id.textview_sjr);
		textview_phone = (TextView) findViewById(R.id.textview_phone);
		textview_postcode = (TextView) findViewById(R.id.textview_postcode);
		textview_address = (TextView) findViewById(R.id.textview_address);
		textview_sjbz = (TextView) findViewById(R.id.textview_sjbz);
		textview_picstr = (TextView) findViewById(R.id.textview_picstr);
		textview_maijiatime = (TextView) findViewById(R.id.textview_maijiatime);
		textview_cause = (TextView) findViewById(R.id.textview_cause);
		
		hlv_pic = (HorizontalListView) findViewById(R.id.hlv_pic);
	}

	/**
	 * Renders the stage from sellerState. With 1, step two is marked done and the waiting text is
	 * shown. With 2, step three is marked done and the seller block is shown with its details.
	 * With 3, step three is relabelled as failed, the details are hidden and the rejection line is
	 * shown. All text views are filled after the branch whatever the state, even inside hidden
	 * containers.
	 */
	private void setViewData() {
		if (1 == sellerState) {
			img_progress_tow.setImageResource(R.drawable.icon_progress_tow_ok);
			img_progress_three.setImageResource(R.drawable.icon_progress_three);
			textview_tow.setTextColor(getResources().getColor(R.color.text_color_yellow));
			textview_three.setTextColor(getResources().getColor(R.color.text_color_black));
			textview_waitshenhe.setVisibility(View.VISIBLE);
			layout_shangjiainfo.setVisibility(View.GONE);
		} else if (2 == sellerState) {
			img_progress_tow.setImageResource(R.drawable.icon_progress_tow_ok);
			img_progress_three.setImageResource(R.drawable.icon_progress_three_ok);
			textview_waitshenhe.setVisibility(View.GONE);
			layout_shangjiainfo.setVisibility(View.VISIBLE);
			layout_shangjiadetail.setVisibility(View.VISIBLE);
			textview_jujuecause.setVisibility(View.GONE);
			textview_tow.setTextColor(getResources().getColor(R.color.text_color_yellow));
			textview_three.setTextColor(getResources().getColor(R.color.text_color_yellow));
			textview_shangjiatitle.setText("商家同意退货");
		} else if (3 == sellerState) {
			img_progress_tow.setImageResource(R.drawable.icon_progress_tow_ok);
			img_progress_three.setImageResource(R.drawable.icon_progress_three_ok);
			textview_three.setText("退货失败");
			textview_waitshenhe.setVisibility(View.GONE);
			layout_shangjiainfo.setVisibility(View.VISIBLE);
			layout_shangjiadetail.setVisibility(View.GONE);
			textview_jujuecause.setVisibility(View.VISIBLE);
			textview_shangjiatitle.setText("商家拒绝退货");
			textview_tow.setTextColor(getResources().getColor(R.color.text_color_yellow));
			textview_three.setTextColor(getResources().getColor(R.color.text_color_yellow));
		}
		textview_shangjiatime.setText(sellerTime);
		textview_sjr.setText("收件人: " + "示例商城");
		textview_phone.setText("电话: " + "400-000-0000");
		textview_postcode.setText("邮编: ");
		textview_address.setText("地址: ");
		textview_sjbz.setText("商家备注: " + sellerMessage);
		// sellerMessage feeds both the remark and the rejection line; state 2 hides the rejection
		// line and state 3 hides the details block that holds the remark.
		textview_jujuecause.setText("拒绝退货原因: " + sellerMessage);
		textview_maijiatime.setText(createTimeStr);
		textview_cause.setText("退货原因: " + buyerMessage);
		
		if (!TextUtils.isEmpty(picInfo)) {
			textview_picstr.setVisibility(View.VISIBLE);
			hlv_pic.setVisibility(View.VISIBLE);
			// Declared final so the click listener can hand the same list to the gallery.
			final ArrayList<String> picList = new ArrayList<String>();
			// Example: "a.jpg;;b.jpg;" splits into "a.jpg", "" and "b.jpg", because split drops
			// the trailing empty piece. The empty piece is skipped, which leaves two pictures.
			// Without any ";", the whole string becomes the single entry.
			if (picInfo.contains(";")) {
				String[] pics = picInfo.split(";");
				for (int i = 0; i < pics.length; i++) {
					if (!TextUtils.isEmpty(pics[i])) {
						picList.add(pics[i]); 
					}
				}
			} else {
				picList.add(picInfo);
			}
			picAdapter = new HlvPicAdapter(this, picList);
			hlv_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(ChakanjinduActivity.this, ImageGalleryActivity.class);
					intent.putStringArrayListExtra("images", picList);
					// The clicked position indexes picList directly, since the adapter was built
					// from that same list.
					intent.putExtra("position", position);
					startActivity(intent);
				}
			});
			hlv_pic.setAdapter(picAdapter);
		} else {
			textview_picstr.setVisibility(View.GONE);
			hlv_pic.setVisibility(View.GONE);
		}
	}

	private void loadData() {
		HashMap<String, String> params = new HashMap<String, String>();
		HashMap<String, Object> reqMap = new HashMap<String, Object>();
		reqMap.put("memberid", m_Memberid);
		reqMap.put("refundid", m_Refundid);
		String reqStr = JSON.toJSONString(reqMap);
		params.put("invk", "findreturngoodsprogress");
		params.put("req", reqStr);		
		VolleyManager.newInstance().GsonPostRequest(TAG, params, HttpCommon.GOODS_SEARCH_URL,
				JSONObject.class, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Logg.d("申请进度", response.toString());
						try {
							int recode = response.getInteger("recode");
							// Only a recode of 1 updates the screen; any other code leaves the
							// initial layout in place without a message.
							if (1 == recode) {
								JSONObject relist = response.getJSONObject("relist");
								createTimeStr = relist.getString("createTimeStr");
								buyerMessage = relist.getString("buyerMessage");
								sellerTime = relist.getString("sellerTime");
								sellerMessage = relist.getString("sellerMessage");
								sellerState = relist.getInteger("sellerState");
								picInfo = relist.getString("picInfo");
								
								setViewData();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Any Volley error shows the same no-connection toast; there is no retry.
						Toast.makeText(ChakanjinduActivity.this, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
					}
				});
	}
	@Override
	public void onResume() {
		super.onResume();
		Picasso.with(this).resumeTag(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		Picasso.with(this).pauseTag(this);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		Picasso.with(this).cancelTag(this);
		// Drops the pending progress request so its callback does not run against this destroyed
		// activity.
		VolleyManager.newInstance().cancel(TAG);
	}
}
