/*
 * Lists the logged-in user's favourite goods page by page and lets the user remove each one. The
 * user name comes from the "userinfo" record that LoginActivity stores. loadData posts a
 * "favoritelist" request for m_PageNo, appends the reply to the adapter and advances the page, and
 * isLoadAll stops further requests once a short page arrives. Pull-to-refresh resets paging
 * through initData and reloads from page 1, and reaching the last row loads the next page. A row's
 * delete icon posts "deletefavorite" for that item and drops it from the list on success.
 */
package com.lanvatra.b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.common.AppContext;
import com.lanvatra.b2b.http.HttpCommon;
import com.lanvatra.b2b.http.VolleyManager;
import com.lanvatra.b2b.model.CollectItem;
import com.lanvatra.b2b.model.UserInfo;
import com.lanvatra.b2b.ui.UIHelper;
import com.lanvatra.b2b.ui.pulltorefresh.PullToRefreshBase;
import com.lanvatra.b2b.ui.pulltorefresh.PullToRefreshListView;
import com.lanvatra.b2b.ui.quickadapter.BaseAdapterHelper;
import com.lanvatra.b2b.ui.quickadapter.QuickAdapter;
import com.lanvatra.b2b.ui.swipebacklayout.SwipeBackActivity;
import com.lanvatra.b2b.utils.Logg;
import com.lanvatra.b2b.utils.SharedPreferences;

import java.util.HashMap;
import java.util.List;

/**
 * 我的收藏
 * 
 */
public class MyCollectActivity extends SwipeBackActivity {

	public static final String TAG = "MyCollectActivity";
	
	private Button btnBack;
	private TextView textHeadTitle;
	private ImageView img_search;

	private PullToRefreshListView listView;
	private QuickAdapter<CollectItem> adapter;
	private RelativeLayout layout_progress;
	
	/**
	 * Next page to request, starting at 1. It advances only after a non-empty page is added.
	 */
	private int m_PageNo = 1;		//当前页码
	/**
	 * Once true, loadData sends nothing until initData clears it on refresh.
	 */
	private boolean isLoadAll;		//是否加载完成
	/**
	 * Reassigned on every loaded page, so it holds only the latest page, not every row the adapter
	 * shows.
	 */
	private List<CollectItem> m_List;		//加载的数据
	private String m_UserCode;		//当前用户代码
	
