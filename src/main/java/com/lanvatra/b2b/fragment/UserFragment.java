/*
 * Shows the user's account page: a header with avatar and names or a login prompt, shortcut
 * entries, and badges counting orders in five states. Setup runs in a fixed order: onCreateView
 * inflates rootView, onActivityCreated casts the host to MainActivity and binds every view through
 * initView, and each onResume calls initViewData. When logged in, initViewData reads the cached
 * UserInfo, fills the header and calls loadData, whose response fills the five count fields that
 * resetView turns into badges. When logged out, it hides the names, restores the default avatar
 * and zeroes the counts. onClick routes taps to activities, and most of them send a logged-out
 * user to LoginActivity instead.
 */
package com.lanvatra.b2b.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.activity.AccountManageActivity;
import com.lanvatra.b2b.activity.BrowseHistoryActivity;
import com.lanvatra.b2b.activity.CompanyInfoActivity;
import com.lanvatra.b2b.activity.LoginActivity;
import com.lanvatra.b2b.activity.MainActivity;
import com.lanvatra.b2b.activity.MyCollectActivity;
import com.lanvatra.b2b.activity.MyDianpingActivity;
import com.lanvatra.b2b.activity.MyZixunActivity;
import com.lanvatra.b2b.activity.OrdersActivity;
import com.lanvatra.b2b.activity.SettingsActivity;
import com.lanvatra.b2b.activity.ShouhouActivity;
import com.lanvatra.b2b.common.AppContext;
import com.lanvatra.b2b.http.HttpCommon;
import com.lanvatra.b2b.http.VolleyManager;
import com.lanvatra.b2b.model.UserInfo;
import com.lanvatra.b2b.ui.UIHelper;
import com.lanvatra.b2b.utils.Logg;
import com.lanvatra.b2b.utils.SharedPreferences;
import com.lanvatra.b2b.utils.Utils;

import java.util.HashMap;

/**
 * One instance is the click listener for every view wired in initView, and onClick tells the taps
 * apart by view id.
 */
public class UserFragment extends Fragment implements View.OnClickListener {
	/**
	 * Tags the order-count request in loadData so that onPause can cancel it by the same tag.
	 */
	public static final String TAG = "UserFragment";
	
	/**
	 * Host activity, set in onActivityCreated; used as the context for intents, Picasso tags and
	 * the cached-object read, so the host must be a MainActivity or the cast fails.
	 */
	private MainActivity m_Context;
	private View rootView;
	private SharedPreferences sp;	
	
	private ImageView userf_header_setting;
	private ImageView userf_header_message;
	private ImageView userf_header_userimg;
	private LinearLayout layout_mine_header_bottom;
	private LinearLayout layout_userf_header_username;
	private TextView userf_header_username;
	private TextView userf_header_companyname;

	private TextView text_userf_header_login;
	private TextView userf_header_usermanage;
	private TextView userf_header_mycollection;
	private TextView userf_header_zixun;
	
	private TextView text_userf_shouhou;//售后服务
	private TextView text_userf_mydp;//我的点评
	private TextView text_userf_lljl;//浏览记录
	private TextView text_userf_qyxx;//企业信息
	private TextView text_userf_zxkf;	//在线客服
	private TextView text_userf_lxkf;	//联系客服
	private LinearLayout userf_orders;//我的订单标签
	private TextView textview_dfk_count;//待付款数量
	private TextView textview_dfh_count;//待发货数量
	private TextView textview_dsh_count;//待收货数量
	private TextView textview_dpj_count;//待评价数量
	private TextView textview_waitshenhe_count;//待审核
	
	private LinearLayout layout_waitpay;//待付款
	private LinearLayout layout_waitshenhe;//待审核
	private LinearLayout layout_waitsend;//待发货
	private LinearLayout layout_waittake;//待收货
	private LinearLayout layout_waitpj;//待评价
	
	
	/**
	 * Last counts received or zeroed; resetView draws the badges only from these fields.
	 */
	private int m_DFK_Count;//待付款数量
	private int m_DFH_Count;//待发货数量
	private int m_DSH_Count;//待收货数量
	private int m_DPJ_Count;//待评价数量
	private int m_SHENHE_Count;//待审核数量
	
