/*
 * Shows the detail screen for one goods item, taking the goods id and image from the launching
 * intent. Each resume reloads the stored user's name and member id and then posts a
 * "findgooddetail" request; once a GoodsDetail is parsed from the reply's "relist" object, the
 * tabbed pager, footer and favourite state are filled in. The top fragment reports the chosen
 * warehouse, stock, unit price and quantity through the listener callback, and those values gate
 * add-to-cart and buy-now. Favourite toggling and cart adds post to the same URL with an "invk"
 * operation name and a JSON "req" body. Every request carries TAG, so onPause cancels whatever is
 * still pending.
 */
package com.lanvatra.b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.common.AppContext;
import com.lanvatra.b2b.fragment.GoodsAppraiseFragment;
import com.lanvatra.b2b.fragment.GoodsCarFragment;
import com.lanvatra.b2b.fragment.GoodsFragment;
import com.lanvatra.b2b.fragment.GoodsTopFragment;
import com.lanvatra.b2b.http.HttpCommon;
import com.lanvatra.b2b.http.VolleyManager;
import com.lanvatra.b2b.model.GoodsDetail;
import com.lanvatra.b2b.model.UserInfo;
import com.lanvatra.b2b.ui.PagerSlidingTabStrip;
import com.lanvatra.b2b.ui.swipebacklayout.SwipeBackActivity;
import com.lanvatra.b2b.utils.Logg;
import com.lanvatra.b2b.utils.SharedPreferences;

import java.util.HashMap;

/**
 * @ClassName: GoodsDetailActivity.java
 * @description: 商品明细页面
 */
