/*
 * Shows goods search results as a paged pull-to-refresh list inside SearchResultActivity. Each
 * load reads the activity's current search parameters and turns them into a JSON request with
 * filter conditions. It posts that request through Volley under TAG, and the response either
 * replaces the rows (page 1) or appends them. m_PageNo and isLoadAll are the shared paging state:
 * initData resets them before a fresh search, and loadData does nothing once isLoadAll is set.
 * Pull-down refresh and the activity's update listener start from page 1, reaching the last row
 * fetches the next page, and tapping a row records browse history before opening the goods detail.
 */
package com.lanvatra.b2b.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.activity.SearchResultActivity;
import com.lanvatra.b2b.common.AppContext;
import com.lanvatra.b2b.db.dao.BrowseHistoryDao;
import com.lanvatra.b2b.db.entiry.BrowseHistory;
import com.lanvatra.b2b.http.HttpCommon;
import com.lanvatra.b2b.http.VolleyManager;
import com.lanvatra.b2b.model.CarSearchAll;
import com.lanvatra.b2b.model.DrawerBrandItem;
import com.lanvatra.b2b.model.GoodsItem;
import com.lanvatra.b2b.model.ServicelistItem;
import com.lanvatra.b2b.ui.UIHelper;
import com.lanvatra.b2b.ui.pulltorefresh.PullToRefreshBase;
import com.lanvatra.b2b.ui.pulltorefresh.PullToRefreshListView;
import com.lanvatra.b2b.ui.quickadapter.BaseAdapterHelper;
import com.lanvatra.b2b.ui.quickadapter.QuickAdapter;
import com.lanvatra.b2b.utils.Logg;
import com.lanvatra.b2b.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商品列表 Fragment
 */
public class GoodsListFragment extends Fragment{

	/**
	 * TAG is also the Volley request tag used when cancelling in onDestroy.
	 */
	public static final String TAG = "GoodsListFragment";

	private ImageView img_gotop;
	private PullToRefreshListView listView;
	/**
	 * Holds every row loaded so far; only a page-1 response or a failure path clears it, so later
	 * pages accumulate.
	 */
	private QuickAdapter<GoodsItem> adapter;

	/**
	 * The cast in onActivityCreated means this fragment can only be hosted by
	 * SearchResultActivity, and it throws ClassCastException otherwise.
	 */
	private SearchResultActivity m_Activity;

	//当前页码
	private int m_PageNo = 1;
	//是否已加载完全部数据
	private boolean isLoadAll;

//-------参数---------------------------------------
	private String m_SearchType;
	//搜索关键字
	private String m_KeyWord;
	//是否原厂
	private String m_Isconfirm;
	//类别
	private String m_TypeId;
	//品牌
	private String m_BrandId;
	//品牌
	private ArrayList<DrawerBrandItem> m_BrandList;
	//即时车辆
	private ServicelistItem m_Car;
	//搜索车辆
	private CarSearchAll m_CarSearchAll;


