/*
 * Shows the logged-in user's shopping cart from the server, lets items be ticked and their
 * quantities changed, and sends the selection to checkout, deletion or favorites. onResume loads
 * the cart with a "shoppingcartlist" POST. The result fills m_GoodsList, which CartAdapter
 * renders; each item's checked flag and quantity feed calculate, which rebuilds m_SelectedList,
 * the count and the total. m_IsEdit switches the footer button between checkout and delete and
 * shows the move-to-favorites link. The host activity must be a MainActivity implementing
 * OnCartGoHomeListener, and onPause cancels pending requests tagged with TAG.
 */
package com.lanvatra.b2b.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.activity.LoginActivity;
import com.lanvatra.b2b.activity.MainActivity;
import com.lanvatra.b2b.activity.MyCollectActivity;
import com.lanvatra.b2b.activity.SettlementActivity;
import com.lanvatra.b2b.common.AppContext;
import com.lanvatra.b2b.http.HttpCommon;
import com.lanvatra.b2b.http.VolleyManager;
import com.lanvatra.b2b.model.Cart;
import com.lanvatra.b2b.model.CartItem;
import com.lanvatra.b2b.model.UserInfo;
import com.lanvatra.b2b.ui.NumChangedListener;
import com.lanvatra.b2b.ui.NumEditText;
import com.lanvatra.b2b.utils.Logg;
import com.lanvatra.b2b.utils.SharedPreferences;
import com.lanvatra.b2b.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class CartFragment extends Fragment implements View.OnClickListener
{
	public static final String TAG = "CartFragment";

	private LinearLayout layout_cartnull, layout_cartfill;
	private ListView listView;
	private TextView textview_cart_allprice, textview_movetocollect, textview_cart_jiesuan, textview_edit;
	private CheckBox cb_cart_all;
	private Button btn_kansc, btn_qugg;
	private RelativeLayout layout_progress;

	/**
	 * Set in onActivityCreated by casting the host, so a host that is not a MainActivity fails
	 * there.
	 */
	private MainActivity m_Context;
	/**
	 * Null until a load succeeds; the adapter, whose getCount reads this list's size, is only
	 * created after the list is set.
	 */
	private ArrayList<CartItem> m_GoodsList;
	private Cart m_Cart;

	/**
	 * When true, the footer button deletes instead of checking out and the price text is blanked.
	 */
	private boolean m_IsEdit = false;
	/**
	 * Stays empty until onResume reads the member name from the saved user info; it is sent as
	 * "username" in the list and favorite requests.
	 */
	private String m_UserCode = "";
	private int m_TotalPrice = 0; // 所选的商品的金额
	private int m_SelectedCount = 0; // 所选的商品的数量
	private CartAdapter adapter;
	/**
	 * Rebuilt by calculate from the checked items and holds the same objects as m_GoodsList;
	 * deleteshoppingcart depends on this when it removes them.
	 */
	private ArrayList<CartItem> m_SelectedList = new ArrayList<>();
	private OnCartGoHomeListener onCartGoHomeListener;

	/**
	 * Lets the host return to the home screen when the empty cart's button is pressed.
	 */
	public interface OnCartGoHomeListener
	{
		public void onCartGoHomeListener();
	}

	public CartFragment()
	{
	}

	public static CartFragment newInstance()
	{
		CartFragment fragment = new CartFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_cart, container, false);
		layout_cartnull = (LinearLayout) view.findViewById(R.id.layout_cartnull);
		layout_cartfill = (LinearLayout) view.findViewById(R.id.layout_cartfill);
		listView = (ListView) view.findViewById(R.id.listview_cart);
		textview_edit = (TextView) view.findViewById(R.id.textview_edit);
		textview_cart_allprice = (TextView) view.findViewById(R.id.textview_cart_allprice);
		textview_movetocollect = (TextView) view.findViewById(R.id.textview_movetocollect);
		textview_cart_jiesuan = (TextView) view.findViewById(R.id.textview_cart_jiesuan);
		cb_cart_all = (CheckBox) view.findViewById(R.id.cb_cart_all);
		btn_kansc = (Button) view.findViewById(R.id.btn_kansc);
		btn_qugg = (Button) view.findViewById(R.id.btn_qugg);
		layout_progress = (RelativeLayout) view.findViewById(R.id.layout_progress);

		cb_cart_all.setOnClickListener(this);
		textview_edit.setOnClickListener(this);
		textview_movetocollect.setOnClickListener(this);
		textview_cart_jiesuan.setOnClickListener(this);
		btn_kansc.setOnClickListener(this);
		btn_qugg.setOnClickListener(this);

		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		m_Context = (MainActivity) getActivity();
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// Fails at attach time, so the go-home button always has a listener to call.
		if(activity instanceof OnCartGoHomeListener)
		{
			onCartGoHomeListener = (OnCartGoHomeListener)activity;
		}
		else
		{
			throw new RuntimeException(activity.toString() + " must implement OnCartGoHomeListener");
		}
	}

	private void initList()
	{
		adapter = new CartAdapter();
		listView.setAdapter(adapter);
	}

	class CartAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return m_GoodsList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return m_GoodsList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup)
		{
			final CartItem item = (CartItem) getItem(position);

			// A new row is inflated on every call and convertView is ignored, so a row's listeners
			// always belong to the item it was built for.
			View view = LayoutInflater.from(m_Context).inflate(R.layout.layout_cartitem, null);
			CheckBox checkBox = (CheckBox) view.findViewById(R.id.cbx);
			ImageView img_goodsimg = (ImageView) view.findViewById(R.id.img_goodsimg);
			TextView textview_goodsname = (TextView) view.findViewById(R.id.textview_goodsname);
			TextView textview_price = (TextView) view.findViewById(R.id.textview_price);
			TextView textview_sendtime = (TextView) view.findViewById(R.id.textview_sendtime);
			NumEditText numedit = (NumEditText) view.findViewById(R.id.numedit_layout);

			// 设置数据
			textview_goodsname.setText(item.getGoodsName());
			textview_price.setText("￥" + item.getGoodsPrice());
			textview_sendtime.setText(item.getStateMsg());
			Utils.setImgWithPicasso(m_Context, item.getGoodsImages(), img_goodsimg);

			// 设置事件
			checkBox.setChecked(item.isChecked());
			// The checked state is restored before the listener is attached, so restoring it does
			// not trigger a recalculation. A user toggle updates the item, redraws the rows, syncs
			// the select-all box and recomputes the totals.
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
				{
					item.setChecked(isChecked);
					updateAdapter();
					resetAllCheckedStatus();
					calculate();
				}
			});
			numedit.setNum(item.getGoodsNum());
			// A quantity change is written into the item and the totals are recomputed; for
			// example, raising a checked item priced 30 from 2 to 3 adds 30 to the total.
			numedit.setNumChangedListener(new NumChangedListener()
			{
				@Override
				public void numchanged(int num)
				{
					item.setGoodsNum(num);
					updateAdapter();
					calculate();
				}
			});
			return view;
		}
	}

	// 更新数据适配器
	private void updateAdapter()
	{
		adapter.notifyDataSetChanged();
	}

	// 当改变其中的一个的时候，如果都选择了，则更改全选按钮的状态
	private void resetAllCheckedStatus()
	{
		// setChecked fires change listeners but not the OnClickListener registered on cb_cart_all,
		// so syncing the box here does not re-enter the select-all branch of onClick.
		if(isAllChecked())
		{
			cb_cart_all.setChecked(true);
		}
		else
		{
			cb_cart_all.setChecked(false);
		}
	}

	// 购物车为空时视为未全选
	private boolean isAllChecked()
	{
		if(m_GoodsList != null && m_GoodsList.size() > 0)
		{
			for(CartItem item : m_GoodsList)
			{
				// Stops at the first unchecked item.
				if(!item.isChecked())
				{
					return false;
				}
			}
			return true;
		}
		return false;
	}

	// 计算所选中的数量以及金额
	private void calculate()
	{
		// The totals are rebuilt from zero on each call. Example: A 2 × 30 checked, B 1 × 50
		// unchecked and C 3 × 10 checked give m_SelectedCount 2, m_TotalPrice 60 + 30 = 90 and
		// m_SelectedList [A, C]. With an empty list the footer is left as it was.
		m_TotalPrice = 0;
		m_SelectedCount = 0;
		m_SelectedList.clear();
		if(m_GoodsList != null && m_GoodsList.size() > 0)
		{
			for(int i = 0; i < m_GoodsList.size(); i++)
			{
				CartItem item = m_GoodsList.get(i);
				if(item.isChecked())
				{
					m_SelectedCount++; // 选中的数量加1
					m_TotalPrice += item.getGoodsNum() * item.getGoodsPrice();
					m_SelectedList.add(item);
				}
			}
			setFooterView();
		}
	}

	// 更新底部栏
	private void setFooterView()
	{
		if(m_GoodsList != null && m_GoodsList.size() > 0)
		{
			// In normal mode the footer shows the total and puts the count in the checkout label;
			// in edit mode the label becomes delete and the price is cleared.
			if(!m_IsEdit)
			{
				textview_cart_allprice.setText("￥" + m_TotalPrice);
				textview_cart_jiesuan.setText("去结算(" + m_SelectedCount + ")");
				textview_movetocollect.setVisibility(View.GONE);
			}
			else
			{
				textview_cart_allprice.setText("");
				textview_cart_jiesuan.setText("删除");
				textview_movetocollect.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			// Reached when deletions empty the list: hides the edit toggle and switches to the
			// empty-cart layout.
			textview_edit.setVisibility(View.GONE);
			layout_cartfill.setVisibility(View.GONE);
			layout_cartnull.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.textview_edit: // 编辑
				// Entering edit mode unchecks every item, so a deletion starts from an empty
				// selection; calculate does not run there, so m_SelectedList stays empty until a
				// box is ticked. Leaving edit mode checks every item again and recalculates, so
				// the checkout count covers the whole cart.
				m_SelectedList.clear();
				if(!m_IsEdit)
				{
					// 进入编辑模式
					m_IsEdit = true;
					textview_edit.setText("完成");
					// 所有商品状态都变为选中False
					if(m_GoodsList != null && m_GoodsList.size() > 0)
					{
						for(CartItem item : m_GoodsList)
						{
							item.setChecked(false);
						}
					}
					updateAdapter();
					resetAllCheckedStatus();
					setFooterView();
				}
				else
				{
					m_IsEdit = false;
					textview_edit.setText("编辑");
					// 所有商品状态都变为选中
					if(m_GoodsList != null && m_GoodsList.size() > 0)
					{
						for(CartItem item : m_GoodsList)
						{
							item.setChecked(true);
						}
					}
					updateAdapter();
					resetAllCheckedStatus();
					calculate();
					setFooterView();
				}
				break;
			case R.id.btn_kansc:
				// Opens favorites only for a logged-in user; otherwise it opens the login screen.
				if(AppContext.getInstance().isLogin())
				{
					Intent mycollectionIntent = new Intent(m_Context, MyCollectActivity.class);
					m_Context.startActivity(mycollectionIntent);
				}
				else
				{
					Intent loginIntent = new Intent(m_Context, LoginActivity.class);
					m_Context.startActivity(loginIntent);
				}
				break;
			case R.id.btn_qugg:
				if(onCartGoHomeListener != null)
				{
					onCartGoHomeListener.onCartGoHomeListener();
				}
				break;
			case R.id.cb_cart_all: // 全选
				if(m_GoodsList != null && m_GoodsList.size() > 0)
				{
					for(CartItem item : m_GoodsList)
					{
						// By the time onClick runs the box has already toggled, so its new state
						// is copied to every item.
						item.setChecked(cb_cart_all.isChecked());
					}
					updateAdapter();
					calculate();
				}
				break;
			case R.id.textview_movetocollect: // 移入收藏夹
				if(m_SelectedList != null && m_SelectedList.size() > 0)
				{
					StringBuffer sb = new StringBuffer();
					// Joins goods ids with commas and no trailing comma; for example, 11, 12 and
					// 13 give "11,12,13".
					for(int i = 0; i < m_SelectedList.size(); i++)
					{
						CartItem item = m_SelectedList.get(i);
						if(i != m_SelectedList.size() - 1)
						{
							sb.append(item.getGoodsId()+",");
						}
						else
						{
							sb.append(item.getGoodsId());
						}
					}
					// The items stay in the cart; only the server's reply message is shown.
					add2Collect(sb.toString());
				}
				else
				{
					Toast.makeText(m_Context, "请选择要移入的商品", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.textview_cart_jiesuan:
				// 去结算/删除
				if(!m_IsEdit)
				{
					// 去结算
					calculate();
					// calculate runs first so that m_SelectedList and m_TotalPrice match the
					// current checks; both are passed as extras.
					Intent intent = new Intent(m_Context, SettlementActivity.class);
					intent.putExtra("price", m_TotalPrice);
					intent.putExtra("paylist", m_SelectedList);
					m_Context.startActivity(intent);
				}
				else
				{
					// In edit mode the selection holds only the boxes ticked since edit mode was
					// entered.
					if(m_SelectedList != null && m_SelectedList.size() > 0)
					{
						deleteshoppingcart();
					}
					else
					{
						Toast.makeText(m_Context, "请选择要删除的商品", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
		}
	}

	// 加入收藏夹
	private void add2Collect(String goodsids)
	{
		HashMap<String, String> params = new HashMap<>();
		// The request body is a JSON string under "req", with the operation named under "invk";
		// favtpe is sent as "1".
		HashMap<String, Object> reqMap = new HashMap<>();
		reqMap.put("username", m_UserCode);
		reqMap.put("goodsid", goodsids);
		reqMap.put("favtpe", "1");
		String reqStr = JSON.toJSONString(reqMap);
		params.put("invk", "savefavorite");
		params.put("req", reqStr);
		// The server's "remes" text is shown as it comes; a network failure shows a fixed toast
		// instead.
		VolleyManager.newInstance().GsonPostRequest(TAG, params, HttpCommon.GOODS_SEARCH_URL, JSONObject.class, new Response.Listener<JSONObject>()
				{
					@Override
					public void onResponse(JSONObject jsonObject)
					{
						try
						{
							Toast.makeText(m_Context, jsonObject.getString("remes"), Toast.LENGTH_SHORT).show();
						} catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError volleyError)
					{
						Toast.makeText(m_Context, "加入收藏失败", Toast.LENGTH_SHORT).show();
					}
				}
		);
	}

	private void loadData()
	{
		// The progress overlay stays visible until either callback hides it.
		layout_progress.setVisibility(View.VISIBLE);
		HashMap<String, String> params = new HashMap<>();
		HashMap<String, Object> reqMap = new HashMap<>();
		reqMap.put("username", m_UserCode);
		String reqStr = JSON.toJSONString(reqMap);
		params.put("invk", "shoppingcartlist");
		params.put("req", reqStr);

		VolleyManager.newInstance().GsonPostRequest(TAG, params, HttpCommon.GOODS_SEARCH_URL, JSONObject.class, new Response.Listener<JSONObject>()
				{
					@Override
					public void onResponse(JSONObject jsonObject)
					{
						layout_progress.setVisibility(View.GONE);
						try
						{
							// Every failure path ends in the same empty-cart layout: a missing
							// relist, an unparsed cart, no goods, a JSONException or a network
							// error.
							JSONObject resultList = jsonObject.getJSONObject("relist");
							if(resultList != null)
							{
								m_Cart = JSONObject.parseObject(resultList.toString(), Cart.class);
								if(m_Cart != null)
								{
									m_GoodsList = m_Cart.getGoodsList();
									if(m_GoodsList != null && m_GoodsList.size() > 0)
									{
										// The shown total is the server's figure, not one computed
										// by calculate, and the count is every item in the list.
										if(!TextUtils.isEmpty(m_Cart.getTotalPrice()))
											m_TotalPrice = Integer.parseInt(m_Cart.getTotalPrice());
										m_SelectedCount = m_GoodsList.size();
										// A new adapter is made on each load, and
										// resetAllCheckedStatus syncs the select-all box with the
										// checked flags as parsed.
										initList();
										resetAllCheckedStatus();
										setFooterView();

										textview_edit.setVisibility(View.VISIBLE);
										layout_cartfill.setVisibility(View.VISIBLE);
										layout_cartnull.setVisibility(View.GONE);
									}
									else
									{
										textview_edit.setVisibility(View.GONE);
										layout_cartfill.setVisibility(View.GONE);
										layout_cartnull.setVisibility(View.VISIBLE);
									}
								}
								else
								{
									textview_edit.setVisibility(View.GONE);
									layout_cartfill.setVisibility(View.GONE);
									layout_cartnull.setVisibility(View.VISIBLE);
								}
							}
							else
							{
								textview_edit.setVisibility(View.GONE);
								layout_cartfill.setVisibility(View.GONE);
								layout_cartnull.setVisibility(View.VISIBLE);
							}
						} catch (JSONException e)
						{
							e.printStackTrace();
							textview_edit.setVisibility(View.GONE);
							layout_cartfill.setVisibility(View.GONE);
							layout_cartnull.setVisibility(View.VISIBLE);
						}
					}
				}, new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError volleyError)
					{
						layout_progress.setVisibility(View.GONE);
						textview_edit.setVisibility(View.GONE);
						layout_cartfill.setVisibility(View.GONE);
						layout_cartnull.setVisibility(View.VISIBLE);
					}
				}
		);
	}

	private void deleteshoppingcart()
	{
		// Unlike the favorite request, this joins cart ids rather than goods ids and sends the
		// joined string itself as "req" without JSON, for example "5,8".
		StringBuffer req = new StringBuffer();
		for(int i = 0; i < m_SelectedList.size(); i++)
		{
			CartItem item = m_SelectedList.get(i);
			if(i != m_SelectedList.size() - 1)
			{
				req.append(item.getCartId()+",");
			}
			else
			{
				req.append(item.getCartId());
			}
		}
		HashMap<String, String> params = new HashMap<>();
		params.put("invk", "deleteshoppingcart");
		params.put("req", req.toString());
		VolleyManager.newInstance().GsonPostRequest(TAG, params, HttpCommon.GOODS_SEARCH_URL, JSONObject.class, new Response.Listener<JSONObject>()
				{
					@Override
					public void onResponse(JSONObject jsonObject)
					{
						try
						{
							String recode = jsonObject.getString("recode");
							// Items are removed locally only for recode "1"; any other code, or a
							// network error, leaves the list unchanged, and the error is only
							// logged.
							if("1".equals(recode))
							{
								if(m_SelectedList != null && m_SelectedList.size() > 0)
								{
									// removeAll matches the selected entries, which are the
									// objects calculate took from this list; if the cart becomes
									// empty, setFooterView switches to the empty layout.
									m_GoodsList.removeAll(m_SelectedList);
									m_SelectedList.clear();
									updateAdapter();
									resetAllCheckedStatus();
									setFooterView();
								}
							}
						} catch (JSONException e)
						{
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError volleyError)
					{
						Logg.v(TAG, "删除商品: " + volleyError.getMessage());
					}
				}
		);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// A logged-out user gets the empty layout and no request is sent.
		if(AppContext.getInstance().isLogin())
		{
			SharedPreferences sp = SharedPreferences.getInstance();
			UserInfo userInfo = (UserInfo) sp.readObject(m_Context, "userinfo");
			if(userInfo != null)
				m_UserCode = userInfo.getMemberName();

			// Each resume leaves edit mode, since loadData replaces the list and its checks.
			m_IsEdit = false;
			textview_edit.setText("编辑");

			loadData();

			Picasso.with(m_Context).resumeTag(m_Context);
		}
		else
		{
			textview_edit.setVisibility(View.GONE);
			layout_cartfill.setVisibility(View.GONE);
			layout_cartnull.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Pairs with resumeTag in onResume; cancelling TAG drops pending cart requests so that
		// their callbacks are not delivered while the fragment is paused.
		Picasso.with(m_Context).pauseTag(m_Context);
		VolleyManager.newInstance().cancel(TAG);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Cancels image requests tagged with the activity.
		Picasso.with(m_Context).cancelTag(m_Context);
	}
}