public class GoodsDetailActivity extends SwipeBackActivity implements
        View.OnClickListener,
        GoodsTopFragment.OnGoodsTopFragmentInteractionListener {

    public final static String TAG = "GoodsDetailActivity";
    /**
     * Filled in onCreate from a string array resource; the adapter takes its page count and titles
     * from it. Being static, it is shared by every instance and rewritten by each onCreate.
     */
    private static String[] TITLES;

    private Button                 btnBack;

    private LinearLayout           layout_footer;

    private RelativeLayout          layout_progress;

    private PagerSlidingTabStrip   m_Tabs;

    private ViewPager              m_ViewPager;

    private RelativeLayout         layout_goodsdetail_addtocar;

    private TextView               textview_addtocart;

    private TextView               textview_buynow;

    private TextView               cart_anim_icon;

    private TextView               textview_collect;

    private CheckBox               cbx_collect;

    private Animation              m_Animation;

    /**
     * Both stay empty until initData finds stored user info; with no stored user, the requests
     * send empty strings.
     */
    private String                 m_UserCode         = "";
    private String                 m_Memberid         = "";

    /**
     * Read from the "goodsid" intent extra and sent as the goods key in the detail, favourite and
     * cart requests.
     */
    private String                 m_Goodsid          = "";
    /**
     * Set only by a successful detail response, so it is null until then, and getGoodsDetail
     * returns null in that window.
     */
    private GoodsDetail            m_GoodsDetail;

    /**
     * Set only by onGoodsTopFragmentInteraction. Until the fragment reports, stock is 0, so
     * add-to-cart and buy-now show the out-of-stock toast.
     */
    private int                    m_CurrentStorage;

    private String                 m_WarehouseId;
    private String                 m_WarehouseName;
    private int                    m_Levels;
    /**
     * Used as a unit price: buy-now multiplies it by m_Count to get the total it passes on.
     */
    private int                    m_CurrentPrice;
    private String                 m_GoodsImg;

    private int                    m_Count            = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodsdetail);
        TITLES = getResources().getStringArray(R.array.goodsdetail_titles);
        // getStringExtra returns null when the extra is absent.
        m_Goodsid = getIntent().getStringExtra("goodsid");
        m_GoodsImg = getIntent().getStringExtra("goodsImg");
        // Only finds the views and wires listeners here; the data is loaded in onResume.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initData must run before findgooddetail because the request reads m_UserCode and
        // m_Memberid. Running both on every resume means that, after a return from LoginActivity,
        // the request carries the newly signed-in user and the favourite state is refreshed.
        initData();
        findgooddetail();
    }

    private void initData() {
        // Reads the object saved under "userinfo"; when nothing is stored, the previous values are
        // kept.
        Object obj = SharedPreferences.getInstance().readObject(this,
                "userinfo");
        if (null != obj) {
            UserInfo info = (UserInfo) obj;
            m_UserCode = info.getMemberName();
            m_Memberid = info.getMemberId();
        }
    }

    public GoodsDetail getGoodsDetail() {
        return m_GoodsDetail;
    }

    /**
     * Binds the fixed views and their click listeners. The cart layout's listener is attached
     * later in initViewData, so it does nothing until details have loaded.
     */
    private void initView() {
        btnBack = (Button) findViewById(R.id.btn_goodsdetail_back);
        btnBack.setOnClickListener(this);
        m_Tabs = (PagerSlidingTabStrip) findViewById(R.id.tabsstrip_goodsdetail);
        m_ViewPager = (ViewPager) findViewById(R.id.viewpager_goodsdetail);
        layout_goodsdetail_addtocar = (RelativeLayout) findViewById(R.id.layout_goodsdetail_addtocar);

        layout_footer = (LinearLayout) findViewById(R.id.layout_footer);
        layout_progress = (RelativeLayout) findViewById(R.id.layout_progress);
        textview_addtocart = (TextView) findViewById(R.id.textview_addtocart);
        textview_buynow = (TextView) findViewById(R.id.textview_buynow);
        textview_addtocart.setOnClickListener(this);
        textview_buynow.setOnClickListener(this);
        cart_anim_icon = (TextView) findViewById(R.id.cart_anim_icon);
        textview_collect = (TextView) findViewById(R.id.textview_collect);
        cbx_collect = (CheckBox) findViewById(R.id.cbx_collect);
        cbx_collect.setOnClickListener(this);

        m_Animation = AnimationUtils.loadAnimation(this, R.anim.cart_anim);
        m_Animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // Clearing and hiding the badge when the animation ends means each add-to-cart shows
            // the quantity only briefly.
            @Override
            public void onAnimationEnd(Animation animation) {
                cart_anim_icon.setText("");
                cart_anim_icon.setVisibility(View.INVISIBLE);
            }
        });

    }

    /**
     * Runs only after a detail response parses into a non-null GoodsDetail, and builds a fresh
     * adapter on each such response.
     */
    private void initViewData() {
        layout_goodsdetail_addtocar.setVisibility(View.VISIBLE);
        layout_goodsdetail_addtocar.setOnClickListener(this);
        layout_footer.setVisibility(View.VISIBLE);
        GoodsInfoAdapter adapter = new GoodsInfoAdapter(getSupportFragmentManager(), m_GoodsDetail);
        m_ViewPager.setAdapter(adapter);

        // Converts 3dp to pixels for the current screen density, e.g. 6px at density 2.0.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        m_ViewPager.setPageMargin(pageMargin);
        // Keeps up to two pages on each side of the current one alive, so switching tabs does not
        // recreate their fragments.
        m_ViewPager.setOffscreenPageLimit(2);
        m_Tabs.setViewPager(m_ViewPager);

        // A type of 0 means not yet collected; any other value shows the item as collected.
        if (m_GoodsDetail.getType() == 0) {
            cbx_collect.setChecked(false);
            textview_collect.setText(R.string.str_collect);
            textview_collect.setTextColor(getResources().getColor(R.color.text_color_gray));
        } else {
            cbx_collect.setChecked(true);
            textview_collect.setText(R.string.str_collected);
            textview_collect.setTextColor(getResources().getColor(R.color.text_color_yellow));
        }
    }

    /**
     * Page 0 is GoodsFragment, page 1 gets the car-brand HTML, and every other position gets the
     * appraise fragment for the goods id.
     */
    class GoodsInfoAdapter extends FragmentPagerAdapter {
        private GoodsDetail goodsDetail;

        public GoodsInfoAdapter(FragmentManager fm, GoodsDetail goodsDetail) {
            super(fm);
            this.goodsDetail = goodsDetail;
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? GoodsFragment.newInstance()
                    : position == 1 ? GoodsCarFragment.newInstance(goodsDetail.getCarBrandhtml())
                            : GoodsAppraiseFragment.newInstance(goodsDetail.getGoodsId());
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo wraps out-of-range positions, e.g. with 3 titles position 4 maps to index
            // 1.
            return TITLES[position % TITLES.length];
        }

        @Override
        public int getCount() {
            // The page count follows the resource array's length.
            return TITLES.length;
        }
    }

    /**
     * Routes clicks from the back button, cart layout, favourite checkbox, add-to-cart and buy-now
     * views.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_goodsdetail_back:
            this.finish();
            break;
        case R.id.layout_goodsdetail_addtocar:
            // Sets the shared AppContext.isShowCart flag before going back to MainActivity.
            // CLEAR_TOP removes activities stacked above an existing MainActivity, and finish
            // closes this screen as well.
            AppContext.isShowCart = true;
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            break;
        case R.id.cbx_collect:
            // The checkbox has already toggled when onClick fires, so isChecked gives the state
            // the user asked for: checked adds the favourite, unchecked removes it.
            if (AppContext.getInstance().isLogin()) {
                if (cbx_collect.isChecked()) {
                    //加入收藏
                    add2Collect();
                } else {
                    //取消收藏
                    deleteCollect();
                }
            } else {
                // A user who is not logged in cannot favourite, so the box is reset to unchecked.
                cbx_collect.setChecked(false);
                Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.textview_addtocart:
            if (AppContext.getInstance().isLogin()) {
                // The quantity must not exceed the reported stock: with stock 5, a count of 5
                // passes and 6 fails. A stock of 0, including the default before the fragment
                // reports, always fails.
                if (m_CurrentStorage > 0 && m_Count <= m_CurrentStorage) {
                    // The badge shows the quantity and then animates; the animation starts before
                    // the cart request and does not depend on its result.
                    cart_anim_icon.setText(""+m_Count);
                    cart_anim_icon.setVisibility(View.VISIBLE);
                    cart_anim_icon.startAnimation(m_Animation);
                    //加入购物车
                    add2Cart();
                } else {
                    Toast.makeText(GoodsDetailActivity.this, "库存不足",
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Intent loginIntent = new Intent(GoodsDetailActivity.this,
                        LoginActivity.class);
                startActivity(loginIntent);
            }
            break;
        case R.id.textview_buynow:
            if (AppContext.getInstance().isLogin()) {
                if (m_CurrentStorage > 0 && m_Count <= m_CurrentStorage) {
                    Intent ljgmIntent = new Intent(GoodsDetailActivity.this, SettlementActivity.class);
                    ljgmIntent.putExtra("buynow", true);
                    ljgmIntent.putExtra("goodsid", m_GoodsDetail.getGoodsId());
                    ljgmIntent.putExtra("goodsname", m_GoodsDetail.getGoodsName());
                    ljgmIntent.putExtra("warehouseid", m_WarehouseId);
                    ljgmIntent.putExtra("warehousename", m_WarehouseName);
                    ljgmIntent.putExtra("num", m_Count);
                    // Passes the total rather than the unit price, e.g. 3 × 20 gives 60.
                    ljgmIntent.putExtra("price", m_Count * m_CurrentPrice);
                    ljgmIntent.putExtra("levels", m_Levels);
                    ljgmIntent.putExtra("goodsImg", m_GoodsImg);
                    startActivity(ljgmIntent);

                } else {
                    Toast.makeText(GoodsDetailActivity.this, "库存不足",
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Intent loginIntent = new Intent(GoodsDetailActivity.this,
                        LoginActivity.class);
                startActivity(loginIntent);
            }
            break;
        }
    }

    /**
     * Stores the top fragment's current selection for the cart and buy-now handlers. The count
     * arrives as text, and Integer.parseInt throws NumberFormatException unless it is a decimal
     * integer.
     */
    @Override
    public void onGoodsTopFragmentInteraction(int currentStorage, String warehouseId, String warehouseName, int levels, String count, int price) {
        m_CurrentStorage = currentStorage;
        m_WarehouseId = warehouseId;
        m_WarehouseName = warehouseName;
        m_Levels = levels;
        m_CurrentPrice = price;
        m_Count = Integer.parseInt(count);
    }

    /**
     * Shows the progress overlay and posts "deletefavorite". favids is the detail's Scid when that
     * is non-empty, otherwise the goods id.
     */
    private void deleteCollect() {
        layout_progress.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<String, String>();
        HashMap<String, Object> reqMap = new HashMap<String, Object>();
        reqMap.put("username", m_UserCode);
        if (!TextUtils.isEmpty(m_GoodsDetail.getScid())) {
            reqMap.put("favids", m_GoodsDetail.getScid());
        } else {
            reqMap.put("favids", m_Goodsid);
        }

        reqMap.put("favtpe", "goods");
        String reqStr = JSON.toJSONString(reqMap);
        params.put("invk", "deletefavorite");
        params.put("req", reqStr);

        VolleyManager.newInstance().GsonPostRequest(TAG, params, HttpCommon.GOODS_SEARCH_URL, JSONObject.class, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                layout_progress.setVisibility(View.GONE);
                try {
                    Logg.v(TAG, "取消收藏: " + jsonObject.toString());
                    String recode = jsonObject.getString("recode");
                    // A recode of "1" confirms removal and shows the uncollected look; any other
                    // code restores the collected look, since the checkbox had already been
                    // unchecked by the click.
                    if ("1".equals(recode)) {
                        cbx_collect.setChecked(false);
                        textview_collect.setText("收藏");
                        textview_collect.setTextColor(getResources().getColor(R.color.text_color_gray));
                    }else{
                        cbx_collect.setChecked(true);
                        textview_collect.setText("已收藏");
                        textview_collect.setTextColor(getResources().getColor(R.color.text_color_yellow));
                    }
                    // The toast shows the server's "remes" message in both cases.
                    Toast.makeText(GoodsDetailActivity.this, jsonObject.getString("remes"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(GoodsDetailActivity.this, "取消收藏失败", Toast.LENGTH_SHORT).show();
                // A network failure puts the checkbox back to checked, undoing the click's toggle.
                cbx_collect.setChecked(true);
                layout_progress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Mirrors deleteCollect: it posts "savefavorite" with the goods id and favtpe "1", then
     * updates the checkbox and label from the reply.
     */
    private void add2Collect() {
        layout_progress.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<String, String>();
        HashMap<String, Object> reqMap = new HashMap<String, Object>();
        reqMap.put("username", m_UserCode);
        reqMap.put("goodsid", m_Goodsid);
        reqMap.put("favtpe", "1");
        String reqStr = JSON.toJSONString(reqMap);
        params.put("invk", "savefavorite");
        params.put("req", reqStr);

        VolleyManager.newInstance().GsonPostRequest(TAG, params, HttpCommon.GOODS_SEARCH_URL, JSONObject.class, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                layout_progress.setVisibility(View.GONE);
                try {
                    Logg.v(TAG, "加入收藏: " + jsonObject.toString());
                    String recode = jsonObject.getString("recode");
                    // "1" confirms the item is now collected; any other code reverts the checkbox
                    // to unchecked.
                    if ("1".equals(recode)) {
                        cbx_collect.setChecked(true);
                        textview_collect.setText("已收藏");
                        textview_collect.setTextColor(getResources().getColor(R.color.text_color_yellow));
                    }else{
                        cbx_collect.setChecked(false);
                        textview_collect.setText("收藏");
                        textview_collect.setTextColor(getResources().getColor(R.color.text_color_gray));
                    }
                    Toast.makeText(GoodsDetailActivity.this, jsonObject.getString("remes"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(GoodsDetailActivity.this, "加入收藏失败", Toast.LENGTH_SHORT).show();
                // A failed request undoes the click's toggle by unchecking the box.
                cbx_collect.setChecked(false);
                layout_progress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Posts "shoppingcart" with the current quantity and warehouse, both sent as strings. It shows
     * no progress overlay, and its only feedback is a toast.
     */
    private void add2Cart() {
        HashMap<String, String> params = new HashMap<String, String>();
        HashMap<String, Object> reqMap = new HashMap<String, Object>();
        reqMap.put("username", m_UserCode);
        reqMap.put("goodsid", m_Goodsid);
        reqMap.put("count", m_Count + "");
        reqMap.put("warehouseid", m_WarehouseId + "");
        String reqStr = JSON.toJSONString(reqMap);
        params.put("invk", "shoppingcart");
        params.put("req", reqStr);

        VolleyManager.newInstance().GsonPostRequest(TAG, params, HttpCommon.GOODS_SEARCH_URL, JSONObject.class, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    Toast.makeText(GoodsDetailActivity.this, jsonObject.getString("remes"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(GoodsDetailActivity.this, "加入购物车失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the progress overlay while the detail request is in flight; the request uses the key
     * "usercode", whereas the favourite and cart requests use "username".
     */
    private void findgooddetail() {
        layout_progress.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<String, String>();
        HashMap<String, Object> reqMap = new HashMap<String, Object>();
        reqMap.put("usercode", m_UserCode);
        reqMap.put("goodsid", m_Goodsid);
        reqMap.put("memberid", m_Memberid);
        reqMap.put("type", "goods");
        String reqStr = JSON.toJSONString(reqMap);
        params.put("invk", "findgooddetail");
        params.put("req", reqStr);

        VolleyManager.newInstance().GsonPostRequest(TAG, params, HttpCommon.GOODS_SEARCH_URL, JSONObject.class, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                layout_progress.setVisibility(View.GONE);
                try {
                    // fastjson returns null when "relist" is absent, which the next check handles
                    // by leaving the screen as it is.
                    JSONObject resultList = jsonObject.getJSONObject("relist");

                    if (resultList != null) {
                        // Re-serialises the "relist" object and binds it to GoodsDetail; only a
                        // non-null result leads to initViewData.
                        m_GoodsDetail = JSON.parseObject(resultList.toString(),
                                GoodsDetail.class);
                        if (null != m_GoodsDetail) {
                            initViewData();
                        }

                    }
                } catch (JSONException e) {
                    // fastjson's JSONException is unchecked; catching it keeps a malformed reply
                    // from crashing the callback after the progress overlay is hidden.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the overlay is hidden and the pager, footer and favourite state are
                // left untouched.
                layout_progress.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels every request tagged TAG so none of their callbacks run after the screen is
        // paused. The detail load is issued again by the next onResume, but a cancelled favourite
        // or cart request is not resent.
        VolleyManager.newInstance().cancel(TAG);
    }
}
