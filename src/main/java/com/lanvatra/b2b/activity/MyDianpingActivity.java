/*
 * Shows the signed-in member's own product reviews as a paged, pull-to-refresh list. onCreate
 * reads the saved user, resets paging and requests page 1. Pulling down resets paging and requests
 * again, and reaching the last row requests the next page. Each non-empty page advances m_PageNo,
 * and a page shorter than HttpCommon.PAGE_SIZE sets isLoadAll so later requests stop. Each row
 * shows a score, buyer and shop text, goods name, time and a horizontal strip of images that opens
 * a gallery. Picasso requests tagged with this activity pause during flings and while paused, and
 * they and the network requests are cancelled on destroy.
 */
package com.lanvatra.b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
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
import com.lanvatra.b2b.model.MyDianpingItem;
import com.lanvatra.b2b.model.UserInfo;
import com.lanvatra.b2b.ui.HorizontalListView;
import com.lanvatra.b2b.ui.pulltorefresh.PullToRefreshBase;
import com.lanvatra.b2b.ui.pulltorefresh.PullToRefreshListView;
import com.lanvatra.b2b.ui.quickadapter.BaseAdapterHelper;
import com.lanvatra.b2b.ui.quickadapter.QuickAdapter;
import com.lanvatra.b2b.ui.swipebacklayout.SwipeBackActivity;
import com.lanvatra.b2b.utils.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的点评
 * 
 */

public class MyDianpingActivity extends SwipeBackActivity {

	public static final String TAG = "MyDianpingActivity";
	/**
	 * Set once a page returns fewer rows than the page size; loadData returns at once while it is
	 * true, and only initData clears it.
	 */
	private boolean isLoadAll = false;
	private Button btnBack;
	private TextView textHeadTitle;
	private PullToRefreshListView listView;
	private ProgressBar progressBar;
	private QuickAdapter<MyDianpingItem> adapter;

