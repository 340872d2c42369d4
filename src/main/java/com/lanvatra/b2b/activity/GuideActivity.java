/*
 * Runs the launch screen. On creation it either requests storage and phone-state permissions or
 * starts the push service, then sends two POST requests to the same endpoint. One request reports
 * the versions of the cached data objects so the reply can refresh that cache; the other asks
 * whether a newer app build exists. The stored "first-time-use" flag picks the path: when true, a
 * four-page swipe gallery is shown, and its button or a tap on the last page clears the flag and
 * opens home; when false, a static image is shown and home opens three seconds after the update
 * check ends without an update dialog. Image loads tagged with this activity and the pending
 * requests follow the lifecycle.
 */
package com.lanvatra.b2b.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.igexin.sdk.PushManager;
import com.squareup.picasso.Picasso;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.http.HttpCommon;
import com.lanvatra.b2b.http.JsonParseUtil;
import com.lanvatra.b2b.http.VolleyManager;
import com.lanvatra.b2b.model.Brand;
import com.lanvatra.b2b.model.Indexclass;
import com.lanvatra.b2b.model.Indeximg;
import com.lanvatra.b2b.model.Indexlike;
import com.lanvatra.b2b.model.Models;
import com.lanvatra.b2b.model.Searchhot;
import com.lanvatra.b2b.model.Selectbrand;
import com.lanvatra.b2b.model.Selectmodels;
import com.lanvatra.b2b.model.Starturl;
import com.lanvatra.b2b.ui.UIHelper;
import com.lanvatra.b2b.utils.DownLoadApkTask;
import com.lanvatra.b2b.utils.Logg;
import com.lanvatra.b2b.utils.SharedPreferences;
import com.lanvatra.b2b.utils.Utils;

import java.util.HashMap;

public class GuideActivity extends FragmentActivity{
	/**
	 * Used both as the log tag and as the request tag, so onDestroy can cancel both startup
	 * requests with it.
	 */
	public final static String TAG="GuideActivity";

	/**
	 * Drawable ids of the guide pages, set in initViews; its length is the adapter's page count,
	 * and the last index is the page that gets the click-to-home listener.
	 */
	private int[] 							images;
	private GalleryPagerAdapter 			adapter;
	private ViewPager 						pager;
	private Button 							btnHome;
	/**
	 * Assigned in onCreate after both requests are sent; the versionup callbacks and the dialog's
	 * cancel button read it to decide whether to schedule the delayed move home.
	 */
	private boolean 						firstTimeUse;
	private ImageView						guideImage;
	/**
	 * Preference helper, also used by versioncheck to read the cached model objects.
	 */
	SharedPreferences sp;

	/**
	 * Filled from the versionup reply: depict becomes the dialog message and address the download
	 * URL passed to downLoadApk.
	 */
	private String depict,address;
	/**
	 * A value of 1 together with a nonempty address is the only case that shows the update dialog.
	 */
	private int state;
	/**
	 * Request code matched in onRequestPermissionsResult to tell this permission request apart
	 * from others.
	 */
	private static final int REQUEST_PERMISSION = 0;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		// 在进入主Activity前,初始化推送
		PackageManager pkgManager = getPackageManager();

		boolean sdCardWritePermission =
				pkgManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;

		boolean phoneStatePermission =
				pkgManager.checkPermission(Manifest.permission.READ_PHONE_STATE, getPackageName()) == PackageManager.PERMISSION_GRANTED;

		// When this condition holds, push starts only after the permission dialog answers;
		// otherwise it starts here at once.
		if(Build.VERSION.SDK_INT >= 23 && !sdCardWritePermission || !phoneStatePermission)
		{
			requestPermission();
		}
		else
		{
			PushManager.getInstance().initialize(this.getApplicationContext());
		}