	/**
	 * Only inflates and finds views; listeners and the adapter are set up later in
	 * onActivityCreated because they need m_Activity.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_list, container, false);
		listView = (PullToRefreshListView) rootView.findViewById(R.id.listView);
		img_gotop = (ImageView) rootView.findViewById(R.id.img_gotop);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// m_Activity must be set before initView and loadData, since the adapter is built with it
		// and loadData reads its search parameters.
		m_Activity = (SearchResultActivity) getActivity();
		//设置Activity更新本Fragment的监听
		m_Activity.setOnGoodsListFragmentUpdateListener(new SearchResultActivity.OnGoodsListFragmentUpdateListener() {
			@Override
			public void onGoodsListFragmentUpdateListener(String typeId, ArrayList<DrawerBrandItem> brandList,
														  ServicelistItem car, CarSearchAll carSearchAll) {
				// Both car filters are cleared first, so a car from an earlier update does not
				// remain when this call passes null.
				m_Car = null;
				m_CarSearchAll = null;
				m_TypeId = typeId;
				// A null or empty brandList leaves the previous m_BrandList in place; loadData
				// never resets it, so brands persist across later loads.
				if (null != brandList && brandList.size() > 0) {
					//添加品牌查询条件
					m_BrandId = "";
					m_BrandList = brandList;
				}
				if (null != car) {
					//添加车辆 即时车辆查询条件
					m_Car = car;
				}
				if (null != carSearchAll) {
					//添加车辆 搜索车辆查询条件
					m_CarSearchAll = carSearchAll;
				}
				// initData then resets paging so the coming response replaces the current rows
				// instead of appending.
				listView.setRefreshing();
				initData();
				loadData();
			}
		});
		// initView must run before loadData because the response callback uses the adapter and
		// listView.
		initData();
		initView();
		loadData();
	}

	private void initView() {
		adapter = new QuickAdapter<GoodsItem>(m_Activity, R.layout.layout_goodsitem) {
			@Override
			protected void convert(BaseAdapterHelper helper, GoodsItem item) {
				helper.setText(R.id.textview_goodsname, item.getGoodsName())
						.setImageUrl(R.id.img_goodsimg, item.getGoodsImage());
				//商品价格
				if (AppContext.getInstance().isLogin()) {
					// Login is checked at bind time, so a login change shows on rows as they are
					// redrawn.
					helper.setText(R.id.textview_price, "￥" + item.getGoodsStorePrice());
				} else {
					helper.setText(R.id.textview_price, "￥会员可见");
				}
			}
		};
		listView.withLoadMoreView();
		listView.setDrawingCacheEnabled(true);
		listView.setAdapter(adapter);
		// 下拉刷新操作
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A page still on its way is dropped, so only the new page 1 fills the list.
				VolleyManager.newInstance().cancel(TAG);
				// Resets to page 1 so the response clears the old rows.
				initData();
				loadData();
			}
		});
		//上拉加载更多
		listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Requests the page in m_PageNo; once isLoadAll is set this call does nothing
				// until a refresh resets it.
				loadData();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GoodsItem item = (GoodsItem) parent.getItemAtPosition(position);
				// A null item is ignored, with no history written and no navigation.
				if (null != item) {
					//添加浏览记录
					BrowseHistoryDao browseHistoryDao = new BrowseHistoryDao(m_Activity);
					BrowseHistory browseHistory = new BrowseHistory();
					browseHistory.setGoodsid(item.getGoodsId());
					browseHistory.setGoodsname(item.getGoodsName());
					browseHistory.setGoodsprice(item.getGoodsStorePrice());
					browseHistory.setGoodspic(item.getGoodsImage());
					browseHistory.setBrowsetime(Utils.getBrowseTime());
					// History is saved before the detail screen opens, using the row's price as it
					// was loaded.
					browseHistoryDao.add(browseHistory);
					UIHelper.showGoodsDetailActivity(m_Activity, item.getGoodsId(), item.getGoodsImage());
				}
			}
		});
		//快速滑动时暂停图片加载，并根据滑动距离显示回到顶部按钮
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// During a fling, Picasso requests tagged with the activity are paused; any other
				// scroll state resumes them.
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING){
					Picasso.with(m_Activity).pauseTag(m_Activity);
				}else{
					Picasso.with(m_Activity).resumeTag(m_Activity);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				View c = view.getChildAt(0);
				if (c != null) {
					int top = c.getTop();
					// Scrolled distance is estimated as first-row height times firstVisibleItem
					// minus the first child's top, which assumes equal row heights. Example: 200px
					// rows, firstVisibleItem 5, top -50 gives 50 + 1000 = 1050, so the button
					// shows; firstVisibleItem 4, top -100 gives 900, so it hides.
					if (-top + c.getHeight() * firstVisibleItem > 1000) {
						img_gotop.setVisibility(View.VISIBLE);
					} else {
						img_gotop.setVisibility(View.GONE);
					}
				}
			}

		});
		img_gotop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Calls setRefreshing on the list rather than changing the scroll position itself.
				listView.setRefreshing();
			}
		});

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Page 1 plus isLoadAll false makes the next response clear the adapter before adding
		// rows.
		m_PageNo = 1;
		isLoadAll = false;
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		if(!isLoadAll){
			// Parameters are read again from the activity on every load and overwrite the fields,
			// so each page uses the activity's current search.
			HashMap<String, Object> searchParams = m_Activity.getSearchParams();
			m_SearchType = (String) searchParams.get("searchType");
			m_KeyWord = (String) searchParams.get("keyWord");
			m_Isconfirm = (String) searchParams.get("isconfirm");
			m_TypeId = (String) searchParams.get("typeId");
			m_BrandId = (String) searchParams.get("brandId");
			m_CarSearchAll = (CarSearchAll) searchParams.get("carSearchAll");
			m_Car = (ServicelistItem) searchParams.get("carItem");

			HashMap<String, String> params = new HashMap<String, String>();

			HashMap<String, Object> reqMap = new HashMap<String, Object>();
			reqMap.put("pageno", "" + m_PageNo);
			reqMap.put("isconfirm", m_Isconfirm);
			reqMap.put("style", "goods");
			// searchtype is always keywordSearch; OEM and VIN searches differ only by the cleared
			// keyword and, for OEM, the oem filter below.
			reqMap.put("searchtype", "keywordSearch");
			if ("oemSearch".equals(m_SearchType) || "vinSearch".equals(m_SearchType)) {
				//OEM 或 VIN号 不添加关键字 keyword
				reqMap.put("keyword", "");
			} else {
				//普通 关键字 搜索
				reqMap.put("keyword", m_KeyWord);
			}

			JSONArray array = new JSONArray();
			//filterconditions [{"filterName":"oem","conditionData":"90598028"},{"filterName":"classPath","conditionData":"200078"},{"filterName":"brandId","conditionData":"80"},{"filterName":"carTypes","conditionData":"xxx"}]
			if ("oemSearch".equals(m_SearchType)) {
				JSONObject obj = new JSONObject();
				obj.put("filterName", "oem");
				obj.put("conditionData", m_KeyWord);
				array.add(obj);
			}
			//多个类别
			if (!TextUtils.isEmpty(m_TypeId)) {
				// Each semicolon-separated id becomes its own classPath filter, for example
				// "200078;200079" gives two; "a;;b" yields an empty middle entry that is sent as
				// is.
				if (m_TypeId.contains(";")) {
					String[] types = m_TypeId.split(";");
					for (int i=0; i< types.length; i++) {
						JSONObject obj = new JSONObject();
						obj.put("filterName", "classPath");
						obj.put("conditionData", types[i]);
						array.add(obj);
					}
				} else {
					JSONObject obj = new JSONObject();
					obj.put("filterName", "classPath");
					obj.put("conditionData", m_TypeId);
					array.add(obj);
				}
			}
			//单个品牌
			if (!TextUtils.isEmpty(m_BrandId)) {
				JSONObject obj = new JSONObject();
				obj.put("filterName", "brandId");
				obj.put("conditionData", m_BrandId);
				array.add(obj);
			}
			//多个品牌
			if (null != m_BrandList && m_BrandList.size() > 0) {
				// Each listed brand adds a separate brandId filter, in addition to any single
				// m_BrandId above.
				for (int j=0; j<m_BrandList.size(); j++) {
					JSONObject obj = new JSONObject();
					obj.put("filterName", "brandId");
					obj.put("conditionData", m_BrandList.get(j).getBrandId());
					array.add(obj);
				}
			}
			//即时车辆
			if (null != m_Car) {
				JSONObject obj = new JSONObject();
				obj.put("filterName", "carTypes");
				obj.put("conditionData", m_Car.getDataCode());
				array.add(obj);
			}
			//搜索车辆
			if (null != m_CarSearchAll) {
				// Builds a wildcard pattern. For carAllName "A", year "2015" and capa "1.6" the
				// result is "*A20151.6*". With no year and capa "1.6" it is "*A*1.6*", with year
				// only it is "*A2015*", and with neither it is "*A*".
				String conditionData = "*" + m_CarSearchAll.carAllName;
				if (!TextUtils.isEmpty(m_CarSearchAll.year)) {
					conditionData += m_CarSearchAll.year;
				} else {
					conditionData += "*";
				}
				if (!TextUtils.isEmpty(m_CarSearchAll.capa)) {
					conditionData += m_CarSearchAll.capa;
				}
				if (!conditionData.endsWith("*")) {
					conditionData += "*";
				}
				JSONObject obj = new JSONObject();
				obj.put("filterName", "carAllName");
				obj.put("conditionData", conditionData);
				array.add(obj);
			}

			// With no filters the filterconditions key is omitted; otherwise the array goes in as
			// a JSON string nested inside req.
			if (null != array && array.size() > 0) {
				reqMap.put("filterconditions", array.toString());
			}
			// The whole request map is serialized into the single req form field, sent alongside
			// invk=search.
			String req = JSON.toJSONString(reqMap);
			params.put("invk", "search");
			params.put("req", req);

			VolleyManager.newInstance().GsonPostRequest(TAG, params, HttpCommon.GOODS_SEARCH_URL, JSONObject.class,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							Logg.v(TAG, "返回结果: " + response.toString());
							// Ends the refresh indicator before parsing, so a parse failure still
							// stops the spinner.
							listView.onRefreshComplete();
							try {
								int recode = response.getInteger("recode");
								if (1 == recode) {
									JSONObject relist = response.getJSONObject("relist");
									if (null != relist) {
										List<GoodsItem> dataList = JSONArray.parseArray(relist.getString("goodvolist"), GoodsItem.class);
										if (null != dataList && dataList.size() > 0) {
											listView.updateLoadMoreViewText(dataList);
											// A page shorter than PAGE_SIZE is treated as the
											// last. A final page of exactly PAGE_SIZE leaves
											// isLoadAll false, so the next request returns empty
											// and takes the branch below, which also leaves
											// isLoadAll false.
											isLoadAll = dataList.size() < HttpCommon.PAGE_SIZE;
											if (m_PageNo == 1) {
												adapter.clear();
											}
											adapter.addAll(dataList);
											// The page number advances only after a non-empty page
											// has been added.
											m_PageNo++;
										}else {
											// An empty later page keeps the rows already shown.
											if (m_PageNo == 1) adapter.clear();
											listView.setLoadMoreViewTextNoData();
										}
									} else {
										// A missing relist clears the rows no matter which page
										// was requested.
										adapter.clear();
										listView.setLoadMoreViewTextNoData();
									}
								} else {
									// A recode other than 1 also clears the rows on any page.
									adapter.clear();
									listView.setLoadMoreViewTextNoData();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								adapter.clear();
								listView.setLoadMoreViewTextNoData();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Every Volley error shows the same network toast.
							Toast.makeText(m_Activity, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
							// A later page that fails keeps the rows already loaded.
							if (m_PageNo == 1) adapter.clear();
							listView.onRefreshComplete();
							listView.setLoadMoreViewTextNoData();
						}
					});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Image loads are resumed and paused along with the fragment's own lifecycle.
		Picasso.with(m_Activity).resumeTag(m_Activity);
	}

	@Override
	public void onPause() {
		super.onPause();
		Picasso.with(m_Activity).pauseTag(m_Activity);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops any Picasso requests still tagged with the activity once the fragment is
		// destroyed.
		Picasso.with(m_Activity).cancelTag(m_Activity);
		// Pending requests tagged TAG are cancelled so their callbacks don't update the list after
		// it is gone.
		VolleyManager.newInstance().cancel(TAG);
	}

}