	private UserInfo m_UserInfo;
	private List<MyDianpingItem> m_List;
	/**
	 * Next page to request, starting at 1; it is incremented only after a non-empty page has been
	 * added to the adapter.
	 */
	private int m_PageNo = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycollect);
		// The user read here is dereferenced in every loadData call for member name and id, so it
		// must be present before the first request.
		m_UserInfo = (UserInfo) SharedPreferences.getInstance().readObject(this, "userinfo");
		initView();
		initData();
		loadData();
	}

	/**
	 * Resets paging so the next loadData asks for page 1, and the page-1 response then clears the
	 * adapter before adding rows.
	 */
	private void initData() {
		m_PageNo = 1;
		isLoadAll = false;
	}

	private void initView() {
		// 后退
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyDianpingActivity.this.finish();
			}
		});
		textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
		textHeadTitle.setText("我的点评");
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		adapter = new QuickAdapter<MyDianpingItem>(this, R.layout.layout_mydianpingitem) {
			@Override
			protected void convert(BaseAdapterHelper helper, MyDianpingItem item) {

				View view = helper.getView();
				RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingbar_scores);
				// The score sets how many stars the bar shows, not its rating value.
				ratingBar.setNumStars(item.getGevalScore());
				TextView textview_buyerblog = (TextView) view.findViewById(R.id.textview_buyerblog);
				TextView textview_shopblog = (TextView) view.findViewById(R.id.textview_shopblog);

				// Both branches set visibility explicitly, so an empty review or missing shop
				// reply leaves no gap and the result depends only on this item.
				if (!TextUtils.isEmpty(item.getGevalContent())) {
					textview_buyerblog.setVisibility(View.VISIBLE);
					textview_buyerblog.setText(item.getGevalContent());
				} else {
					textview_buyerblog.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(item.getGevalExplain())) {
					textview_shopblog.setVisibility(View.VISIBLE);
					textview_shopblog.setText(item.getGevalExplain());
				} else {
					textview_shopblog.setVisibility(View.GONE);
				}

				helper.setText(R.id.textview_goodsname, item.getGevalGoodsName()).setText(R.id.textview_time, item.getGevalAddTimeStr());

				HorizontalListView horizontalListView = (HorizontalListView) helper.getView().findViewById(R.id.hlv_pic);

				// The value is a comma-separated list of image paths; for example "a.jpg, ,b.jpg"
				// splits into three parts, the blank middle one is dropped by the trim check, and
				// non-blank parts are added untrimmed.
				String gevalImage = item.getGevalImage();
				if (!TextUtils.isEmpty(gevalImage)) {
					horizontalListView.setVisibility(View.VISIBLE);
					// Final because the gallery click listener below captures it.
					final ArrayList<String> imgList = new ArrayList<String>();
					if (gevalImage.contains(",")) {
						String[] imgs = gevalImage.split(",");
						for (int i = 0; i < imgs.length; i++) {
							if (!TextUtils.isEmpty(imgs[i].trim()))
								imgList.add(imgs[i]);
						}
					} else {
						imgList.add(gevalImage);
					}
					if (imgList != null) {
						QuickAdapter<String> picAdapter = new QuickAdapter<String>(MyDianpingActivity.this, R.layout.layout_hlistview_img) {
							@Override
							protected void convert(BaseAdapterHelper helper, String item) {
								// Each path is appended to HttpCommon.BRAND_IMG_URL to form the
								// full image URL.
								helper.setImageUrl(R.id.img_hlistview_item, HttpCommon.BRAND_IMG_URL + item);
							}
						};
						picAdapter.addAll(imgList);
						horizontalListView.setAdapter(picAdapter);

						horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// Opens the gallery with every image of this review and the tapped
								// position, so it can start at that image.
								Intent intent = new Intent(MyDianpingActivity.this, ImageGalleryActivity.class);
								intent.putStringArrayListExtra("images", imgList);
								intent.putExtra("position", position);
								startActivity(intent);
							}
						});
					}
				} else
					horizontalListView.setVisibility(View.GONE);
			}
		};

		// Adds the footer whose text the response handlers update for more rows, no data or an
		// error.
		listView.withLoadMoreView();
		listView.setDrawingCacheEnabled(true);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A page still on its way is dropped, so only the new page 1 fills the list.
				VolleyManager.newInstance().cancel(TAG);
				initData();
				loadData();
			}
		});
		listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// loadData itself returns once isLoadAll is set, so reaching the end after the
				// last page sends nothing.
				loadData();
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Pausing requests tagged with this activity during a fling keeps image fetching
				// from competing with fast scrolling; any other state resumes them.
				if (scrollState == SCROLL_STATE_FLING) {
					Picasso.with(MyDianpingActivity.this).pauseTag(MyDianpingActivity.this);
				} else {
					Picasso.with(MyDianpingActivity.this).resumeTag(MyDianpingActivity.this);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	}

	/**
	 * Sends member name (under "phone"), member id and page number as one JSON string in "req",
	 * with "invk" naming the server operation.
	 */
	private void loadData() {
		if (isLoadAll)
			return;

		// 网络请求数据
		HashMap<String, String> params = new HashMap<String, String>();
		HashMap<String, Object> reqMap = new HashMap<String, Object>();
		reqMap.put("phone", m_UserInfo.getMemberName());
		reqMap.put("memberid", m_UserInfo.getMemberId());
		reqMap.put("pageno", "" + m_PageNo);
		String reqStr = JSON.toJSONString(reqMap);

		params.put("invk", "findevaluateclientlist");
		params.put("req", reqStr);

		// This tag must match the cancel in onDestroy.
		VolleyManager.newInstance().GsonPostRequest(TAG, params, HttpCommon.GOODS_SEARCH_URL, JSONObject.class,

		new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				// Called before parsing so the pull indicator stops even when the body is
				// unusable.
				listView.onRefreshComplete();
				try {
					// Only recode 1 with a non-empty relist adds rows; anything else shows the
					// no-data footer and leaves m_PageNo and isLoadAll unchanged.
					int recode = jsonObject.getInteger("recode");
					if (1 == recode) {
						JSONArray relist = jsonObject.getJSONArray("relist");
						if (relist != null && relist.size() > 0) {
							m_List = JSONArray.parseArray(relist.toString(), MyDianpingItem.class);
							if (m_List != null && m_List.size() > 0) {
								listView.updateLoadMoreViewText(m_List);
								isLoadAll = m_List.size() < HttpCommon.PAGE_SIZE;
								// Page 1 replaces the list, which covers both the first load and a
								// refresh; later pages append.
								if (m_PageNo == 1)
									adapter.clear();
								adapter.addAll(m_List);
								m_PageNo++;
							} else {
								listView.setLoadMoreViewTextNoData();
							}
						} else {
							listView.setLoadMoreViewTextNoData();
						}
					} else {
						listView.setLoadMoreViewTextNoData();
					}
				} catch (JSONException e) {
					// A malformed body is only logged; the list keeps its current rows.
					e.printStackTrace();
				}
			}
		},

		new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				listView.onRefreshComplete();
				// m_PageNo is unchanged on failure, so the next load retries the same page.
				listView.setLoadMoreViewTextError();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resumes image loading paused in onPause or by a fling.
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
		// Cancels pending requests tagged TAG, the tag every loadData request uses.
		VolleyManager.newInstance().cancel(TAG);
	}
}
