/*
 * Lets the user lower quantities or remove goods from an existing order and then submit the
 * change. The incoming voList is the whole order. m_TempList holds the same item objects for the
 * rows still shown, so edits made through the adapter also land in voList. calculate rebuilds
 * m_SelectedList from the check boxes after every row change. delete zeroes the counts of the
 * selected goods and drops them from the shown rows. saveEdit sends every voList line, including
 * deleted ones, as comma-joined recid and goodnum strings under invk "updateordernum". On recode 1
 * it sets OrdersActivity.isRefresh and closes.
 */
package com.lanvatra.b2b.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.lanvatra.b2b.model.UserInfo;
import com.lanvatra.b2b.ui.NumChangedListener;
import com.lanvatra.b2b.ui.NumEditText;
import com.lanvatra.b2b.ui.swipebacklayout.SwipeBackActivity;
import com.lanvatra.b2b.utils.Logg;
import com.lanvatra.b2b.utils.SharedPreferences;
import com.lanvatra.b2b.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class EditOrderActivity extends SwipeBackActivity implements View.OnClickListener {

	public static final String TAG = "EditOrderActivity";
	private Button btnBack;
	private TextView textHeadTitle;
	private String m_UserMemberid;
	private OrdersAdapter m_OrdersAdapter;
	/**
	 * The full order passed in as "voList"; saveEdit serialises every entry of it, including
	 * removed ones.
	 */
	private ArrayList<AllOrdersVO> m_VOList;
	/**
	 * The rows currently shown. addAll copies references, so these are the same objects as in
	 * m_VOList.
	 */
	private ArrayList<AllOrdersVO> m_TempList;
	private RelativeLayout layout_progress;
	private TextView textview_delete;
	private TextView textview_save;
	private ListView listview_orders;
	/**
	 * Checked rows, rebuilt by calculate; delete relies on it being current.
	 */
	private ArrayList<AllOrdersVO> m_SelectedList = new ArrayList<AllOrdersVO>();
	private String m_OrderId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editorder);

		UserInfo userInfo = (UserInfo) SharedPreferences.getInstance().readObject(this, "userinfo");
		if (userInfo != null) {
			m_UserMemberid = userInfo.getMemberId();
		}
		m_VOList = (ArrayList<AllOrdersVO>) getIntent().getSerializableExtra("voList");
		m_OrderId = getIntent().getStringExtra("orderid");
		
		initView();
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
		textHeadTitle.setText("修改订单");
		
		layout_progress = (RelativeLayout) findViewById(R.id.layout_progress);
		textview_delete = (TextView) findViewById(R.id.textview_delete);
		textview_save = (TextView) findViewById(R.id.textview_save);
		textview_delete.setOnClickListener(this);
		textview_save.setOnClickListener(this);
		listview_orders = (ListView) findViewById(R.id.listview_orders);
		// The adapter is only created for a non-empty list, so an empty or missing voList leaves
		// the list view without an adapter.
		if (null != m_VOList && m_VOList.size() > 0) {
			m_TempList = new ArrayList<AllOrdersVO>();
			m_TempList.addAll(m_VOList);
			m_OrdersAdapter = new OrdersAdapter();
			listview_orders.setAdapter(m_OrdersAdapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textview_delete:
			if (null != m_SelectedList && m_SelectedList.size() > 0) {
				// Refuses to delete when every shown row is checked, so the order always keeps at
				// least one line.
				if (m_SelectedList.size() == m_TempList.size()) {
					Toast.makeText(EditOrderActivity.this,"订单最少保留一件商品", Toast.LENGTH_SHORT).show();
				} else {
					delete();
				}
			} else {
				Toast.makeText(EditOrderActivity.this,"请选择要删除的商品", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.textview_save:
			saveEdit();
			break;
		}		
	}
	
	
	/** 统计已勾选的商品 */
	private void calculate() {
		// Cleared first so repeated calls do not add the same item twice.
		m_SelectedList.clear();
		if(m_TempList != null && m_TempList.size() > 0){
			for (int i = 0; i < m_TempList.size(); i++) {
				AllOrdersVO item = m_TempList.get(i);
				if (item.isChecked()) {
					m_SelectedList.add(item);
				}
			}
		}
	}
	
	/**
	 * For each checked item, sets both counts to 0 on every voList entry with the same goodsId, so
	 * saveEdit later sends 0 for them. The items are then removed from the shown rows and the
	 * selection is reset.
	 */
	private void delete() {
		for (int i = 0; i < m_SelectedList.size(); i++) {
			AllOrdersVO item = m_SelectedList.get(i);
			String goodsId = item.getGoodsId();
			for (int y = 0; y < m_VOList.size(); y++) {
				AllOrdersVO voItem = m_VOList.get(y);
				if (goodsId.equals(voItem.getGoodsId())) {
					voItem.setGoodsNum(0);
					voItem.setTempGoodsNum(0);
				}
			}
		}
		m_TempList.removeAll(m_SelectedList);
		m_SelectedList.clear();
		updateAdapter();
	}
	
	/**
	 * Copies the item's goodsNum onto every voList entry that shares its goodsId.
	 */
	private void updateVOListData(AllOrdersVO item) {
		String goodsId = item.getGoodsId();
		for (int i = 0; i < m_VOList.size(); i++) {
			AllOrdersVO voItem = m_VOList.get(i);
			if (goodsId.equals(voItem.getGoodsId())) {
				voItem.setGoodsNum(item.getGoodsNum());
			}
		}
	}
	
	private void saveEdit() {
		// The progress overlay stays up until one of the two callbacks hides it.
		layout_progress.setVisibility(View.VISIBLE);
		StringBuffer sb_recid = new StringBuffer();
		StringBuffer sb_goodsnum = new StringBuffer();
		
		// The last entry gets no trailing comma. For each line, a non-zero temp count is sent,
		// otherwise goodsNum. Example: recIds 11, 12, 13 with temp counts 2, 0, 0 and goodsNum 5,
		// 3, 0 give recid "11,12,13" and goodnum "2,3,0".
		for (int i = 0; i < m_VOList.size(); i++) {
			AllOrdersVO item = m_VOList.get(i);
			if (i != m_VOList.size() - 1) {
				sb_recid.append(item.getRecId() + ",");
				if (0 != item.getTempGoodsNum()) {
					sb_goodsnum.append(item.getTempGoodsNum() + ",");
				} else {
					sb_goodsnum.append(item.getGoodsNum() + ",");
				}
			} else {
				sb_recid.append(item.getRecId());
				if (0 != item.getTempGoodsNum()) {
					sb_goodsnum.append(item.getTempGoodsNum());
				} else {
					sb_goodsnum.append(item.getGoodsNum());
				}
			}
		}
		
		HashMap<String, String> params = new HashMap<String, String>();
		HashMap<String, Object> reqMap = new HashMap<String, Object>();
		reqMap.put("memberid", m_UserMemberid);
		reqMap.put("orderid", m_OrderId);
		reqMap.put("goodnum", sb_goodsnum.toString());
		reqMap.put("recid", sb_recid.toString());
		// The reason is always sent empty from this screen.
		reqMap.put("reason", "");
		String reqStr = JSON.toJSONString(reqMap);
		params.put("invk", "updateordernum");
		params.put("req", reqStr);
		VolleyManager.newInstance().GsonPostRequest(TAG, params, HttpCommon.GOODS_SEARCH_URL, JSONObject.class,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Logg.v(TAG, "修改订单: " + response.toString());
						layout_progress.setVisibility(View.GONE);
						try {
							int recode = response.getIntValue("recode");
							String remes = response.getString("remes");
							if (1 == recode) {
								// Sets the static refresh flag on OrdersActivity before this
								// screen closes.
								OrdersActivity.isRefresh = true;
								finish();
							} 
							// Shown for success and failure alike, using the server's remes text.
							Toast.makeText(EditOrderActivity.this, remes, Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(EditOrderActivity.this, "订单修改失败，请重试", Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(EditOrderActivity.this, "订单修改失败，请重试", Toast.LENGTH_SHORT).show();
						layout_progress.setVisibility(View.GONE);
					}
				});
	}
	
	private void updateAdapter() {
		m_OrdersAdapter.notifyDataSetChanged();
	}
	
	class OrdersAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return m_TempList.size();
		}
		@Override
		public Object getItem(int position) {
			return m_TempList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final AllOrdersVO item = (AllOrdersVO) getItem(position);
			// A new row is inflated on every call, so the listeners below are bound to this
			// position's item.
			View view = LayoutInflater.from(EditOrderActivity.this).inflate(R.layout.layout_cartitem, null);
			CheckBox checkBox = (CheckBox) view.findViewById(R.id.cbx);
			ImageView img_goodsimg = (ImageView) view.findViewById(R.id.img_goodsimg);
			TextView textview_goodsname = (TextView) view.findViewById(R.id.textview_goodsname);
			TextView textview_price = (TextView) view.findViewById(R.id.textview_price);

		 	NumEditText numedit =  (NumEditText) view.findViewById(R.id.numedit_layout);
			
			textview_goodsname.setText(item.getGoodsName());
			textview_price.setText("\uffe5" + item.getGoodsPrice());
			Utils.setImgWithPicasso(EditOrderActivity.this, item.getGoodsImage(), img_goodsimg);
			checkBox.setChecked(item.isChecked());
			
			// Attached after setChecked, so restoring the saved check state does not fire the
			// listener.
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					item.setChecked(isChecked);
					updateAdapter();
					calculate();
				}
			});
			
			// Caps the editor at the item's goodsNum; numchanged writes only the temp count, so
			// this cap keeps the original quantity.
			numedit.setMaxnum(item.getGoodsNum());
			// 设置编辑框显示数字
			if (0 != item.getTempGoodsNum()) {
				numedit.setNum(item.getTempGoodsNum());
			} else {
				numedit.setNum(item.getGoodsNum());
			}
			// 设置编辑框数字改变监听
			numedit.setNumChangedListener(new NumChangedListener() {
				@Override
				public void numchanged(int num) {
					// The new count goes into the temp field, which saveEdit prefers whenever it
					// is non-zero.
					item.setTempGoodsNum(num);
					updateAdapter();
					updateVOListData(item);
					calculate();
	 			}
			});
			
			return view;
		}
	}
}