		sp=SharedPreferences.getInstance();
		initViews();
		// Both requests go out before the first-use flag is read, and neither blocks; navigation
		// home is decided later in versionup's callbacks.
		versioncheck();
		versionup();
		// Only the gallery's home button and its last-page tap write false to this key, so the
		// gallery keeps appearing on each launch until one of them is used.
		firstTimeUse = (Boolean)SharedPreferences.getInstance().get(this, "first-time-use", true);
		//如果是第一次使用则要启动引导画面   如果不是 则直接进入主页面
		if(firstTimeUse){
			initGuideGallery();
		}else{
			// Returning users see a static image; the move home comes from initLaunchLogo,
			// scheduled by versionup's callbacks or by the dialog's cancel button.
			guideImage.setVisibility(View.VISIBLE);
		}
	}

	private void initViews() {
		// Four pages, in swipe order.
		images=new int[]{R.drawable.guide1,R.drawable.guide2,R.drawable.guide3,R.drawable.guide4};

		btnHome=(Button)findViewById(R.id.btnHome);
		guideImage = (ImageView)findViewById(R.id.guideImage);
	}

	//加载图片3秒之后进入主页面
	private void initLaunchLogo(){
		// The Handler binds to the calling thread's looper; after 3000 ms it opens the home
		// screen.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				UIHelper.showHome(GuideActivity.this);
			}
		}, 3000);
	}

	/**
	 * Shows the home button and the pager; the button and a tap on the final page both clear the
	 * first-use flag before opening home, so later launches take the static-image path.
	 */
	private void initGuideGallery() {

		AnimationUtils.loadAnimation(this, R.anim.fadein);
		btnHome.setVisibility(View.VISIBLE);
		btnHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// set the first-time-use flag to false
				SharedPreferences.getInstance().put(GuideActivity.this, "first-time-use", false);
				UIHelper.showHome(GuideActivity.this);
			}
		});

		pager=(ViewPager)findViewById(R.id.pager);
		pager.setVisibility(View.VISIBLE);
		adapter=new GalleryPagerAdapter();
		pager.setAdapter(adapter);
	}
	/**
	 * Keeps only the part before the first dot, e.g. "3.2.1" becomes "3" and "7" stays "7"; a null
	 * argument throws on contains.
	 */
	private String parseVersioncode(String versioncode) {
		String value = versioncode;
		if (versioncode.contains(".")) {
			value = versioncode.substring(0,versioncode.indexOf("."));
		}
		return value;
	}

	/**
	 * Builds a JSON array of {code, versioncode} pairs, one for each cached model object that
	 * exists, in a fixed order, and posts it as req. For example, with only starturl cached at
	 * version "4.0" req is one element whose versioncode is "4". The reply goes whole to
	 * JsonParseUtil.parseCacheData.
	 */
	private void versioncheck(){
		String req="";
		JSONArray jsonArray = new JSONArray();
		boolean hasData = false;
		// Nine cache keys are read; each missing one is skipped rather than sent with a blank
		// version.
		Starturl starturl = (Starturl)sp.readObject(this, "starturl");
		Indeximg indeximg = (Indeximg)sp.readObject(this, "indeximg");
		Indexclass indexclass = (Indexclass)sp.readObject(this, "indexclass");
		Indexlike indexlike = (Indexlike)sp.readObject(this, "indexlike");
		Searchhot searchhot = (Searchhot)sp.readObject(this, "searchhot");
		Selectbrand selectbrand = (Selectbrand)sp.readObject(this, "selectbrand");
		Selectmodels selectmodels = (Selectmodels)sp.readObject(this, "selectmodels");
		Brand brand = (Brand)sp.readObject(this, "brand");
		Models models = (Models)sp.readObject(this, "models");

		if (null != starturl) {
			hasData = true;
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("code", starturl.getCode());
			jsonObj.put("versioncode", parseVersioncode(starturl.getVersioncode()));
			jsonArray.add(jsonObj);
		}
		if (null != indeximg) {
			hasData = true;
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("code", indeximg.getCode());
			jsonObj.put("versioncode", parseVersioncode(indeximg.getVersioncode()));
			jsonArray.add(jsonObj);
		}
		if (null != indexclass) {
			hasData = true;
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("code", indexclass.getCode());
			jsonObj.put("versioncode", parseVersioncode(indexclass.getVersioncode()));
			jsonArray.add(jsonObj);
		}
		if (null != indexlike) {
			hasData = true;
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("code", indexlike.getCode());
			jsonObj.put("versioncode", parseVersioncode(indexlike.getVersioncode()));
			jsonArray.add(jsonObj);
		}
		if (null != searchhot) {
			hasData = true;
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("code", searchhot.getCode());
			jsonObj.put("versioncode", parseVersioncode(searchhot.getVersioncode()));
			jsonArray.add(jsonObj);
		}
		if (null != selectbrand) {
			hasData = true;
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("code", selectbrand.getCode());
			jsonObj.put("versioncode", parseVersioncode(selectbrand.getVersioncode()));
			jsonArray.add(jsonObj);
		}
		if( null != selectmodels){
			hasData = true;
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("code", selectmodels.getCode());
			jsonObj.put("versioncode", parseVersioncode(selectmodels.getVersioncode()));
			jsonArray.add(jsonObj);
		}
		if (null != brand) {
			hasData = true;
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("code", brand.getCode());
			jsonObj.put("versioncode", parseVersioncode(brand.getVersioncode()));
			jsonArray.add(jsonObj);
		}
		if (null != models) {
			hasData = true;
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("code", models.getCode());
			jsonObj.put("versioncode", parseVersioncode(models.getVersioncode()));
			jsonArray.add(jsonObj);
		}

		// When nothing is cached, req stays the empty string rather than "[]".
		if(hasData){
			req=jsonArray.toString();
		}

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("invk", "versioncheck");
		params.put("req", req);

		VolleyManager.newInstance().GsonPostRequest(TAG, params, HttpCommon.GOODS_SEARCH_URL, JSONObject.class, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				// Parse failures are only printed, so startup carries on regardless.
				try {
					JsonParseUtil.parseCacheData(GuideActivity.this, jsonObject);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}, new Response.ErrorListener() {
			// Network errors are ignored, so this request never affects navigation.
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		// Image requests tagged with this activity resume here and pause in onPause.
		Picasso.with(this).resumeTag(GuideActivity.this);
	}
	@Override
	public void onPause() {
		super.onPause();
		Picasso.with(this).pauseTag(GuideActivity.this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels image loads tagged with this activity and the pending requests tagged TAG.
		Picasso.with(this).cancelTag(GuideActivity.this);
		VolleyManager.newInstance().cancel(TAG);
	}

	//版本更新
	private void versionup(){
		// Sends the installed version and package name. The dialog appears only when recode is 1
		// and relist holds state 1 with a nonempty address. Every other outcome schedules the
		// three-second move home for returning users only: another recode, a missing relist,
		// another state, an exception or a network error. First-time users stay on the gallery in
		// all of these cases.
		HashMap<String, String> params = new HashMap<String, String>();

		HashMap<String, Object> reqMap = new HashMap<String, Object>();
		reqMap.put("versioncode", Utils.getAppVersion(this));
		reqMap.put("name", Utils.getPackageName(this));

		String reqStr = JSON.toJSONString(reqMap);

		params.put("invk", "versionup");
		params.put("req", reqStr);
		VolleyManager.newInstance().GsonPostRequest(TAG, params, HttpCommon.GOODS_SEARCH_URL, JSONObject.class, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				Logg.v(TAG, "检测结果: " + jsonObject.toString());
				try {
					// getInteger returns a boxed value, so a missing recode makes the unboxing
					// throw and lands in the catch below, which still schedules the move home.
					int recode = jsonObject.getInteger("recode");
					if (1 == recode) {
						JSONObject relist = jsonObject.getJSONObject("relist");
						if (null != relist) {
							state = relist.getInteger("state");
							address = relist.getString("address");
							depict = relist.getString("depict");
							if(1 == state && !TextUtils.isEmpty(address)){
								showUpdateDialog();
							}else{
								if(!firstTimeUse)
									initLaunchLogo();
							}
						}else if(!firstTimeUse){
							initLaunchLogo();
						}
					}else{
						//如果获取版本检测失败直接进入主页面
						if(!firstTimeUse)
							initLaunchLogo();
					}
				} catch (Exception e) {
					e.printStackTrace();
					//如果获取版本检测失败直接进入主页面
					if(!firstTimeUse)
						initLaunchLogo();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				//如果获取版本检测失败直接进入主页面
				if(!firstTimeUse)
					initLaunchLogo();
		}
		});
	}

	//显示版本更新对话框
	private void showUpdateDialog(){
		// The upgrade button starts downloading address and schedules no move home; the cancel
		// button schedules the three-second move home for returning users.
		new AlertDialog.Builder(this).setTitle("新版本提示").setMessage(depict).setPositiveButton("升级",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				downLoadApk(address, 0);
				dialog.dismiss();
			}
		}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(!firstTimeUse)
					initLaunchLogo();
				dialog.dismiss();
			}
		}).create().show();
	}

	//下载安装包
	private void downLoadApk(String apkUrl,int state){
		// The download starts only when external storage is mounted; otherwise a toast asks for an
		// SD card, and the user stays on this screen.
		String storageState = Environment.getExternalStorageState();
		if(storageState.equals(Environment.MEDIA_MOUNTED)){
			DownLoadApkTask downLoadApk = new DownLoadApkTask(GuideActivity.this,state);
			downLoadApk.execute(apkUrl);
		}else{
			Toast.makeText(GuideActivity.this, "请先插入SD卡", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * The adapter for the image gallery
	 *
	 */
	public class GalleryPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return images.length;
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Builds a fresh ImageView for each page, adds it to the container itself and returns it
		 * as the page key; isViewFromObject compares by identity and destroyItem removes the same
		 * view.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(GuideActivity.this);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setImageResource(images[position]);
			container.addView(imageView);

			//add on click listener
			if(position==images.length-1){
				// Only the final page is clickable; tapping it clears the first-use flag and opens
				// home, just like btnHome.
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						SharedPreferences.getInstance().put(GuideActivity.this, "first-time-use", false);
						UIHelper.showHome(GuideActivity.this);
					}
				});
			}
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup collection, int position, Object view) {
			collection.removeView((View)view);
		}
	}

	/**
	 * 请求运行时权限
	 */
	private void requestPermission()
	{
		// Both permissions go in one request; onRequestPermissionsResult checks exactly two
		// results.
		ActivityCompat.requestPermissions(this, new String[] {
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_PHONE_STATE
		}, REQUEST_PERMISSION);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		if (requestCode == REQUEST_PERMISSION) {
			// Push is initialized in both branches, so whether both permissions were granted only
			// selects the branch.
			if ((grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED))
			{
				PushManager.getInstance().initialize(this.getApplicationContext());
			}
			else
			{
				PushManager.getInstance().initialize(this.getApplicationContext());
			}
		} else {
			// Other request codes are passed to the superclass.
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
