/*
 * Login screen where the user enters a mobile number and password. login() checks the fields and
 * calls startLogin(), which posts them with device details through VolleyManager. On success the
 * returned user record is stored under "userinfo" with an "islogin" flag, and the screen closes.
 * The stored record also pre-fills the user name the next time this screen opens. The progress
 * overlay is shown before the request and hidden in both the success and the error callback.
 */
package com.lanvatra.b2b.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.http.HttpCommon;
import com.lanvatra.b2b.http.VolleyManager;
import com.lanvatra.b2b.model.LoginInfo;
import com.lanvatra.b2b.model.UserInfo;
import com.lanvatra.b2b.ui.UIHelper;
import com.lanvatra.b2b.ui.swipebacklayout.SwipeBackActivity;
import com.lanvatra.b2b.utils.DeviceUtil;
import com.lanvatra.b2b.utils.Logg;
import com.lanvatra.b2b.utils.SharedPreferences;
import com.lanvatra.b2b.utils.Utils;

import java.util.HashMap;

/**
 * 
 * 
 * 登录页
 * 
 */
public class LoginActivity extends SwipeBackActivity implements View.OnClickListener{

	/**
	 * Used both as the log tag and as the request tag that onDestroy cancels.
	 */
	public static final String TAG = "LoginActivity";
	private Button btnBack;
	private TextView textHeadTitle;

	private EditText edit_login_username;
	private EditText edit_login_password;
	private TextView textview_forgetpassword;
	private Button btn_login;
	private RelativeLayout layout_progress;
	
	private String strUserName; //用户名
	private String strPassWord; //密码
	
	SharedPreferences sp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		sp = SharedPreferences.getInstance();
		
		initView();
	}

	private void initView() {
		textHeadTitle = (TextView)findViewById(R.id.textHeadTitle);
		btnBack = (Button)findViewById(R.id.btnBack);
		layout_progress = (RelativeLayout)findViewById(R.id.layout_progress);
		edit_login_username = (EditText)findViewById(R.id.edit_login_username);
		edit_login_password = (EditText)findViewById(R.id.edit_login_password);
		textview_forgetpassword = (TextView)findViewById(R.id.textview_forgetpassword);
		btn_login = (Button)findViewById(R.id.btn_login);
		
		btnBack.setVisibility(View.VISIBLE);
		textHeadTitle.setText("登录");
		
		btnBack.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		textview_forgetpassword.setOnClickListener(this);
		
		//读取缓存数据，上次登录成功的用户手机号
		UserInfo users = (UserInfo) sp.readObject(this, "userinfo");
		// The record is null when no login has succeeded yet, and the field stays empty.
		if (users != null) {
			edit_login_username.setText(users.getMemberName());
		}
	}
	
	/**
	 * 登录 输入检查
	 */
	private void login() {
		edit_login_username.setError(null);
		edit_login_password.setError(null);

		// Store values at the time of the login attempt.
		strUserName = edit_login_username.getText().toString().trim();
		// Both values are trimmed, so a password made only of spaces counts as empty.
		strPassWord = edit_login_password.getText().toString().trim();

		View focusView = null;
		boolean cancel = false;

		// Check that a user name was entered.
		if (TextUtils.isEmpty(strUserName)) {
			edit_login_username.setError(Utils.getString(LoginActivity.this, R.string.prompt_username));
			focusView = edit_login_username;
			cancel = true;
		} // Check for a valid mobile number.
		else if (!Utils.isMobile(strUserName)) {
			edit_login_username.setError(Utils.getString(LoginActivity.this, R.string.prompt_checkusername));
			focusView = edit_login_username;
			cancel = true;
		}
		else if (TextUtils.isEmpty(strPassWord)) {
			edit_login_password.setError(Utils.getString(LoginActivity.this, R.string.prompt_password));
			focusView = edit_login_password;
			cancel = true;
		}

		if (cancel) {
			// There was an error; don't attempt login and focus the first
			// form field with an error.
			focusView.requestFocus();
		} else {
			// 显示加载进度
			layout_progress.setVisibility(View.VISIBLE);
			// 开始登陆
			startLogin();
		}
	}
	
	/**
	 * 保存用户信息
	 * @param userInfo
	 */
	private void saveUserInfo(UserInfo userInfo) {
		// A null record only shows a toast and keeps the screen open.
		if (userInfo == null) {
			Toast.makeText(this, "登录错误，请重新登录", Toast.LENGTH_SHORT).show();
		}
		else {
			//保存用户信息
			sp.saveObject(LoginActivity.this, "userinfo", userInfo);
			//设置登录状态
			sp.put(LoginActivity.this, "islogin", true);
			
			finish();
		}
	}
	
	/**
	 * 开始登录
	 */
	private void startLogin() {
		//请求参数
		HashMap<String, String> params = new HashMap<String, String>();
		
		// The credentials and device fields go into one JSON string under "req", while "invk"
		// names the server operation. MyCollectActivity posts to the same URL, and its calls are
		// told apart only by invk.
		HashMap<String, Object> reqMap = new HashMap<String, Object>();
		reqMap.put("username",strUserName);
		reqMap.put("password",strPassWord);
		reqMap.put("devicetype","android");
		reqMap.put("uniqueid", DeviceUtil.getIMEI(this));
		reqMap.put("devicemodel",DeviceUtil.getDeviceModel());
		String reqStr = JSON.toJSONString(reqMap);
		
		params.put("invk", "login");
		params.put("req", reqStr);
		
		VolleyManager.newInstance().GsonPostRequest(TAG, params,
				HttpCommon.GOODS_SEARCH_URL, JSONObject.class,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Logg.v(TAG, "登录结果: " + response.toString());
						layout_progress.setVisibility(View.GONE);
						try {
							int recode = response.getInteger("recode");
							// Only recode 1 counts as success. Gson maps the whole reply onto
							// LoginInfo, whose relist holds the user. A null relist leaves the
							// screen open with no message.
							if (1 == recode) {
								Gson gson = new Gson();
								LoginInfo loginInfo = gson.fromJson(response.toString(), LoginInfo.class);
								UserInfo userInfo = loginInfo.getRelist();
								if (userInfo != null) {
									saveUserInfo(userInfo);
								}
							} else {
								// Any other code shows the server's "remes" text.
								Toast.makeText(LoginActivity.this, response.getString("remes"), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							// A parse failure also falls back to the "remes" text of the same
							// reply.
							Toast.makeText(LoginActivity.this, response.getString("remes"), Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Logg.v(TAG, "返回结果: " + error.getMessage());
						// Any request error shows the same fixed no-connection message, whatever
						// the cause.
						Toast.makeText(LoginActivity.this, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
						layout_progress.setVisibility(View.GONE);
					}
				});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.textview_forgetpassword:
			// The dialog only shows a support phone message; no reset request is sent.
			UIHelper.showPhoneDialog(this,"忘记密码？\n请致电: 400-000-0000，\n联系客服人员");
			break;
		case R.id.btn_login:
			login();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the requests queued under TAG when the screen goes away.
		VolleyManager.newInstance().cancel(TAG);
	}
}