	/**
	 * Cached profile, re-read on every logged-in resume; loadData and the order intents take the
	 * member name from it.
	 */
	private UserInfo userInfo;
	
	
	public static UserFragment newInstance() {
		UserFragment fragment = new UserFragment();				
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view; rootView
		// is kept because initView looks up the child views later.
		rootView = inflater.inflate(R.layout.fragment_user, container, false);
		
		return rootView;
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Views are bound here, after onCreateView has set rootView, and before onResume needs
        // them in initViewData.
        m_Context = (MainActivity)getActivity();
        sp = SharedPreferences.getInstance();
        initView();
    }
	
	
	/**
	 * Looks up each child view once and registers this fragment as the click listener, so onClick
	 * must have a case for any view whose taps should act.
	 */
	private void initView(){
		userf_header_userimg = (ImageView)rootView.findViewById(R.id.userf_header_userimg);
		userf_header_setting = (ImageView)rootView.findViewById(R.id.userf_header_setting);
		userf_header_message = (ImageView)rootView.findViewById(R.id.userf_header_message);
		layout_userf_header_username = (LinearLayout)rootView.findViewById(R.id.layout_userf_header_username);
		layout_mine_header_bottom = (LinearLayout)rootView.findViewById(R.id.layout_mine_header_bottom);
		// Alpha runs from 0 to 255, so 100 leaves the header's bottom strip background about 39%
		// opaque.
		layout_mine_header_bottom.getBackground().setAlpha(100);
		userf_header_username = (TextView)rootView.findViewById(R.id.userf_header_username);
		userf_header_companyname = (TextView)rootView.findViewById(R.id.userf_header_companyname);
		
		
		text_userf_header_login = (TextView)rootView.findViewById(R.id.text_userf_header_login);
		
		userf_header_usermanage = (TextView)rootView.findViewById(R.id.userf_header_usermanage);
		userf_header_mycollection = (TextView)rootView.findViewById(R.id.userf_header_mycollection);
		userf_header_zixun = (TextView)rootView.findViewById(R.id.userf_header_zixun);
		
		text_userf_shouhou = (TextView)rootView.findViewById(R.id.text_userf_shouhou);
		text_userf_mydp = (TextView)rootView.findViewById(R.id.text_userf_mydp);
		text_userf_lljl = (TextView)rootView.findViewById(R.id.text_userf_lljl);
		text_userf_qyxx = (TextView)rootView.findViewById(R.id.text_userf_qyxx);
		text_userf_zxkf = (TextView)rootView.findViewById(R.id.text_userf_zxkf);
		text_userf_lxkf = (TextView)rootView.findViewById(R.id.text_userf_lxkf);
		
		userf_orders = (LinearLayout)rootView.findViewById(R.id.userf_orders);
		layout_waitpay = (LinearLayout)rootView.findViewById(R.id.layout_waitpay);
		layout_waitsend = (LinearLayout)rootView.findViewById(R.id.layout_waitsend);
		layout_waittake = (LinearLayout)rootView.findViewById(R.id.layout_waittake);
		layout_waitpj = (LinearLayout)rootView.findViewById(R.id.layout_waitpj);
		layout_waitshenhe = (LinearLayout)rootView.findViewById(R.id.layout_waitshenhe);
		
		
		textview_dfk_count = (TextView)rootView.findViewById(R.id.textview_dfk_count);
		textview_waitshenhe_count = (TextView)rootView.findViewById(R.id.textview_waitshenhe_count);
		textview_dfh_count = (TextView)rootView.findViewById(R.id.textview_dfh_count);
		textview_dsh_count = (TextView)rootView.findViewById(R.id.textview_dsh_count);
		textview_dpj_count = (TextView)rootView.findViewById(R.id.textview_dpj_count);
		
		
		userf_header_setting.setOnClickListener(this);
		userf_header_message.setOnClickListener(this);
		text_userf_header_login.setOnClickListener(this);
		userf_header_usermanage.setOnClickListener(this);
		userf_header_mycollection.setOnClickListener(this);
		userf_header_zixun.setOnClickListener(this);
		
		text_userf_shouhou.setOnClickListener(this);
		text_userf_mydp.setOnClickListener(this);
		text_userf_lljl.setOnClickListener(this);
		text_userf_qyxx.setOnClickListener(this);
		text_userf_zxkf.setOnClickListener(this);
		text_userf_lxkf.setOnClickListener(this);
		
		userf_orders.setOnClickListener(this);
		layout_waitpay.setOnClickListener(this);
		layout_waitsend.setOnClickListener(this);
		layout_waittake.setOnClickListener(this);
		layout_waitpj.setOnClickListener(this);
		layout_waitshenhe.setOnClickListener(this);
	}
	
	
	
	
	/**
	 * Runs from onResume, so the header and badges follow login changes made in other activities,
	 * such as after returning from LoginActivity.
	 */
	private void initViewData(){
		
		//登录之后抓取用户详细数据
		if(AppContext.getInstance().isLogin()){
			// If no profile is cached, the method returns early, leaving the header and badges as
			// they were last drawn.
			userInfo = (UserInfo)sp.readObject(m_Context,"userinfo");
			if(userInfo == null){
				return;
			}
			// The avatar URL is the image base URL plus the stored path; with an empty path the
			// current image is left unchanged.
			if(!TextUtils.isEmpty(userInfo.getMemberAvatar())){
				Utils.setImgWithPicasso(m_Context, HttpCommon.BRAND_IMG_URL+userInfo.getMemberAvatar(), userf_header_userimg);
			}
			text_userf_header_login.setVisibility(View.GONE);
			layout_userf_header_username.setVisibility(View.VISIBLE);
			
			userf_header_username.setText(userInfo.getMemberName());
			userf_header_companyname.setText(userInfo.getCompanyName());
			
			// Badges update later, when the request answers; until then they show the previous
			// counts.
			loadData();
			
		}else{
			
			text_userf_header_login.setVisibility(View.VISIBLE);
			layout_userf_header_username.setVisibility(View.GONE);
			userf_header_userimg.setImageDrawable(getResources().getDrawable(R.drawable.icon_header_default));
			
			// Zeroing all five counts makes resetView hide every badge while logged out.
			m_DFK_Count = 0;
			m_DFH_Count = 0;
			m_DSH_Count = 0;
			m_DPJ_Count = 0;
			m_SHENHE_Count = 0;
			resetView();
		}		
	}
	
	
	/**
	 * Each of the five badges follows one rule: a count of 0 hides it, and any other count shows
	 * it, with counts above 9 capped at "9+". For example, 3 shows "3", 12 shows "9+", and -1 is
	 * neither 0 nor above 9, so it shows "-1".
	 */
	private void resetView(){
		if(m_DFK_Count!=0){
			textview_dfk_count.setVisibility(View.VISIBLE);
			if(m_DFK_Count>9){
				textview_dfk_count.setText("9+");
			}else{
				textview_dfk_count.setText(""+m_DFK_Count);
			}
		}else{
			textview_dfk_count.setVisibility(View.GONE);
		}
		if(m_SHENHE_Count!=0){
			textview_waitshenhe_count.setVisibility(View.VISIBLE);
			if(m_SHENHE_Count>9){
				textview_waitshenhe_count.setText("9+");
			}else{
				textview_waitshenhe_count.setText(""+m_SHENHE_Count);
			}
		}else{
			textview_waitshenhe_count.setVisibility(View.GONE);
		}
		if(m_DFH_Count!=0){
			textview_dfh_count.setVisibility(View.VISIBLE);
			if(m_DFH_Count>9){
				textview_dfh_count.setText("9+");
			}else{
				textview_dfh_count.setText(""+m_DFH_Count);
			}
		}else{
			textview_dfh_count.setVisibility(View.GONE);
		}
		if(m_DSH_Count!=0){
			textview_dsh_count.setVisibility(View.VISIBLE);
			if(m_DSH_Count>9){
				textview_dsh_count.setText("9+");
			}else{
				textview_dsh_count.setText(""+m_DSH_Count);
			}
		}else{
			textview_dsh_count.setVisibility(View.GONE);
		}
		if(m_DPJ_Count!=0){
			textview_dpj_count.setVisibility(View.VISIBLE);
			if(m_DPJ_Count>9){
				textview_dpj_count.setText("9+");
			}else{
				textview_dpj_count.setText(""+m_DPJ_Count);
			}
		}else{
			textview_dpj_count.setVisibility(View.GONE);
		}
	}
	

