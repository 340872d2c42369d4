/*
 * Runs the settings screen: it shows the app version and cache size, clears the cache, opens the
 * about and help screens, logs the user out, and asks the server whether a newer version exists.
 * The activity is the click listener for all five clickable views and routes every click through
 * one switch in onClick. The update check posts a JSON request. Its response fills the state,
 * address and depict fields, which showUpdateDialog and downLoadApk then read. So the dialog is
 * only reached after a successful response has set them. layout_progress stays visible while that
 * request is pending.
 */
package com.lanvatra.b2b.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.common.AppContext;
import com.lanvatra.b2b.http.HttpCommon;
import com.lanvatra.b2b.http.VolleyManager;
import com.lanvatra.b2b.ui.swipebacklayout.SwipeBackActivity;
import com.lanvatra.b2b.utils.DataCleanManager;
import com.lanvatra.b2b.utils.DownLoadApkTask;
import com.lanvatra.b2b.utils.Logg;
import com.lanvatra.b2b.utils.SharedPreferences;
import com.lanvatra.b2b.utils.Utils;

import java.util.HashMap;

public class SettingsActivity extends SwipeBackActivity implements View.OnClickListener{

	public static final String TAG = "SettingsActivity";
	
	private Button btnBack;
	private TextView textHeadTitle;
	private LinearLayout layout_about, layout_clearcache, layout_versionupdate;
	private TextView textview_about, textview_cache, textview_help, textview_version;
	private Button btn_quitlogin;
	
	/**
	 * Written only by the versionup response handler: state 1 with a non-empty address means an
	 * update is offered, depict is the dialog text and address the download URL.
	 */
	private int state;
	private String address;
	private String depict;
	private RelativeLayout layout_progress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		textHeadTitle = (TextView)findViewById(R.id.textHeadTitle);
		btnBack = (Button)findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		textHeadTitle.setText("设置");
		btnBack.setOnClickListener(this);
		
		layout_progress = (RelativeLayout) findViewById(R.id.layout_progress);
		
		layout_about = (LinearLayout) findViewById(R.id.layout_about);
		textview_about = (TextView) findViewById(R.id.textview_about);
		textview_about.setText("v"+Utils.getAppVersion(this));
		
		layout_clearcache = (LinearLayout) findViewById(R.id.layout_clearcache);
		textview_cache = (TextView) findViewById(R.id.textview_cache);
		// If computing the cache size throws, the stack trace is printed and the label keeps
		// whatever text the layout gave it.
		try {
			textview_cache.setText(""+DataCleanManager.getTotalCacheSize(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		textview_help = (TextView) findViewById(R.id.textview_help);
		
		layout_versionupdate = (LinearLayout) findViewById(R.id.layout_versionupdate);
		textview_version = (TextView) findViewById(R.id.textview_version);
		textview_version.setText("V"+Utils.getAppVersion(this));
		
		btn_quitlogin = (Button) findViewById(R.id.btn_quitlogin);
		// The logout button is shown only when AppContext reports a logged-in user; otherwise it
		// is removed from the layout with GONE.
		if(AppContext.getInstance().isLogin()){
			btn_quitlogin.setVisibility(View.VISIBLE);
		}else{
			btn_quitlogin.setVisibility(View.GONE);
		}
		
		layout_about.setOnClickListener(this);
		layout_clearcache.setOnClickListener(this);
		textview_help.setOnClickListener(this);
		layout_versionupdate.setOnClickListener(this);
		btn_quitlogin.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.layout_about:
			intent = new Intent(this, AboutActivity.class);
			// The about screen receives the version with an uppercase "V" under the extra key
			// "version", while the label on this screen uses a lowercase "v".
			intent.putExtra("version", "V"+Utils.getAppVersion(this));
			startActivity(intent);
			break;
		case R.id.layout_clearcache:
			DataCleanManager.clearAllCache(this);
			// The label is set to "0KB" directly instead of measuring the cache again after
			// clearing.
			textview_cache.setText("0KB");
			Toast.makeText(this, "缓存已清除", Toast.LENGTH_SHORT).show();
			break;
		case R.id.textview_help:
			intent = new Intent(SettingsActivity.this, HelpActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_versionupdate:
			versionup();
			break;
		case R.id.btn_quitlogin:
			// Logging out removes the stored "userinfo", stores islogin as false, then closes this
			// screen.
			SharedPreferences sp = SharedPreferences.getInstance();
			sp.remove(this, "userinfo");
			
			sp.put(this, "islogin", false);
			
			this.finish();
			break;
		default:
			break;
		}
		
	}

	private void versionup() {
		// Shown before the request is sent; both the success and error callbacks hide it again.
		layout_progress.setVisibility(View.VISIBLE);
		HashMap<String, String> params = new HashMap<String, String>();
		HashMap<String,Object> reqMap = new HashMap<String, Object>();
		reqMap.put("versioncode", Utils.getAppVersion(this));
		reqMap.put("name", Utils.getPackageName(this));
		
		String reqStr = JSON.toJSONString(reqMap);
		// "invk" names the remote operation and "req" carries the JSON of the current version and
		// package name; the form is posted to GOODS_SEARCH_URL.
		params.put("invk", "versionup");
		params.put("req", reqStr);
		VolleyManager.newInstance().GsonPostRequest(TAG, params, HttpCommon.GOODS_SEARCH_URL,
				JSONObject.class,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						Logg.v(TAG, "检测结果: "+jsonObject.toString());
						layout_progress.setVisibility(View.GONE);
						try {
							// recode 1 means success; any other value shows the server's "remes"
							// text. If recode or state is missing, unboxing the null Integer
							// throws, and the catch shows "remes" instead. If relist is null, no
							// message appears at all.
							int recode = jsonObject.getInteger("recode");
							if(1 == recode){
								
								JSONObject relist = jsonObject.getJSONObject("relist");
								if(relist != null){
									state = relist.getInteger("state");
									address = relist.getString("address");
									depict = relist.getString("depict");
									
									// For example, state 1 with a URL opens the dialog, while
									// state 0 or an empty address shows the "already latest"
									// toast.
									if(1 == state && !TextUtils.isEmpty(address)){
										showUpdateDialog();
									}else{
										Toast.makeText(SettingsActivity.this, "当前已是最新版本", Toast.LENGTH_SHORT).show();
									}
								}
							}else{
								Toast.makeText(SettingsActivity.this, jsonObject.getString("remes"), Toast.LENGTH_SHORT).show();
							}
							
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(SettingsActivity.this, jsonObject.getString("remes"), Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						layout_progress.setVisibility(View.GONE);
						// Every Volley error, whatever its cause, shows the same no-network toast.
						Toast.makeText(SettingsActivity.this, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void showUpdateDialog() {
		// The dialog text is depict; the positive button starts the download of address with force
		// flag 0, and the negative button only dismisses.
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle("新版本提示").setMessage(depict).setPositiveButton("升级", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// download the package the server announced
				downLoadApk(address, 0);
				dialog.dismiss();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create();
		dialog.show();
	}
	
	private void downLoadApk(String apkUrl, int isForceUpdate) {
		// The download task is started only when external storage is mounted; otherwise a long
		// toast asks for an SD card and nothing is downloaded.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			DownLoadApkTask downLoadApk = new DownLoadApkTask(this, isForceUpdate);
			downLoadApk.execute(apkUrl);
		} else
			Toast.makeText(this, "请先插入SD卡", Toast.LENGTH_LONG).show();
	}

}
