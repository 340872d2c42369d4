/*
 * Shows the outcome of an order submission, using values the launching Intent passes in as extras.
 * onCreate reads those extras; for a normal cart order it also splits the serialized item list
 * into two lists by each item's levels value, then calls initView. initView binds the views and
 * sets a success or failure header from the result code. It then fills either the single-item
 * buy-now panel or one list adapter per non-empty group. The header back button, the OK text and
 * the hardware back key all return to MainActivity with CLEAR_TOP and finish; only the last two
 * also set shared static flags first.
 */
package com.lanvatra.b2b.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvatra.b2b.R;
import com.lanvatra.b2b.common.AppContext;
import com.lanvatra.b2b.fragment.HomeFragment;
import com.lanvatra.b2b.model.CartItem;
import com.lanvatra.b2b.ui.NoScrollListView;
import com.lanvatra.b2b.ui.quickadapter.BaseAdapterHelper;
import com.lanvatra.b2b.ui.quickadapter.QuickAdapter;
import com.lanvatra.b2b.utils.Utils;

import java.util.ArrayList;

public class PaySuccessActivity extends Activity{
	public static final String TAG = "PaySuccessActivity";
	
	
	//头部
	private Button btnBack;
	private TextView textHeadTitle;
	//非立即购买
	private ImageView img_status;
	private TextView textview_status;
	private TextView textview_ordernum;
	private TextView textview_price;
	private TextView textview_ok;
	//CDC
	private LinearLayout layout_cdc;
	private NoScrollListView listview_cdc;
	//RDC
	private LinearLayout layout_rdc;
	private NoScrollListView listview_rdc;
	//立即购买
	private LinearLayout layout_buynow;
	private ImageView img_goodsimg;
	private TextView textview_goodsname;
	private TextView textview_count;
	private TextView textview_sendtime;
	private TextView textview_sendtype;

	
	/**
	 * Result code from the Intent: 1 gives the success screen, and any other value, including the
	 * default 0 when the extra is absent, gives the failure screen.
	 */
	private int m_Recode;
	private String m_Relist;
	private String m_Remes;
	/**
	 * Whole-number amount shown after the ￥ sign with no decimal formatting.
	 */
	private int m_TotalPrice;
	private ArrayList<CartItem> m_PayList;
	private ArrayList<CartItem> m_CDCDatasList;
	private ArrayList<CartItem> m_RDCDatasList;
	private boolean isBuynow;
	private String m_GoodsName;
	private int m_Count;
	/**
	 * Buy-now delivery level, compared as an int where 2 selects the CDC texts; cart items instead
	 * carry levels as a String.
	 */
	private int m_Levels;
	private String m_GoodsImg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paysuccess);

		// A missing int extra becomes 0 and a missing String extra becomes null, so the screen
		// still builds when extras are left out.
		m_Recode = getIntent().getIntExtra("recode", 0);
		m_Relist = getIntent().getStringExtra("relist");
		m_Remes = getIntent().getStringExtra("remes");
		m_TotalPrice = getIntent().getIntExtra("price", 0);
		isBuynow = getIntent().getBooleanExtra("buynow", false);
		if(isBuynow){
			m_GoodsName = getIntent().getStringExtra("goodsname");
			m_Count = getIntent().getIntExtra("num", 0);
			m_Levels = getIntent().getIntExtra("levels", 0);
			m_GoodsImg = getIntent().getStringExtra("goodsImg");
		}else{
			// The extra must be an ArrayList of CartItem, or this cast throws ClassCastException;
			// if the extra is absent the value is null and both group lists stay empty.
			m_PayList = (ArrayList<CartItem>)getIntent().getSerializableExtra("paylist");
			
			m_CDCDatasList = new ArrayList<CartItem>();
			m_RDCDatasList = new ArrayList<CartItem>();
			if (m_PayList != null && m_PayList.size() > 0){
				for (int i = 0; i < m_PayList.size(); i++){
					CartItem item = m_PayList.get(i);
					// Only a levels String equal to "2" counts as CDC, and "2".equals(null) is
					// false, so an item with levels "1" or null lands in the RDC list.
					if ("2".equals(item.getLevels())){
						m_CDCDatasList.add(item);
					}else{
						m_RDCDatasList.add(item);
					}
				}
			}
		}

		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		
		btnBack = (Button)this.findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(PaySuccessActivity.this, MainActivity.class);
				// CLEAR_TOP brings an existing MainActivity back to the front and removes the
				// activities above it, so this screen does not stay in the back stack.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}
		});
		textHeadTitle = (TextView)this.findViewById(R.id.textHeadTitle);
		
		
		img_status = (ImageView)this.findViewById(R.id.img_status);
		textview_status = (TextView)this.findViewById(R.id.textview_status);
		textview_ordernum = (TextView)this.findViewById(R.id.textview_ordernum);
		textview_price = (TextView)this.findViewById(R.id.textview_price);
		textview_ok = (TextView)this.findViewById(R.id.textview_ok);
		textview_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// These static flags are set before the Intent is sent, so they are already in
				// place when MainActivity comes back.
				AppContext.isShowCart = false;
				AppContext.isShowHome = true;
				HomeFragment.isGoTop = true;
				
				Intent i = new Intent(PaySuccessActivity.this, MainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}
		});
		
		layout_cdc = (LinearLayout)this.findViewById(R.id.layout_cdc);
		layout_rdc = (LinearLayout)this.findViewById(R.id.layout_rdc);
		listview_cdc = (NoScrollListView)this.findViewById(R.id.listview_cdc);
		listview_rdc = (NoScrollListView)this.findViewById(R.id.listview_rdc);
		
		layout_buynow = (LinearLayout)this.findViewById(R.id.layout_buynow);
		img_goodsimg = (ImageView)this.findViewById(R.id.img_goodsimg);
		textview_goodsname = (TextView)this.findViewById(R.id.textview_goodsname);
		textview_price = (TextView)this.findViewById(R.id.textview_price);
		textview_count = (TextView)this.findViewById(R.id.textview_count);
		textview_sendtime = (TextView)this.findViewById(R.id.textview_sendtime);
		textview_sendtype = (TextView)this.findViewById(R.id.textview_sendtype);
		
		if (1 == m_Recode){
			textHeadTitle.setText("提交成功");
			textview_status.setText("订单提交成功");
			// The relist string is shown as the payment number, and the price is shown only on
			// success.
			textview_ordernum.setText("支付编号: " + m_Relist);
			textview_price.setText("￥" + m_TotalPrice);
			
			textview_status.setTextColor(getResources().getColor(R.color.text_color_black));
			img_status.setBackgroundResource(R.drawable.icon_submit_success);
		}else{
			textHeadTitle.setText("提交失败");
			textview_status.setText("很抱歉，订单提交失败！");
			textview_status.setTextColor(getResources().getColor(R.color.text_color_red));
			img_status.setBackgroundResource(R.drawable.icon_submit_failed);
			// On failure the message from the remes extra is shown as a short toast, and the order
			// number and price fields keep their layout defaults.
			Toast.makeText(this, m_Remes, Toast.LENGTH_SHORT).show();
		}
		
		if (isBuynow){
			layout_buynow.setVisibility(View.VISIBLE);
			//载入图片
			Utils.setImgWithPicasso(this, m_GoodsImg, img_goodsimg);
			
			textview_goodsname.setText(m_GoodsName);
			// For buy-now orders this sets the same price view again, since it was looked up by
			// the same id, so the total also appears here.
			textview_price.setText("￥" + m_TotalPrice);
			textview_count.setText("x" + m_Count);
			
			// Level 2 gives direct CDC delivery expected today, and any other value, including the
			// default 0, gives RDC delivery expected tomorrow.
			if (2 == m_Levels){
				textview_sendtype.setText("CDC直发");
				textview_sendtime.setText("预计今天送达");
			}else{
				textview_sendtype.setText("RDC配送");
				textview_sendtime.setText("预计明天送达");
			}
		}else{
			// The two group layouts are only ever switched to VISIBLE, so an empty group keeps
			// whatever visibility the layout file gives it.
			layout_buynow.setVisibility(View.GONE);
			
			if (m_CDCDatasList != null && m_CDCDatasList.size() > 0){
				layout_cdc.setVisibility(View.VISIBLE);
				
				QuickAdapter<CartItem> cdcAdapter = new QuickAdapter<CartItem>(this, R.layout.layout_jiesuanitem) {
					@Override
					protected void convert(BaseAdapterHelper helper, CartItem item) {
						// The row price is quantity times unit price in int arithmetic; for
						// example 3 x 25 shows as "￥75".
						int price = item.getGoodsNum() * item.getGoodsPrice();
						
						helper.setImageUrl(R.id.img_goodsimg, item.getGoodsImages())
							  .setText(R.id.textview_goodsname, item.getGoodsName())
							  .setText(R.id.textview_price, "￥" + price)
							  .setText(R.id.textview_count, "x" + item.getGoodsNum())
							  .setText(R.id.textview_sendtime, item.getStateMsg())
							  .setText(R.id.textview_sendtype, PaySuccessActivity.this.getResources().getString(R.string.str_cdc));
					}
				};
				// The adapter is filled before it is attached to the list, and the list view is a
				// NoScrollListView.
				cdcAdapter.addAll(m_CDCDatasList);
				listview_cdc.setAdapter(cdcAdapter);
			}
			if (m_RDCDatasList != null && m_RDCDatasList.size() > 0){
				layout_rdc.setVisibility(View.VISIBLE);
				
				QuickAdapter<CartItem> rdcAdapter = new QuickAdapter<CartItem>(this, R.layout.layout_jiesuanitem) {
					@Override
					protected void convert(BaseAdapterHelper helper, CartItem item) {
						// Same per-row calculation as the CDC list; only the delivery-type string
						// differs.
						int price = item.getGoodsNum() * item.getGoodsPrice();
						
						helper.setImageUrl(R.id.img_goodsimg, item.getGoodsImages())
							  .setText(R.id.textview_goodsname, item.getGoodsName())
							  .setText(R.id.textview_price, "￥" + price)
							  .setText(R.id.textview_count, "x" + item.getGoodsNum())
							  .setText(R.id.textview_sendtime, item.getStateMsg())
							  .setText(R.id.textview_sendtype, PaySuccessActivity.this.getResources().getString(R.string.str_rdc));
					}
				};
				rdcAdapter.addAll(m_RDCDatasList);
				listview_rdc.setAdapter(rdcAdapter);
			}
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down is handled; repeat events from a held key fall through to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// 处理返回键
			AppContext.isShowCart = false;
			AppContext.isShowHome = true;
			HomeFragment.isGoTop = true;
			
			Intent i = new Intent(PaySuccessActivity.this, MainActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
			
			// Returning true consumes the key, so the default back handling does not also finish
			// this activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