	@Override
	public void onClick(View v) {
		// Cases that start activities only when logged in reopen LoginActivity otherwise;
		// settings, browse history, the phone dialog and the login prompt work without login.
		switch(v.getId()){
		case R.id.userf_orders:
			if(AppContext.getInstance().isLogin()){
				Intent ordersIntent = new Intent(m_Context,OrdersActivity.class);
				// An empty orderstate with the title 全部订单 asks OrdersActivity for all orders; the
				// status tabs below send their own code strings.
				ordersIntent.putExtra("userCode", userInfo.getMemberName());
				ordersIntent.putExtra("title", "全部订单");
				ordersIntent.putExtra("orderstate", "");
				m_Context.startActivity(ordersIntent);
			}else{
				Intent loginIntent = new Intent(m_Context,LoginActivity.class);
				m_Context.startActivity(loginIntent);
			}
			break;
		case R.id.text_userf_shouhou:
			if(AppContext.getInstance().isLogin()){
				Intent shIntent = new Intent(m_Context,ShouhouActivity.class);
				// After-sale service gets both member name and member id, while the order screens
				// get only the name, under the key userCode.
				shIntent.putExtra("membername", userInfo.getMemberName());
				shIntent.putExtra("memberid", userInfo.getMemberId());
				shIntent.putExtra("orderstate", "");
				m_Context.startActivity(shIntent);
			}else{
				Intent loginIntent = new Intent(m_Context,LoginActivity.class);
				m_Context.startActivity(loginIntent);
			}
			break;
		case R.id.text_userf_mydp:
			if(AppContext.getInstance().isLogin()){
				Intent mydpIntent = new Intent(m_Context,MyDianpingActivity.class);
				m_Context.startActivity(mydpIntent);
			}else{
				Intent loginIntent = new Intent(m_Context,LoginActivity.class);
				m_Context.startActivity(loginIntent);
			}
			break;
		case R.id.text_userf_lljl:
			Intent lljlIntent = new Intent(m_Context,BrowseHistoryActivity.class);
			// Started through the fragment rather than the host activity, and not gated by login.
			startActivity(lljlIntent);
			break;
		case R.id.text_userf_qyxx:
			if(AppContext.getInstance().isLogin()){
				Intent qyxIntent = new Intent(m_Context,CompanyInfoActivity.class);
				m_Context.startActivity(qyxIntent);
			}else{
				Intent loginIntent = new Intent(m_Context,LoginActivity.class);
				m_Context.startActivity(loginIntent);
			}
			break;
		case R.id.text_userf_lxkf:
			// Passes a fixed number string to the phone dialog helper.
			UIHelper.showPhoneDialog(m_Context,"400-000-0000");
			break;
		case R.id.text_userf_header_login:
			// Login here goes through UIHelper, unlike the other cases, which build a
			// LoginActivity intent directly.
			UIHelper.showLogin(m_Context);
			break;
		case R.id.userf_header_setting:
			//设置页面
			Intent settingIntent = new Intent(m_Context,SettingsActivity.class);
			m_Context.startActivity(settingIntent);
			break;
		case R.id.userf_header_usermanage:
			if(AppContext.getInstance().isLogin()){
				//账户管理
				Intent usermanageIntent = new Intent(m_Context,AccountManageActivity.class);
				m_Context.startActivity(usermanageIntent);
			}else{
				Intent loginIntent = new Intent(m_Context,LoginActivity.class);
				m_Context.startActivity(loginIntent);
			}
			
			break;
		case R.id.userf_header_mycollection:
			if(AppContext.getInstance().isLogin()){
				Intent mycollectionIntent = new Intent(m_Context,MyCollectActivity.class);
				m_Context.startActivity(mycollectionIntent);
			}else{
				Intent loginIntent = new Intent(m_Context,LoginActivity.class);
				m_Context.startActivity(loginIntent);
			}
			break;
		case R.id.userf_header_zixun:
			if(AppContext.getInstance().isLogin()){
				Intent zixunIntent = new Intent(m_Context,MyZixunActivity.class);
				m_Context.startActivity(zixunIntent);
			}else{
				Intent loginIntent = new Intent(m_Context,LoginActivity.class);
				m_Context.startActivity(loginIntent);
			}
			break;
		// Each status tab pairs a title with a code string: 待付款 10, 待审核 20, 待发货 30, 待收货 40 and 待评价
		// 50.
		case R.id.layout_waitpay:
			if(AppContext.getInstance().isLogin()){
				Intent waitpayIntent = new Intent(m_Context,OrdersActivity.class);
				waitpayIntent.putExtra("userCode", userInfo.getMemberName());
				waitpayIntent.putExtra("title", "待付款");
				waitpayIntent.putExtra("orderstate", "10");
				m_Context.startActivity(waitpayIntent);
			}else{
				Intent loginIntent = new Intent(m_Context,LoginActivity.class);
				m_Context.startActivity(loginIntent);
			}
			break;
		case R.id.layout_waitshenhe:
			if(AppContext.getInstance().isLogin()){
				Intent waitshenheIntent = new Intent(m_Context,OrdersActivity.class);
				waitshenheIntent.putExtra("userCode", userInfo.getMemberName());
				waitshenheIntent.putExtra("title", "待审核");
				waitshenheIntent.putExtra("orderstate", "20");
				m_Context.startActivity(waitshenheIntent);
			}else{
				Intent loginIntent = new Intent(m_Context,LoginActivity.class);
				m_Context.startActivity(loginIntent);
			}
			break;
		case R.id.layout_waitsend:
			if(AppContext.getInstance().isLogin()){
				Intent waitsendIntent = new Intent(m_Context,OrdersActivity.class);
				waitsendIntent.putExtra("userCode", userInfo.getMemberName());
				waitsendIntent.putExtra("title", "待发货");
				waitsendIntent.putExtra("orderstate", "30");
				m_Context.startActivity(waitsendIntent);
			}else{
				Intent loginIntent = new Intent(m_Context,LoginActivity.class);
				m_Context.startActivity(loginIntent);
			}
			break;
		case R.id.layout_waittake:
			if(AppContext.getInstance().isLogin()){
				Intent waittakeIntent = new Intent(m_Context,OrdersActivity.class);
				waittakeIntent.putExtra("userCode", userInfo.getMemberName());
				waittakeIntent.putExtra("title", "待收货");
				waittakeIntent.putExtra("orderstate", "40");
				m_Context.startActivity(waittakeIntent);
			}else{
				Intent loginIntent = new Intent(m_Context,LoginActivity.class);
				m_Context.startActivity(loginIntent);
			}
			break;
		case R.id.layout_waitpj:
			if(AppContext.getInstance().isLogin()){
				Intent waitpj = new Intent(m_Context,OrdersActivity.class);
				waitpj.putExtra("userCode", userInfo.getMemberName());
				waitpj.putExtra("title", "待评价");
				waitpj.putExtra("orderstate", "50");
				m_Context.startActivity(waitpj);
			}else{
				Intent loginIntent = new Intent(m_Context,LoginActivity.class);
				m_Context.startActivity(loginIntent);
			}
			break;
		}		
	}

