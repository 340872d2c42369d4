/*
 * Searches return/refund records by order number and shows them in a paged pull-to-refresh list.
 * When the search box is empty, the activity shows the order numbers it has stored under
 * "shouhouSearchhistory" instead. A search can start from the keyboard search action, a tap on a
 * history entry, or a pull-to-refresh. Each of these sets m_Ordersn, calls initData and then
 * loadData. loadData posts one page, and its response callback appends the rows, advances m_PageNo
 * and sets isLoadAll. Scrolling to the last row calls loadData again without a reset, which
 * continues with the next page.
 */
package com.lanvatra.b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.lanvatra.b2b.http.HttpCommon;
import com.lanvatra.b2b.http.VolleyManager;
import com.lanvatra.b2b.model.ShouhouItem;
import com.lanvatra.b2b.model.ShouhouSearchHistory;
import com.lanvatra.b2b.ui.NoScrollListView;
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
 * 售后搜索页面
 *
 */
public class ShouhouSearchActivity extends SwipeBackActivity implements View.OnClickListener {
	/**
	 * Also used as the Volley request tag, so onRefresh and onDestroy can cancel every request
	 * this screen has queued.
	 */
	public static final String TAG = "ShouhouSearchActivity";
	
	private String m_Memberid;
	private String m_Ordersn;  //订单号
	
	/**
	 * Next page to request, starting at 1; it only grows after a page parses to a non-null list,
	 * and initData puts it back to 1.
	 */
	private int m_PageNo = 1;
	
	/**
	 * Set once a page comes back shorter than HttpCommon.PAGE_SIZE; while true, loadData returns
	 * at once, so last-row scrolling sends nothing until initData clears it.
	 */
	private boolean isLoadAll;
	
	private LinearLayout layout_listview;
	private RelativeLayout layout_progress;
	
	private EditText edittext_ordersearch;
	private TextView textview_ordersearch_cancel;
	
	private PullToRefreshListView listView;
	private QuickAdapter<ShouhouItem> listAdapter;
	
	/**
	 * Rebuilt on every initSearchHistory call; it is null until a non-empty history has been
	 * shown.
	 */
	private QuickAdapter<String> m_SearchHistoryAdapter;
	