	/**
	 * The row picked for removal. deleteCollect reads it, and its reply removes whichever item the
	 * field holds when the reply arrives.
	 */
	private CollectItem m_NeedRemoveItem;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycollect);
		
		//读取缓存数据，上次登录成功的用户名(电话)
		UserInfo users = (UserInfo) SharedPreferences.getInstance().readObject(this, "userinfo");
		// Without a stored user, m_UserCode stays null and requests are still built with it.
		if (users !=null) {
			m_UserCode = users.getMemberName();
		}
		
		initView();
		// initData runs before loadData, so the first request asks for page 1 with isLoadAll
		// false.
		initData();
		loadData();
	}

	private void initData() {
		m_PageNo = 1;
		isLoadAll = false;
	}

	private void initView() {
		btnBack = (Button)findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		textHeadTitle = (TextView)findViewById(R.id.textHeadTitle);
		textHeadTitle.setText("我的收藏");
		
		img_search = (ImageView)findViewById(R.id.img_search);
		img_search.setVisibility(View.VISIBLE);
		img_search.setImageResource(R.drawable.icon_cart);
		img_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The flag is set before MainActivity starts. FLAG_ACTIVITY_CLEAR_TOP closes the
				// activities above an existing MainActivity in the task, and finish() also closes
				// this one.
				AppContext.isShowCart = true;

				Intent intent = new Intent(MyCollectActivity.this, MainActivity.class);  
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
				startActivity(intent);
				finish();
			}
		});
		
		layout_progress = (RelativeLayout) findViewById(R.id.layout_progress);
		listView = (PullToRefreshListView) findViewById(R.id.listView);

		//Adapter绑定
		adapter = new QuickAdapter<CollectItem>(this, R.layout.layout_collectitem) {
			@Override
			protected void convert(BaseAdapterHelper helper, final CollectItem item) {
				View view = helper.getView();
				helper.setText(R.id.textview_goodsname,item.getGoodsName())
				.setText(R.id.textview_price,"￥"+item.getGoodsStorePrice())
				.setImageUrl(R.id.img_goodsimg,item.getGoodsImage());
				ImageView img_delete = (ImageView) view.findViewById(R.id.img_delete);

				img_delete.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//设置需要移除的项
						m_NeedRemoveItem = item;
						//调用接口取消收藏
						deleteCollect();
					}
				});
			}
		};
		listView.withLoadMoreView();
		listView.setDrawingCacheEnabled(true);
		listView.setAdapter(adapter);

		//listview刷新监听
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A page still on its way is dropped, so only the new page 1 fills the list.
				VolleyManager.newInstance().cancel(TAG);
				// Resetting to page 1 also makes loadData clear the adapter before adding the
				// reply.
				initData();
				loadData();
			}
		});
		
		//listview加载更多监听
		listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener(){
			@Override
			public void onLastItemVisible() {
				// Asks for m_PageNo each time the last row shows. After the last page, isLoadAll
				// turns this into a no-op.
				loadData();
			}
		});

		//listview条目点击
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CollectItem item = (CollectItem) parent.getItemAtPosition(position);
				if (item != null) {
					UIHelper.showGoodsDetailActivity(MyCollectActivity.this, item.getGoodsId(), item.getGoodsImage());
				}
			}
		});

		// Scrolling and idle listeners
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Pause fetcher to ensure smoother scrolling when flinging
				if (scrollState == SCROLL_STATE_FLING) {
					Picasso.with(MyCollectActivity.this).pauseTag(MyCollectActivity.this);
				} else {
					// Resume fetcher when not flinging
					Picasso.with(MyCollectActivity.this).resumeTag(MyCollectActivity.this);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	}
	
	/**
	 * 取消收藏处理
	 */
	private void deleteCollect(){
		//请求参数
		HashMap<String, String> params = new HashMap<String, String>();
		
		HashMap<String, Object> reqMap = new HashMap<String, Object>();
		reqMap.put("username",m_UserCode);
		// Only one favourite id is sent per call, taken from m_NeedRemoveItem.
		reqMap.put("favids",m_NeedRemoveItem.getFavId());
		reqMap.put("favtpe","goods");
		String reqStr = JSON.toJSONString(reqMap);
		
		params.put("invk", "deletefavorite");
		params.put("req", reqStr);
		
		VolleyManager.newInstance().GsonPostRequest(TAG, params,
				HttpCommon.GOODS_SEARCH_URL, JSONObject.class,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							Logg.v(TAG, "取消收藏: " + response.toString());
							String recode = response.getString("recode");
							// The code is read as a string here, so a numeric 1 in the reply also
							// matches "1".
							if ("1".equals(recode)) {
								// The item leaves both m_List and the adapter. The toast below
								// shows "remes" whether or not the removal succeeded.
								m_List.remove(m_NeedRemoveItem);
								adapter.remove(m_NeedRemoveItem);
								
								m_NeedRemoveItem = null;
							}
							Toast.makeText(MyCollectActivity.this, response.getString("remes"), Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A failed request leaves the row in place and m_NeedRemoveItem still set.
						Toast.makeText(MyCollectActivity.this, "取消收藏失败", Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	/**
	 * 加载更多数据
	 */
	private void loadData() {
		// After the last page this does nothing, not even showing the progress overlay.
		if (!isLoadAll) {
			layout_progress.setVisibility(View.VISIBLE);
			
			//请求参数
			HashMap<String, String> params = new HashMap<String, String>();
			
			HashMap<String, Object> reqMap = new HashMap<String, Object>();
			reqMap.put("username",m_UserCode);
			// The page number goes out as a string, e.g. "2" on the second load.
			reqMap.put("pageno",m_PageNo+"");
			reqMap.put("favtpe","goods");
			String reqStr = JSON.toJSONString(reqMap);
			
			params.put("invk", "favoritelist");
			params.put("req", reqStr);
			
			VolleyManager.newInstance().GsonPostRequest(TAG, params,
					HttpCommon.GOODS_SEARCH_URL, JSONObject.class,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							Logg.v(TAG, "我的收藏: " + response.toString());
							layout_progress.setVisibility(View.GONE);
							// Ends the pull-to-refresh spinner on every reply, whether or not a
							// refresh started it.
							listView.onRefreshComplete();
							try {
								int recode = response.getInteger("recode");
								if (1 == recode) {
									JSONArray jsonArray = response.getJSONArray("relist");
									// An empty or failed reply neither advances m_PageNo nor sets
									// isLoadAll, so the same page is asked for again the next time
									// the last row shows.
									if (jsonArray != null && jsonArray.size() > 0) {
										m_List = JSONArray.parseArray(jsonArray.toString(), CollectItem.class);
										if (m_List != null && m_List.size()>0) {
											listView.updateLoadMoreViewText(m_List);

											// A page shorter than HttpCommon.PAGE_SIZE is taken as
											// the last one. With a page size of 10, a reply of 10
											// items keeps paging on, while 7 items stops it.
											isLoadAll = m_List.size() < HttpCommon.PAGE_SIZE;
											// Page 1 replaces the rows, which is how a refresh
											// discards the old list.
											if (m_PageNo == 1) {
												adapter.clear();
											}
											adapter.addAll(m_List);
											m_PageNo++;
										}
										else{
											listView.setLoadMoreViewTextNoData();
										}
									}
									else{
										listView.setLoadMoreViewTextNoData();
									}
								}
								else{
									listView.setLoadMoreViewTextNoData();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Logg.v(TAG, "我的收藏: " + error.getMessage());
							layout_progress.setVisibility(View.GONE);
							listView.onRefreshComplete();
							// On a network error the page number is unchanged, so the next trigger
							// retries the same page.
							listView.setLoadMoreViewTextError();
						}
					});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Image requests tagged with this activity resume and pause along with the screen.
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
		// Drops pending image requests tagged with this activity and the network requests queued
		// under TAG.
		Picasso.with(this).cancelTag(this);
		VolleyManager.newInstance().cancel(TAG);
	}
}