	/**
	 * 获取订单信息
	 */
	private void loadData() {
		
		// invk names the server operation and req carries the member name; the map is posted to
		// the goods search URL and tagged with TAG.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("invk", "orderinfo");
		params.put("req",userInfo.getMemberName());
		VolleyManager.newInstance().GsonPostRequest(TAG, params, HttpCommon.GOODS_SEARCH_URL, 
				JSONObject.class, new Response.Listener<JSONObject>(){

				@Override
				public void onResponse(JSONObject response) {
					try {	
						Logg.v("订单各项数量:: ",response.toString());
						// The counts come from the relist object under five keys, read exactly as
						// spelled, including their mixed case.
						JSONObject relist = response.getJSONObject("relist");
						if(relist!=null){
							m_DFK_Count = relist.getInteger("payment_no");
							m_DFH_Count = relist.getInteger("unfilled_No");
							m_DSH_Count = relist.getInteger("receiving_no");
							m_DPJ_Count = relist.getInteger("evaluation_No");
							m_SHENHE_Count = relist.getInteger("shenhe_no");
							
							// Redraws only after all five fields are assigned, so every badge
							// shows counts from the same response.
							resetView();
						}
							
					} catch (JSONException e) {
						// If parsing fails partway, the fields already assigned keep their new
						// values, but resetView is not called, so the badges still show the old
						// counts.
						e.printStackTrace();
					}
				}				
			}, new Response.ErrorListener() {					
				// A failed request leaves the count fields and the badges unchanged.
				@Override
				public void onErrorResponse(VolleyError error) {
				}					
			});
	} 
	
	@Override
	public void onResume() {
		super.onResume();
		// Image loads tagged with the host activity resume here, after being paused in onPause.
		Picasso.with(m_Context).resumeTag(m_Context);
		initViewData();
	}

	@Override
	public void onPause() {
		super.onPause();
		Picasso.with(m_Context).pauseTag(m_Context);
		// Cancelling by TAG stops the pending order-count request from delivering its response
		// while the fragment is paused.
		VolleyManager.newInstance().cancel(TAG);  //取消
	}
	
	
	@Override
	public void onDestroy() {		
		super.onDestroy();
		// Drops any image requests still tagged with the host activity once the fragment is
		// destroyed.
		Picasso.with(m_Context).cancelTag(m_Context);
	}
}