	// 保存搜索记录的容器
	private ShouhouSearchHistory m_SearchHistory;
	private SharedPreferences sp;
	/**
	 * The same list object feeds the history adapter and is written back inside m_SearchHistory by
	 * saveSearchKey.
	 */
	private List<String> m_SearchHistoryList;
	private LinearLayout layout_searchhistory;
	private NoScrollListView listview_history;
	private TextView textview_clearhistory;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_ordersearch);
		
		// Sent in every list request and passed on to the detail screen from each row button.
		m_Memberid = getIntent().getStringExtra("memberid");
		
		sp = SharedPreferences.getInstance();
		
		initView();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textview_ordersearch_cancel:
			this.finish();
			break;
		// Clears the history in three places: the visible adapter, the in-memory list (set to null
		// so saveSearchKey starts a new one) and the stored entry. Both the history area and the
		// result area are then hidden.
		case R.id.textview_clearhistory:
			if (null != m_SearchHistoryAdapter) {
				m_SearchHistoryAdapter.clear();
			}
			m_SearchHistoryList = null;
			
			sp.remove(this, "shouhouSearchhistory");
			layout_searchhistory.setVisibility(View.GONE);
			layout_listview.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Must run before loadData for any new query; without it a finished earlier query would leave
	 * isLoadAll true and block the request, or continue from its old page number.
	 */
	private void initData() {
		m_PageNo = 1;
		isLoadAll = false;
	}
	
	/**
	 * Runs at startup and each time the box becomes empty, so the history reflects searches saved
	 * since it was last shown. If the stored object is absent, m_SearchHistoryList keeps whatever
	 * value it already held.
	 */
	private void initSearchHistory() {
		m_SearchHistory = (ShouhouSearchHistory) sp.readObject(this,"shouhouSearchhistory");
		if (m_SearchHistory != null) {
			m_SearchHistoryList = m_SearchHistory.getSearchHistoryList();
		}

		if (null != m_SearchHistoryList && m_SearchHistoryList.size() > 0) {
			layout_searchhistory.setVisibility(View.VISIBLE);
			
			m_SearchHistoryAdapter = new QuickAdapter<String>(this, R.layout.layout_textview_hotsearch) {
				@Override
				protected void convert(BaseAdapterHelper helper, String item) {
					helper.setText(R.id.textview, item);
				}
			};
			m_SearchHistoryAdapter.addAll(m_SearchHistoryList);
			listview_history.setAdapter(m_SearchHistoryAdapter);
			
			listview_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The tapped order number is searched directly; it is not copied into the edit
					// box.
					m_Ordersn = (String) parent.getItemAtPosition(position);
					
					layout_progress.setVisibility(View.VISIBLE);
					
					initData();
					loadData();
				}
			});
		}
		else {
			layout_searchhistory.setVisibility(View.GONE);
		}
	}
	
	private void initView() {
		layout_progress = (RelativeLayout) findViewById(R.id.layout_progress);
		textview_ordersearch_cancel = (TextView) findViewById(R.id.textview_ordersearch_cancel);
		textview_ordersearch_cancel.setOnClickListener(this);
		edittext_ordersearch = (EditText) findViewById(R.id.edittext_ordersearch);
		edittext_ordersearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Only the empty case acts here; typing text does not start a search, only the
				// keyboard search action or a history tap does.
				String keyword = s.toString().trim();
				
				if (TextUtils.isEmpty(keyword)) {
					// 显示搜索历史
					initSearchHistory();
					if (null != listAdapter) {
						listAdapter.clear();
					}
					layout_listview.setVisibility(View.GONE);
				}
			}
		});
		edittext_ordersearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// On empty input this returns false, leaving the action unconsumed after the
				// toast; every other path returns true.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					m_Ordersn = edittext_ordersearch.getText().toString().trim();
					if (TextUtils.isEmpty(m_Ordersn)) {
						Toast.makeText(ShouhouSearchActivity.this, "请输入订单号", Toast.LENGTH_SHORT).show();
						return false;
					}
					else {
						layout_progress.setVisibility(View.VISIBLE);
						
						initData();
						loadData();
						
						return true;
					}
				}
				return true;
			}
		});
		
		layout_listview = (LinearLayout) findViewById(R.id.layout_listview);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		listAdapter = new QuickAdapter<ShouhouItem>(this, R.layout.layout_shouhouitem) {
			@Override
			protected void convert(BaseAdapterHelper helper, final ShouhouItem item) {
				View view = helper.getView();
				helper.setText(R.id.textview_ordernum, "订单号: "+item.getOrderSn())
				.setText(R.id.textview_time, "下单时间: "+item.getCreateTimeStr())
				.setText(R.id.textview_goodsname, item.getGoodsName())
				.setText(R.id.textview_price, "￥"+item.getRefundAmount())
				.setText(R.id.textview_num, "x"+item.getGoodsNum())
				.setImageUrl(R.id.img_goodsimg, item.getGoodsImage())
				;
				
				ImageView img_status = (ImageView) view.findViewById(R.id.img_status);
				TextView textview_ckjd = (TextView) view.findViewById(R.id.textview_ckjd);
				TextView textview_ckxq = (TextView) view.findViewById(R.id.textview_ckxq);
				TextView textview_tkwc = (TextView) view.findViewById(R.id.textview_tkwc);
				int sellerState = item.getSellerState();
				// Each known sellerState shows exactly one of the three row buttons with its
				// status icon: 1 shows textview_ckjd, 2 shows textview_tkwc, 3 shows
				// textview_ckxq. Any other value leaves the icon and the button visibility as the
				// reused row view already had them.
				if (1 == sellerState) {
					img_status.setBackgroundResource(R.drawable.icon_tuikuanzhong);
					textview_ckjd.setVisibility(View.VISIBLE);
					textview_ckxq.setVisibility(View.GONE);
					textview_tkwc.setVisibility(View.GONE);
				}
				else if (2 == sellerState) {
					img_status.setBackgroundResource(R.drawable.icon_yiguanbi);
					textview_ckjd.setVisibility(View.GONE);
					textview_ckxq.setVisibility(View.GONE);
					textview_tkwc.setVisibility(View.VISIBLE);
				}
				else if (3 == sellerState) {
					img_status.setBackgroundResource(R.drawable.icon_tuikuanshibai);
					textview_ckjd.setVisibility(View.GONE);
					textview_ckxq.setVisibility(View.VISIBLE);
					textview_tkwc.setVisibility(View.GONE);
				}
				// The listeners are set again on every bind so that they capture this row's item.
				// All three open ChakanjinduActivity with the same memberid and refundid extras
				// and differ only in the title extra.
				textview_tkwc.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent thwcIntent = new Intent(ShouhouSearchActivity.this, ChakanjinduActivity.class);
						thwcIntent.putExtra("memberid", m_Memberid);
						thwcIntent.putExtra("refundid", ""+item.getRefundId());
						thwcIntent.putExtra("title", "退货完成");
						startActivity(thwcIntent);
					}
				});
				textview_ckjd.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent ckjdIntent = new Intent(ShouhouSearchActivity.this, ChakanjinduActivity.class);
						ckjdIntent.putExtra("memberid", m_Memberid);
						ckjdIntent.putExtra("refundid", ""+item.getRefundId());
						ckjdIntent.putExtra("title", "查看进度");
						startActivity(ckjdIntent);
					}
				});
				textview_ckxq.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent ckxqIntent = new Intent(ShouhouSearchActivity.this, ChakanjinduActivity.class);
						ckxqIntent.putExtra("memberid", m_Memberid);
						ckxqIntent.putExtra("refundid", ""+item.getRefundId());
						ckxqIntent.putExtra("title", "查看详情");
						startActivity(ckxqIntent);
					}
				});
			}
		};
		// Adds the footer whose text loadData later sets to more, no data or error.
		listView.withLoadMoreView();
		listView.setDrawingCacheEnabled(true); //提高渲染速度
		listView.setAdapter(listAdapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A page still on its way is dropped, so only the new page 1 fills the list.
				VolleyManager.newInstance().cancel(TAG);
				initData();
				loadData();
			}
		});
		// Continues with the current m_PageNo and does no reset; isLoadAll stops requests after
		// the last short page.
		listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				loadData();
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Image requests tagged with this activity are paused while the list flings and
				// resumed on any other scroll state.
				if (scrollState == SCROLL_STATE_FLING){
					Picasso.with(ShouhouSearchActivity.this).pauseTag(ShouhouSearchActivity.this);
				}
				else {
					Picasso.with(ShouhouSearchActivity.this).resumeTag(ShouhouSearchActivity.this);
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		
		layout_searchhistory = (LinearLayout) findViewById(R.id.layout_searchhistory);
		
		listview_history = (NoScrollListView) findViewById(R.id.listview_history);
		
		textview_clearhistory = (TextView) findViewById(R.id.textview_clearhistory);
		textview_clearhistory.setOnClickListener(this);
		
		// Decides the first screen: the history if any is stored, otherwise neither list is
		// visible.
		initSearchHistory();
	}
	
	// 保存搜索记录到sharedpreferences
	private void saveSearchKey() {
		// Adds the term only if it is not already present, so repeated searches keep their first
		// position. For example, with [A], searching B gives [A, B], and searching A again leaves
		// it unchanged.
		if (!TextUtils.isEmpty(m_Ordersn)) {
			if (null == m_SearchHistory) {
				m_SearchHistory = new ShouhouSearchHistory();
			}
			if (null == m_SearchHistoryList) {
				m_SearchHistoryList = new ArrayList<String>();
			}
			if (!m_SearchHistoryList.contains(m_Ordersn)) {
				m_SearchHistoryList.add(m_Ordersn);
			}
			m_SearchHistory.setSearchHistoryList(m_SearchHistoryList);

			sp.saveObject(this, "shouhouSearchhistory", m_SearchHistory);
		}
	}
	
	/**
	 * Builds form params invk=returngoodslist and req, a JSON string of memberid, ordersn and
	 * pageno sent as text. For example, the second page carries "pageno":"2".
	 */
	private void loadData() {
		if (isLoadAll) {
			return ;
		}
		
		HashMap<String, String> params = new HashMap<String, String>();
		HashMap<String, Object> reqMap = new HashMap<String, Object>();
		reqMap.put("memberid", m_Memberid);
		reqMap.put("pageno", ""+m_PageNo);
		reqMap.put("ordersn", m_Ordersn);
		final String reqStr = JSON.toJSONString(reqMap);
		params.put("invk", "returngoodslist");
		params.put("req", reqStr);
		VolleyManager.newInstance().GsonPostRequest(TAG,
				params,
				HttpCommon.GOODS_SEARCH_URL,
				JSONObject.class,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject result) {
						// The success and error callbacks both switch from history to the result
						// area and end the progress and refresh indicators, so the UI settles
						// whatever the outcome.
						layout_searchhistory.setVisibility(View.GONE);
						layout_listview.setVisibility(View.VISIBLE);
						
						layout_progress.setVisibility(View.GONE);
						listView.onRefreshComplete();
						
						try {
							// If the response has no "relist" array, the footer shows no data and
							// the page counter stays put.
							JSONArray resultlsit = result.getJSONArray("relist");
							if (null != resultlsit) {
								List<ShouhouItem> list = JSONArray.parseArray(
										resultlsit.toJSONString(), ShouhouItem.class);

								// Reaching here means the query produced a parseable list, even an
								// empty one, so the term is then saved to history.
								if (null != list) {
									/** 保存搜索记录 */
									saveSearchKey();
									
									/** for LoadMoreView */
									listView.updateLoadMoreViewText(list);
									
									// Any page shorter than PAGE_SIZE, including an empty one,
									// marks the result set as complete.
									isLoadAll = list.size() < HttpCommon.PAGE_SIZE;
										
									// 第一页时清空旧数据
									if (m_PageNo == 1)
										listAdapter.clear();
									
									// Rows from page 2 onward are appended after the ones already
									// shown.
									listAdapter.addAll(list);
									// Only advanced after a successful parse, so a failed page is
									// requested again with the same number on the next scroll.
									m_PageNo++;
								} else {
									listView.setLoadMoreViewTextNoData();
								}
							} else {
								listView.setLoadMoreViewTextNoData();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// A malformed array leaves m_PageNo and isLoadAll unchanged and shows
							// the error footer.
							listView.setLoadMoreViewTextError();
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						layout_searchhistory.setVisibility(View.GONE);
						layout_listview.setVisibility(View.VISIBLE);
						
						layout_progress.setVisibility(View.GONE);
						listView.onRefreshComplete();
						
						// Nothing is counted as loaded, so scrolling to the end again retries the
						// same page.
						listView.setLoadMoreViewTextError(); 
					}
				}
		);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Paused image loads are only resumed by the list's scroll listener, since no onResume
		// override is shown.
		Picasso.with(this).pauseTag(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels pending image loads for this activity and list requests under TAG once the
		// screen is torn down.
		Picasso.with(this).cancelTag(this);
		VolleyManager.newInstance().cancel(TAG);
	}
}
