/*
 * Runs a search results screen whose filters are chosen in a right-side drawer with three panels:
 * category, brand and car model. The current filters live in fields: keyword, category ID and
 * name, the selected brand list, and either one car item or one car-wide search. Each active
 * filter appears as a text chip in a horizontal strip and as yellow text on its tab label. Drawer
 * fragments and adapters report picks through the listener interfaces this class implements. Each
 * pick updates the fields, rebuilds the chips, closes the drawer and pushes the new filters to
 * whichever update listeners the fragments have registered. The car panel steps through three
 * panes by toggling their visibility.
 */
package com.lanvatra.b2b.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatra.b2b.R;
import com.lanvatra.b2b.adapter.DrawerAllCarsExListAdpater;
import com.lanvatra.b2b.adapter.DrawerTongyongExListAdpater;
import com.lanvatra.b2b.adapter.DrawerTypesAdapter;
import com.lanvatra.b2b.adapter.ExListAdpater;
import com.lanvatra.b2b.common.AppContext;
import com.lanvatra.b2b.fragment.DrawerAllCarsFragment;
import com.lanvatra.b2b.fragment.DrawerBrandFragment;
import com.lanvatra.b2b.fragment.DrawerCarsFragment;
import com.lanvatra.b2b.fragment.DrawerCarsHistoryFragment;
import com.lanvatra.b2b.fragment.DrawerCarsListDetailFragment;
import com.lanvatra.b2b.fragment.DrawerCarsListFragment;
import com.lanvatra.b2b.fragment.DrawerTypesFragment;
import com.lanvatra.b2b.fragment.DrawerYisunFragment;
import com.lanvatra.b2b.model.CarSearchAll;
import com.lanvatra.b2b.model.DrawerBrandItem;
import com.lanvatra.b2b.model.DrawerCars;
import com.lanvatra.b2b.model.DrawerTypesChild;
import com.lanvatra.b2b.model.DrawerTypesItem;
import com.lanvatra.b2b.model.ModelsItem;
import com.lanvatra.b2b.model.ServicelistItem;
import com.lanvatra.b2b.model.TongyongType;
import com.lanvatra.b2b.model.TongyongTypeChild;
import com.lanvatra.b2b.ui.HorizontalListView;
import com.lanvatra.b2b.ui.quickadapter.BaseAdapterHelper;
import com.lanvatra.b2b.ui.quickadapter.QuickAdapter;
import com.lanvatra.b2b.ui.swipebacklayout.SwipeBackActivity;
import com.lanvatra.b2b.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 搜索(结果)
 */
public class SearchResultActivity extends SwipeBackActivity implements View.OnClickListener,
        DrawerTypesFragment.OnTypesFragmentInteractionListener,
        ExListAdpater.OnExListGridInteractionListener,
        DrawerTongyongExListAdpater.OnDrawerTongyongInteractionListener,
        DrawerYisunFragment.OnDrawerYisunInteractionListener,
        DrawerAllCarsExListAdpater.OnDrawerAllCarsInteractionListener,
        DrawerTypesAdapter.OnDrawerTypesInteractionListener,
        DrawerBrandFragment.OnDrawerBrandFragmentSearchAllListener,
        DrawerBrandFragment.OnDrawerBrandFragmentSearchItemListener,
        DrawerTypesFragment.OnDrawerTypesGroupInteractionListener,DrawerAllCarsFragment.OnDrawerAllCarsFragmentChangeListener,
        DrawerCarsListFragment.OnDrawerCarsListFragmentChangeListener,
        DrawerCarsListDetailFragment.OnDrawerCarsListDetailChooseListener,
        DrawerCarsListFragment.OnDrawerCarsListFragmentBackListener,
        DrawerCarsListDetailFragment.OnDrawerCarsListDetailBackListener,
        DrawerCarsListDetailFragment.OnDrawerCarsListDetailSearchAllListener,
        DrawerCarsListFragment.OnDrawerCarsListFragmentSearchAllListener,
        DrawerCarsFragment.OnDrawerCarsFragmentSearchAllListener,DrawerCarsHistoryFragment.OnDrawerCarsHistoryChooseListener {
    //左上角Back按钮
    private Button btnBack;
    //搜索框类别
    private TextView textview_spinner;
    //搜索内容输入框
    private EditText edittext_searchresult;
    /**
     * Container for the chip strip; updateHListAdapter shows it only while m_HListDatas holds at
     * least one name, otherwise it is GONE.
     */
    private LinearLayout layout_selected;
    /**
     * Chip strip; tapping a chip clears the filter whose display name equals the chip text and
     * then notifies the listeners.
     */
    private HorizontalListView hscroll_selected;
    private DrawerLayout mDrawerLayout;
    private LinearLayout layout_right_drawer;//右侧抽屉
    /**
     * Tab labels: each shows the active filter's name in yellow, or its default label in black
     * when that filter is cleared.
     */
    private TextView text_types,text_pinpai,text_cars;
    /**
     * One drawer panel per tab; openOrCloseDrawer makes exactly one of the three visible each time
     * the drawer opens.
     */
    private LinearLayout layout_types,layout_brand,layout_cars;
    private ImageView img_header_cart;
    /**
     * The car panel's three panes (first page, list, detail); the car callbacks keep exactly one
     * of them VISIBLE at a time.
     */
    private View fragment_drawercars;
    private View fragment_drawercarslist;
    private View fragment_drawercarslistdetail;
    //----------------传递参数---------------------------------------------------


    private ArrayList<String> m_HListDatas = new ArrayList<>();
    /**
     * Created in initData; updateHListAdapter refills it from m_HListDatas after every change.
     */
    private QuickAdapter<String> m_HListviewAdapter;
    //搜索类型(分类[classSearch],品牌[BrandIdSearch],关键词[keywordSearch],OEM[oemSearch],车型[CarAllSearch/CarItemSearch])
    private String m_SearchType = "";
    /**
     * Read from the intent; only the value "vinSearch" is acted on, to show the VIN label and the
     * car's model name.
     */
    private String searchActyType = "";
    //搜索关键字(关键词/OEM编码，或分类ID/品牌ID)
    private String m_KeyWord = "";
    //搜索关键字名称(关键词/OEM编码，或分类名称/品牌名称)
    private String m_KeyName = "";

    /**
     * Passed straight through as "isconfirm" in getSearchParams; it is forced back to "0" when the
     * last chip is removed.
     */
    private String m_Isconfirm = "0";
    //分类ID
    private String m_TypeID;
    //分类名称
    private String m_TypeName;
    /**
     * Chip text of the current car filter, kept so a tapped chip or a new car pick can find and
     * remove the old car chip.
     */
    private String m_CarName;
    //品牌
    private String m_BrandName;
    /**
     * 品牌ID
     */
    private String m_BrandId;

    /**
     * Brands picked in the brand drawer. A new pick replaces the whole list, and a chip tap
     * removes entries. The same list object is handed to the listeners.
     */
    private ArrayList<DrawerBrandItem> m_SelectBrandList = new ArrayList<>();
    /**
     * Remembered when the first car pane reports a model, so the detail pane can later receive the
     * model together with the chosen DrawerCars.
     */
    private ModelsItem m_ModelsItem;
    /**
     * 是否全局搜索
     */
    private boolean m_IsGlobalSearch = true;

    /**
     * Car-wide filter. The drawer car callbacks set either this field or m_Car and null the other,
     * so at most one car filter is active after any of them.
     */
    private CarSearchAll m_CarSearchAll;
    private ServicelistItem m_Car;
    //----------------传递参数---------------------------------------------------
    //----------------回调接口---------------------------------------------------
    private OnGoodsListFragmentUpdateListener m_OnGoodsListFragmentUpdateListener;
    /**
     * These are set by fragments through the public setters and stay null until then. Every call
     * site checks for null, so a change made before registration is not delivered.
     */
    private OnDrawerTypesFragmentUpdateListener m_OnDrawerTypesFragmentUpdateListener;
    private OnDrawerBrandFragmentUpdateListener m_OnDrawerBrandFragmentUpdateListener;
    private OnDrawerCarsListFragmentUpdateListener m_OnDrawerCarsListFragmentUpdateListener;
    private OnDrawerCarsListDetailFragmentUpdateListener m_OnDrawerCarsListDetailFragmentUpdateListener;
    //----------------回调接口---------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);

        // initData must run first: initView reads the intent-derived fields and binds
        // m_HListviewAdapter, which initData creates.
        initData();
        initView();

    }

    /**
     * Comes from the "isGlobalSearch" extra, defaulting to true; when false, chip taps skip
     * notifying the types drawer.
     */
    public boolean isGlobalSearch()
    {
        return m_IsGlobalSearch;
    }

    /**
     * Builds a fresh map from the current fields on each call. Values can be null: typeId and
     * brandId before any pick, and carItem or carSearchAll when no car filter is set. The brand
     * drawer's list is not included, only m_BrandId. Example: entering with searchType
     * "classSearch" and keyWord "12" yields typeId "12" and keyWord "".
     */
    public HashMap<String, Object> getSearchParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("searchType", m_SearchType);
        params.put("isconfirm", m_Isconfirm);
        params.put("keyWord", m_KeyWord);
        params.put("typeId", m_TypeID);
        params.put("brandId", m_BrandId);
        //传递车型参数
        params.put("carItem",m_Car);
        params.put("carSearchAll",m_CarSearchAll);
        return params;
    }

    /**
     * Sets defaults first, then overwrites them with the intent extras.
     */
    private void initData() {
        //初始化
        m_IsGlobalSearch = true;
        m_SearchType = "keywordSearch";
        searchActyType = "";
        m_KeyWord = "";
        m_KeyName = "";
        m_Isconfirm = "0";
        m_CarSearchAll = null;
        m_Car = null;
        //清空
        m_HListDatas.clear();
        //从Intent读取参数
        m_IsGlobalSearch = getIntent().getBooleanExtra("isGlobalSearch",true);
        // getStringExtra returns null for an absent extra, so these fields can end up null despite
        // the defaults above. The later "literal".equals(...) checks simply evaluate false for
        // null.
        m_SearchType = getIntent().getStringExtra("searchType");
        searchActyType = getIntent().getStringExtra("searchActyType");
        m_KeyWord = getIntent().getStringExtra("keyWord");
        m_KeyName = getIntent().getStringExtra("keyName");
        m_Isconfirm = getIntent().getStringExtra("isconfirm");
        // getSerializableExtra returns null when the extra is absent, leaving no car filter.
        m_CarSearchAll = (CarSearchAll)getIntent().getSerializableExtra("carSearchAll");
        m_Car = (ServicelistItem)getIntent().getSerializableExtra("carItem");
        // Each chip string is drawn into the textview of layout_hlvitem_textview.
        m_HListviewAdapter = new QuickAdapter<String>(this, R.layout.layout_hlvitem_textview) {
            @Override
            protected void convert(BaseAdapterHelper helper, String item) {
                helper.setText(R.id.textview, item);
            }
        };

    }

    //更新HListView
    private void updateHListAdapter() {
        // The list is copied into the adapter by clear and addAll. layout_selected is touched
        // here, so this must not run before initView has found it.
        if (m_HListviewAdapter != null) {
            m_HListviewAdapter.clear();
            m_HListviewAdapter.addAll(m_HListDatas);
            m_HListviewAdapter.notifyDataSetChanged();

            if (m_HListDatas != null && m_HListDatas.size() > 0) {
                layout_selected.setVisibility(View.VISIBLE);
            } else {
                layout_selected.setVisibility(View.GONE);
            }
        }
    }

    private void initView() {
        // Finds views and wires clicks, then turns the intent's search type into an initial
        // filter, chip and label.
        btnBack = (Button) findViewById(R.id.btnBack);
        textview_spinner = (TextView) findViewById(R.id.textview_spinner);
        edittext_searchresult = (EditText) findViewById(R.id.edittext_searchresult);
        btnBack.setOnClickListener(this);
        textview_spinner.setOnClickListener(this);
        edittext_searchresult.setOnClickListener(this);


        //已经选择的分类和筛选的品牌项目
        layout_selected = (LinearLayout) findViewById(R.id.layout_selected);
        hscroll_selected = (HorizontalListView) findViewById(R.id.hscroll_selected);
        mDrawerLayout = (DrawerLayout)findViewById(R.id.layout_drawer);
        text_types = (TextView)findViewById(R.id.text_types);
        text_pinpai = (TextView)findViewById(R.id.text_pinpai);
        text_cars = (TextView)findViewById(R.id.text_cars);
        layout_right_drawer = (LinearLayout)findViewById(R.id.layout_right_drawer);
        img_header_cart = (ImageView)findViewById(R.id.img_header_cart);


        // Fresh match_parent params with a top margin of the status bar height, so the drawer
        // content starts below the status bar. These new params carry no gravity, which is why
        // setMenuListViewGravity must run after this line.
        DrawerLayout.LayoutParams lp = new DrawerLayout.LayoutParams(DrawerLayout.LayoutParams.MATCH_PARENT,DrawerLayout.LayoutParams.MATCH_PARENT);
        lp.setMargins(0,DeviceUtil.getStatusBarHeight(this),0,0);
        layout_right_drawer.setLayoutParams(lp);


        layout_types = (LinearLayout)findViewById(R.id.layout_types);
        layout_brand = (LinearLayout)findViewById(R.id.layout_brand);
        layout_cars = (LinearLayout)findViewById(R.id.layout_cars);
        // The three car panes are looked up inside layout_cars, not the whole activity.
        fragment_drawercars = layout_cars.findViewById(R.id.fragment_drawercars);
        fragment_drawercarslist = layout_cars.findViewById(R.id.fragment_drawercarslist);
        fragment_drawercarslistdetail = layout_cars.findViewById(R.id.fragment_drawercarslistdetail);
        setMenuListViewGravity();


        text_types.setOnClickListener(this);
        text_pinpai.setOnClickListener(this);
        text_cars.setOnClickListener(this);
        img_header_cart.setOnClickListener(this);


        // For a keyword or OEM entry, the chip and search box show keyName when present, otherwise
        // keyWord.
        if ("keywordSearch".equals(m_SearchType)
                || "oemSearch".equals(m_SearchType)) {
            //添加搜索结果
            if (!TextUtils.isEmpty(m_KeyName)) {
                m_HListDatas.add(m_KeyName);
                edittext_searchresult.setText(m_KeyName);
            } else if (!TextUtils.isEmpty(m_KeyWord)) {
                m_HListDatas.add(m_KeyWord);
                edittext_searchresult.setText(m_KeyWord);
            }
            if("keywordSearch".equals(m_SearchType))
            {
                textview_spinner.setText("关键词");
            }else if("oemSearch".equals(m_SearchType))
            {
                textview_spinner.setText("OEM");
            }
        }
        // For a VIN entry with a car item, the search box shows that car's model name instead of
        // the typed text.
        if ("vinSearch".equals(searchActyType)) {
            if (m_Car != null) {
                textview_spinner.setText("VIN");
                //显示车型名称
                edittext_searchresult.setText(m_Car.getModelName());
            }
        }
//------------------------------------TYPES----------------------------------------------------------
        if ("classSearch".equals(m_SearchType)) {
            //从分类进入
            m_TypeID = m_KeyWord;
            // In a class search, keyWord carries the category ID and keyName its name. For
            // example, keyWord "12" and keyName "Filters" give m_TypeID "12" and a "Filters" chip.
            m_TypeName = m_KeyName;
            text_types.setText(m_TypeName);
            text_types.setTextColor(getResources().getColor(R.color.text_color_yellow));
            if (!m_HListDatas.contains(m_TypeName))
            {
                m_HListDatas.add(m_TypeName);
            }
            // The category ID has moved to m_TypeID. Clearing the keyword stops getSearchParams from
            // also sending the ID as "keyWord".
            m_KeyWord = "";
        }
        //------------------------------------PINPAI----------------------------------------------------------
        if ("BrandIdSearch".equals(m_SearchType)) {
            //从品牌进入
            m_BrandId = m_KeyWord;
            // Same pattern for a brand entry: the ID moves to m_BrandId and the keyword is cleared
            // below, so the brand ID is not also sent as "keyWord".
            m_BrandName = m_KeyName;
            text_pinpai.setText(m_BrandName);
            text_pinpai.setTextColor(getResources().getColor(R.color.text_color_yellow));
            if (!m_HListDatas.contains(m_BrandName))
            {
                m_HListDatas.add(m_BrandName);
            }
            m_KeyWord = "";
        }
        //------------------------------------CARS----------------------------------------------------------
        if ("CarAllSearch".equals(m_SearchType)) {
            // The chip for a car-wide entry uses carAllName alone, while car-wide picks made in
            // the drawer append year and capa to the name.
            if(m_CarSearchAll != null) {
                m_CarName = m_CarSearchAll.carAllName;
                text_cars.setText(m_CarName);
                text_cars.setTextColor(getResources().getColor(R.color.text_color_yellow));
                if (!m_HListDatas.contains(m_CarName)) {
                    m_HListDatas.add(m_CarName);
                }
                m_KeyWord = "";
            }
        }
        // A single-car entry uses the car's model name as chip and label text.
        if("CarItemSearch".equals(m_SearchType))
        {
            if(m_Car != null) {
                m_CarName = m_Car.getModelName();
                text_cars.setText(m_CarName);
                text_cars.setTextColor(getResources().getColor(R.color.text_color_yellow));
                if (!m_HListDatas.contains(m_CarName)) {
                    m_HListDatas.add(m_CarName);
                }
                m_KeyWord = "";
            }
        }
        updateHListAdapter();
        // The strip gets its adapter and tap listener even with no chip yet, so chips picked later
        // in the drawer show and can be removed.
        if (m_HListDatas != null) {
            // The strip's visibility is set here as well as in updateHListAdapter; the adapter is
            // attached only once, here.
            layout_selected.setVisibility(m_HListDatas.size() > 0 ? View.VISIBLE : View.GONE);
            hscroll_selected.setAdapter(m_HListviewAdapter);
            hscroll_selected.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // The tapped text is compared with each filter name in turn, and every match
                    // is cleared. A chip whose text equals more than one name therefore clears all
                    // of those filters.
                    String itemName = (String) adapterView.getItemAtPosition(position);
                    // A keyword chip clears m_KeyWord and the search box; m_KeyName is left as it
                    // was.
                    if (!TextUtils.isEmpty(m_KeyName) && m_KeyName.equals(itemName)) {
                        //当点击item
                        m_KeyWord = "";
                        edittext_searchresult.setText("");
                    }
                    if (!TextUtils.isEmpty(m_TypeName) && m_TypeName.equals(itemName)) {
                        //当点击item
                        m_TypeID = "";
                        m_TypeName = "";
                        text_types.setText("分类");
                        text_types.setTextColor(getResources().getColor(R.color.text_color_black));
                    }
                    // Removing the car chip clears both car objects, so no car filter remains in
                    // later requests.
                    if(!TextUtils.isEmpty(m_CarName) && (m_CarName.equals(itemName))){
                        //点击车型item的时候，清空车型数据
                        m_CarName = "";
                        m_Car = null;
                        m_CarSearchAll = null;
                        text_cars.setText("车型");
                        text_cars.setTextColor(getResources().getColor(R.color.text_color_black));
                    }
                    if (!TextUtils.isEmpty(m_BrandName) && m_BrandName.equals(itemName)) {
                        //当点击item
                        m_BrandId = "";
                        m_BrandName = "";
                        text_pinpai.setText("品牌");
                        text_pinpai.setTextColor(getResources().getColor(R.color.text_color_black));
                    }
                    //判断是不是品牌中的项目，是则从已选品牌中删除
                    if (m_SelectBrandList != null) {
                        for (int y = 0; y < m_SelectBrandList.size(); y++) {
                            DrawerBrandItem item = m_SelectBrandList.get(y);
                            String brandName = item.getBrandName();
                            if (itemName.equals(brandName)) {
                                m_SelectBrandList.remove(y);
                            }
                        }
                        //当点击item全部删掉，那么要重新初始化text_pinpai
                        if (m_SelectBrandList.size() == 0) {
                            text_pinpai.setText("品牌");
                            text_pinpai.setTextColor(Color.BLACK);
                        } else {
                            //当点击item未全部删除，那么部分删除显示
                            StringBuffer sb = new StringBuffer();
                            for (int y = 0; y < m_SelectBrandList.size(); y++) {
                                DrawerBrandItem item = m_SelectBrandList.get(y);
                                String brandName = item.getBrandName();
                                if (y != m_SelectBrandList.size() - 1) {
                                    sb.append(brandName + ",");
                                } else {
                                    sb.append(brandName);
                                }
                            }
                            text_pinpai.setText(sb.toString());
                            text_pinpai.setTextColor(getResources().getColor(R.color.text_color_yellow));
                        }
                    }
                    // The chip is removed after its state is cleared; remove drops the first equal
                    // string only.
                    m_HListDatas.remove(itemName);
                    updateHListAdapter();
                    // Once the last chip is gone, the search falls back to "allSearch" with no
                    // keyword or category, and "isconfirm" returns to "0". This keeps getSearchParams
                    // from sending filters the user can no longer see.
                    if(m_HListDatas.size() == 0)
                    {
                        layout_selected.setVisibility(View.GONE);
                        m_KeyWord = "";
                        m_TypeID = "";
                        m_SearchType = "allSearch";
                        m_Isconfirm = "0";
                        if(m_SelectBrandList!=null)
                        {
                            m_SelectBrandList.clear();
                        }
                    }

                    // The goods list always gets the new filters. The types drawer gets them only
                    // in global search, and the brand drawer always.
                    if(m_OnGoodsListFragmentUpdateListener!=null)
                    {
                        m_OnGoodsListFragmentUpdateListener.onGoodsListFragmentUpdateListener(m_TypeID,m_SelectBrandList,m_Car,m_CarSearchAll);
                    }

                    if(m_IsGlobalSearch)
                    {
                        if(m_OnDrawerTypesFragmentUpdateListener!=null)
                        {
                            m_OnDrawerTypesFragmentUpdateListener.onDrawerTypesFragmentUpdateListener(m_SelectBrandList,m_Car,m_CarSearchAll);
                        }
                    }
                    if(m_OnDrawerBrandFragmentUpdateListener!=null)
                    {
                        m_OnDrawerBrandFragmentUpdateListener.onDrawerBrandFragmentUpdateListener(m_TypeID,m_Car,m_CarSearchAll);
                    }
                }
            });//设置监听
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing SearchActivity forward and closes the activities
     * above it; finish() also closes this one.
     */
    private void backToSearchActivity() {
        Intent searchIntent = new Intent(this, SearchActivity.class);
        //清理栈中SearchActivity之上的所有Activity
        searchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(searchIntent);
        //最后一定要记得finish()
        finish();
    }

    @Override
    public void onClick(View view) {
        // Tapping the type label or the search box leaves this screen for SearchActivity instead
        // of editing the query here.
        switch (view.getId()) {
            case R.id.btnBack:
                Intent backIntent = new Intent(this, MainActivity.class);
                backIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(backIntent);
                //最后一定要记得finish()
                finish();
                break;
            case R.id.textview_spinner:
                backToSearchActivity();
                break;
            case R.id.edittext_searchresult:
                backToSearchActivity();
                break;
            case R.id.img_header_cart:
                //跳转到购物车
                AppContext.isShowCart = true;
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("isToCart", true);
                startActivity(intent);
                //最后一定要记得finish()
                finish();
                break;
            case R.id.text_types:
                // Indexes 0, 1 and 2 choose the types, brand and car panels in openOrCloseDrawer.
                openOrCloseDrawer(0);
                break;
            case R.id.text_pinpai:
                openOrCloseDrawer(1);
                break;
            case R.id.text_cars:
                openOrCloseDrawer(2);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is handled; held-key repeats fall through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            //返回键回到MainActivity
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            //最后一定要记得finish()
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Toggles the drawer. The index matters only when opening: 0 selects types, 1 selects brand,
     * and any other value selects cars. Opening the car panel always resets it to its first pane.
     */
    private void openOrCloseDrawer(int index)
    {
        if(mDrawerLayout.isDrawerOpen(layout_right_drawer)){
            mDrawerLayout.closeDrawer(layout_right_drawer);
        }else{
            mDrawerLayout.openDrawer(layout_right_drawer);
            if(index == 0)
            {
                layout_types.setVisibility(View.VISIBLE);
                layout_brand.setVisibility(View.GONE);
                layout_cars.setVisibility(View.GONE);
            }else if(1 == index)
            {
                layout_types.setVisibility(View.GONE);
                layout_brand.setVisibility(View.VISIBLE);
                layout_cars.setVisibility(View.GONE);
            }else
            {
                layout_types.setVisibility(View.GONE);
                layout_brand.setVisibility(View.GONE);
                layout_cars.setVisibility(View.VISIBLE);
                fragment_drawercars.setVisibility(View.VISIBLE);
                fragment_drawercarslist.setVisibility(View.GONE);
                fragment_drawercarslistdetail.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Gravity END makes DrawerLayout treat this view as the right-hand drawer.
     */
    private void  setMenuListViewGravity(){
        DrawerLayout.LayoutParams params=(DrawerLayout.LayoutParams) layout_right_drawer.getLayoutParams();
        params.gravity= Gravity.END;
        layout_right_drawer.setLayoutParams(params);
    }

    /**
     * Clears the category and removes its chip. It notifies the goods list and brand drawer, not
     * the types drawer, which raised this callback.
     */
    @Override
    public void onTypesFragmentInteraction() {
        if(mDrawerLayout.isDrawerOpen(layout_right_drawer)){
            mDrawerLayout.closeDrawer(layout_right_drawer);
        }
        // Choosing "不限" removes the category chip and clears the category. If a keyword is still
        // searched for, its chip is put back.
        if (!TextUtils.isEmpty(m_TypeName)) {
            //当点击"不限"的时候先删除已经存在的分类
            m_HListDatas.remove(m_TypeName);
            text_types.setText(m_KeyName);
            text_types.setTextColor(getResources().getColor(R.color.text_color_yellow));
        }
        //清空分类
        m_TypeID = "";
        m_TypeName = "";
        //KeyName[也许为OEM编码，也许为关键词]
        if(!TextUtils.isEmpty(m_KeyName) && !TextUtils.isEmpty(m_KeyWord))
        {
            if (!m_HListDatas.contains(m_KeyName)) {
                m_HListDatas.add(m_KeyName);
            }
        }
        updateHListAdapter();

        if(m_OnGoodsListFragmentUpdateListener!=null)
        {
            m_OnGoodsListFragmentUpdateListener.onGoodsListFragmentUpdateListener(m_TypeID,m_SelectBrandList,m_Car,m_CarSearchAll);
        }
        if(m_OnDrawerBrandFragmentUpdateListener!=null)
        {
            m_OnDrawerBrandFragmentUpdateListener.onDrawerBrandFragmentUpdateListener(m_TypeID,m_Car,m_CarSearchAll);
        }
    }

    /**
     * Clears every brand, both the one brought by the entry intent and all drawer picks, along
     * with their chips. It notifies the goods list and the types drawer.
     */
    @Override
    public void onDrawerBrandFragmentSearchAllListener() {
        if(mDrawerLayout.isDrawerOpen(layout_right_drawer)){
            mDrawerLayout.closeDrawer(layout_right_drawer);
        }
        // The brand that came with the entry intent is dropped with the brands picked in the
        // drawer.
        if (!TextUtils.isEmpty(m_BrandName)) {
            m_HListDatas.remove(m_BrandName);
            m_BrandId = "";
            m_BrandName = "";
        }
        if (m_SelectBrandList != null) {
            for (int i = 0; i < m_SelectBrandList.size(); i++) {
                DrawerBrandItem item = m_SelectBrandList.get(i);
                String brandName = item.getBrandName();
                if (m_HListDatas.contains(brandName)) {
                    m_HListDatas.remove(brandName);
                }
            }
            //清空品牌列表
            m_SelectBrandList.clear();
        }
        text_pinpai.setText("品牌");
        text_pinpai.setTextColor(getResources().getColor(R.color.text_color_black));
        updateHListAdapter();

        if(m_OnGoodsListFragmentUpdateListener!=null)
        {
            m_OnGoodsListFragmentUpdateListener.onGoodsListFragmentUpdateListener(m_TypeID,m_SelectBrandList,m_Car,m_CarSearchAll);
        }

        if(m_OnDrawerTypesFragmentUpdateListener!=null)
        {
            m_OnDrawerTypesFragmentUpdateListener.onDrawerTypesFragmentUpdateListener(m_SelectBrandList,m_Car,m_CarSearchAll);
        }
    }

    /**
     * Only closes the drawer; no filter state changes here.
     */
    @Override
    public void onExListGridInteraction(String name) {
        if(mDrawerLayout.isDrawerOpen(layout_right_drawer)){
            mDrawerLayout.closeDrawer(layout_right_drawer);
        }
    }

    /**
     * Category pick. The previous category chip is removed before the new one is added, so at most
     * one category chip exists after the call. The goods list and brand drawer are then notified.
     */
    @Override
    public void onDrawerTongyongInteractionListener(TongyongTypeChild child) {
        layout_selected.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(m_TypeName)) {
            //如果上次存在分类，那么就应该删除，再更新..
            m_HListDatas.remove(m_TypeName);
        }
        // The value from getGcIdpath becomes the category filter sent to the listeners and by
        // getSearchParams as "typeId".
        m_TypeID = child.getGcIdpath();
        m_TypeName = child.getName();
        text_types.setText(m_TypeName);
        text_types.setTextColor(getResources().getColor(R.color.text_color_yellow));
        if (!m_HListDatas.contains(m_TypeName))
        {
            m_HListDatas.add(m_TypeName);
        }
        updateHListAdapter();
        mDrawerLayout.closeDrawer(layout_right_drawer);

        if(m_OnGoodsListFragmentUpdateListener!=null)
        {
            m_OnGoodsListFragmentUpdateListener.onGoodsListFragmentUpdateListener(m_TypeID,m_SelectBrandList,m_Car,m_CarSearchAll);
        }

        if(m_OnDrawerBrandFragmentUpdateListener!=null)
        {
            m_OnDrawerBrandFragmentUpdateListener.onDrawerBrandFragmentUpdateListener(m_TypeID,m_Car,m_CarSearchAll);
        }
    }

    /**
     * Same replace-category pattern as the pick above, for a TongyongType item.
     */
    @Override
    public void onDrawerYisunInteractionListener(TongyongType child) {
        layout_selected.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(m_TypeName)) {
            //如果上次存在分类，那么就应该删除，再更新..
            m_HListDatas.remove(m_TypeName);
        }
        m_TypeID = child.getGcIdpath();
        m_TypeName = child.getName();
        text_types.setText(m_TypeName);
        text_types.setTextColor(getResources().getColor(R.color.text_color_yellow));
        if (!m_HListDatas.contains(m_TypeName))
        {
            m_HListDatas.add(m_TypeName);
        }
        updateHListAdapter();
        mDrawerLayout.closeDrawer(layout_right_drawer);

        if(m_OnGoodsListFragmentUpdateListener!=null)
        {
            m_OnGoodsListFragmentUpdateListener.onGoodsListFragmentUpdateListener(m_TypeID,m_SelectBrandList,m_Car,m_CarSearchAll);
        }

        if(m_OnDrawerBrandFragmentUpdateListener!=null)
        {
            m_OnDrawerBrandFragmentUpdateListener.onDrawerBrandFragmentUpdateListener(m_TypeID,m_Car,m_CarSearchAll);
        }
    }

    /**
     * Same replace-category pattern again, here for a pick from the all-cars adapter.
     */
    @Override
    public void onDrawerAllCarsInteractionListener(TongyongTypeChild child) {
        layout_selected.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(m_TypeName)) {
            //如果上次存在分类，那么就应该删除，再更新..
            m_HListDatas.remove(m_TypeName);
        }
        m_TypeID = child.getGcIdpath();
        m_TypeName = child.getName();
        text_types.setText(m_TypeName);
        text_types.setTextColor(getResources().getColor(R.color.text_color_yellow));
        if (!m_HListDatas.contains(m_TypeName))
        {
            m_HListDatas.add(m_TypeName);
        }
        updateHListAdapter();
        mDrawerLayout.closeDrawer(layout_right_drawer);

        if(m_OnGoodsListFragmentUpdateListener!=null)
        {
            m_OnGoodsListFragmentUpdateListener.onGoodsListFragmentUpdateListener(m_TypeID,m_SelectBrandList,m_Car,m_CarSearchAll);
        }

        if(m_OnDrawerBrandFragmentUpdateListener!=null)
        {
            m_OnDrawerBrandFragmentUpdateListener.onDrawerBrandFragmentUpdateListener(m_TypeID,m_Car,m_CarSearchAll);
        }
    }

    /**
     * Replaces the brand filter with the given list. The entry brand and all earlier picked brands
     * are removed from the chips first, then each new brand gets a chip.
     */
    @Override
    public void onDrawerBrandFragmentSearchItemListener(ArrayList<DrawerBrandItem> list) {
        if (!TextUtils.isEmpty(m_BrandName)) {
            if (m_HListDatas.contains(m_BrandName)) {
                //删除进入时带来的品牌
                m_HListDatas.remove(m_BrandName);
                m_BrandId = "";
                m_BrandName = "";
            }
        }
        if (m_SelectBrandList != null) {
            for (int i = 0; i < m_SelectBrandList.size(); i++) {
                DrawerBrandItem item = m_SelectBrandList.get(i);
                String brandName = item.getBrandName();
                if (m_HListDatas.contains(brandName)) {
                    m_HListDatas.remove(brandName);
                }
            }
            //清空之前选中的品牌
            m_SelectBrandList.clear();
        }
        // When a list already exists, the picked items are copied into it; the caller's list
        // object is kept only when the field is null.
        if (m_SelectBrandList != null) {
            m_SelectBrandList.addAll(list);
        } else {
            m_SelectBrandList = list;
        }
        // Builds the comma-joined label while adding chips; for example, [A, B] gives "A,B" and
        // chips A and B. An empty list resets the label to the default black "品牌".
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < m_SelectBrandList.size(); i++) {
            DrawerBrandItem item = m_SelectBrandList.get(i);
            String brandName = item.getBrandName();
            if (i != m_SelectBrandList.size() - 1) {
                sb.append(brandName + ",");
            } else {
                sb.append(brandName);
            }
            if (!m_HListDatas.contains(brandName))
            {
                m_HListDatas.add(brandName);
            }
        }
        if (!TextUtils.isEmpty(sb.toString())) {
            text_pinpai.setText(sb.toString());
            text_pinpai.setTextColor(getResources().getColor(R.color.text_color_yellow));
        } else {
            text_pinpai.setText("品牌");
            text_pinpai.setTextColor(getResources().getColor(R.color.text_color_black));
        }

        updateHListAdapter();
        mDrawerLayout.closeDrawer(layout_right_drawer);

        if(m_OnGoodsListFragmentUpdateListener!=null)
        {
            m_OnGoodsListFragmentUpdateListener.onGoodsListFragmentUpdateListener(m_TypeID,m_SelectBrandList,m_Car,m_CarSearchAll);
        }

        if(m_OnDrawerTypesFragmentUpdateListener!=null)
        {
            m_OnDrawerTypesFragmentUpdateListener.onDrawerTypesFragmentUpdateListener(m_SelectBrandList,m_Car,m_CarSearchAll);
        }
    }

    /**
     * Category pick from a types child; the name comes from getGcName rather than getName.
     */
    @Override
    public void onDrawerTypesInteractionListener(DrawerTypesChild child) {
        layout_selected.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(m_TypeName)) {
            //如果上次存在分类，那么就应该删除，再更新..
            m_HListDatas.remove(m_TypeName);
        }
        m_TypeID = child.getGcIdpath();
        m_TypeName = child.getGcName();
        text_types.setText(m_TypeName);
        text_types.setTextColor(getResources().getColor(R.color.text_color_yellow));
        if (!m_HListDatas.contains(m_TypeName))
        {
            m_HListDatas.add(m_TypeName);
        }
        updateHListAdapter();
        mDrawerLayout.closeDrawer(layout_right_drawer);

        if(m_OnGoodsListFragmentUpdateListener!=null)
        {
            m_OnGoodsListFragmentUpdateListener.onGoodsListFragmentUpdateListener(m_TypeID,m_SelectBrandList,m_Car,m_CarSearchAll);
        }

        if(m_OnDrawerBrandFragmentUpdateListener!=null)
        {
            m_OnDrawerBrandFragmentUpdateListener.onDrawerBrandFragmentUpdateListener(m_TypeID,m_Car,m_CarSearchAll);
        }
    }

    /**
     * Category pick of a whole group, handled the same way as a child pick.
     */
    @Override
    public void onDrawerTypesGroupInteractionListener(DrawerTypesItem item) {
        layout_selected.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(m_TypeName)) {
            //如果上次存在分类，那么就应该删除，再更新..
            m_HListDatas.remove(m_TypeName);
        }
        m_TypeID = item.getGcIdpath();
        m_TypeName = item.getGcName();
        text_types.setText(m_TypeName);
        text_types.setTextColor(getResources().getColor(R.color.text_color_yellow));
        if (!m_HListDatas.contains(m_TypeName))
        {
            m_HListDatas.add(m_TypeName);
        }
        updateHListAdapter();
        mDrawerLayout.closeDrawer(layout_right_drawer);

        if(m_OnGoodsListFragmentUpdateListener!=null)
        {
            m_OnGoodsListFragmentUpdateListener.onGoodsListFragmentUpdateListener(m_TypeID,m_SelectBrandList,m_Car,m_CarSearchAll);
        }

        if(m_OnDrawerBrandFragmentUpdateListener!=null)
        {
            m_OnDrawerBrandFragmentUpdateListener.onDrawerBrandFragmentUpdateListener(m_TypeID,m_Car,m_CarSearchAll);
        }
    }

    @Override
    public void onDrawerCarsListDetailChooseListener(ServicelistItem car)
    {   //如果选择车型列表详情中的车型
        // A specific car replaces any car-wide filter, so m_CarSearchAll is nulled before m_Car is
        // set.
        m_CarSearchAll = null;
        if (!TextUtils.isEmpty(m_CarName)) {
            //如果上次存在车型，那么就应该删除，再更新..
            m_HListDatas.remove(m_CarName);
        }
        m_Car = car;
        m_CarName = m_Car.getModelName();
        text_cars.setText(m_CarName);
        text_cars.setTextColor(getResources().getColor(R.color.text_color_yellow));
        if (!m_HListDatas.contains(m_CarName))
        {
            m_HListDatas.add(m_CarName);
        }
        updateHListAdapter();
        mDrawerLayout.closeDrawer(layout_right_drawer);

        if(m_OnGoodsListFragmentUpdateListener!=null)
        {
            m_OnGoodsListFragmentUpdateListener.onGoodsListFragmentUpdateListener(m_TypeID,m_SelectBrandList,m_Car,m_CarSearchAll);
        }

        if(m_OnDrawerBrandFragmentUpdateListener!=null)
        {
            m_OnDrawerBrandFragmentUpdateListener.onDrawerBrandFragmentUpdateListener(m_TypeID,m_Car,m_CarSearchAll);
        }
    }

    /**
     * A car picked from history follows the same path as a pick from the detail list.
     */
    @Override
    public void onDrawerCarsHistoryChooseListener(ServicelistItem car) {
        //如果点击车辆历史记录
        m_CarSearchAll = null;
        if (!TextUtils.isEmpty(m_CarName)) {
            //如果上次存在车型，那么就应该删除，再更新..
            m_HListDatas.remove(m_CarName);
        }
        m_Car = car;
        m_CarName = m_Car.getModelName();
        text_cars.setText(m_CarName);
        text_cars.setTextColor(getResources().getColor(R.color.text_color_yellow));
        if (!m_HListDatas.contains(m_CarName))
        {
            m_HListDatas.add(m_CarName);
        }
        updateHListAdapter();
        mDrawerLayout.closeDrawer(layout_right_drawer);

        if(m_OnGoodsListFragmentUpdateListener!=null)
        {
            m_OnGoodsListFragmentUpdateListener.onGoodsListFragmentUpdateListener(m_TypeID,m_SelectBrandList,m_Car,m_CarSearchAll);
        }

        if(m_OnDrawerBrandFragmentUpdateListener!=null)
        {
            m_OnDrawerBrandFragmentUpdateListener.onDrawerBrandFragmentUpdateListener(m_TypeID,m_Car,m_CarSearchAll);
        }
    }

    /**
     * Clears both car fields, the car name and the car chip, leaving no car filter.
     */
    @Override
    public void onDrawerCarsFragmentSearchAllListener() {
        m_Car = null;
        m_CarSearchAll = null;
        if (!TextUtils.isEmpty(m_CarName)) {
            m_HListDatas.remove(m_CarName);
        }
        m_CarName = "";
        text_cars.setText("车型");
        text_cars.setTextColor(getResources().getColor(R.color.text_color_black));
        updateHListAdapter();
        mDrawerLayout.closeDrawer(layout_right_drawer);

        if(m_OnGoodsListFragmentUpdateListener!=null)
        {
            m_OnGoodsListFragmentUpdateListener.onGoodsListFragmentUpdateListener(m_TypeID,m_SelectBrandList,m_Car,m_CarSearchAll);
        }

        if(m_OnDrawerBrandFragmentUpdateListener!=null)
        {
            m_OnDrawerBrandFragmentUpdateListener.onDrawerBrandFragmentUpdateListener(m_TypeID,m_Car,m_CarSearchAll);
        }
    }

    @Override
    public void onDrawerCarsListFragmentSearchAllListener(CarSearchAll carSearchAll) {
        m_CarSearchAll = carSearchAll;
        if (!TextUtils.isEmpty(m_CarName)) {
            //如果上次存在车型，那么就应该删除，再更新..
            m_HListDatas.remove(m_CarName);
        }
        m_Car = null;
        // The three parts are joined with no separator; for example, carAllName "X", year "2015"
        // and capa "1.6" give "X20151.6". This differs from the entry-time chip text, which uses
        // carAllName alone.
        m_CarName = carSearchAll.carAllName + carSearchAll.year+carSearchAll.capa;
        text_cars.setText(m_CarName);
        text_cars.setTextColor(getResources().getColor(R.color.text_color_yellow));
        if (!m_HListDatas.contains(m_CarName))
        {
            m_HListDatas.add(m_CarName);
        }
        updateHListAdapter();
        mDrawerLayout.closeDrawer(layout_right_drawer);

        if(m_OnGoodsListFragmentUpdateListener!=null)
        {
            m_OnGoodsListFragmentUpdateListener.onGoodsListFragmentUpdateListener(m_TypeID,m_SelectBrandList,m_Car,m_CarSearchAll);
        }

        if(m_OnDrawerBrandFragmentUpdateListener!=null)
        {
            m_OnDrawerBrandFragmentUpdateListener.onDrawerBrandFragmentUpdateListener(m_TypeID,m_Car,m_CarSearchAll);
        }
    }

    /**
     * Same as the list pane's car-wide pick, but raised from the detail pane.
     */
    @Override
    public void onDrawerCarsListDetailSearchAllListener(CarSearchAll carSearchAll) {
        //如果有车型搜索项目
        m_CarSearchAll = carSearchAll;
        if (!TextUtils.isEmpty(m_CarName)) {
            //如果上次存在车型，那么就应该删除，再更新..
            m_HListDatas.remove(m_CarName);
        }
        m_Car = null;
        m_CarName = carSearchAll.carAllName + carSearchAll.year+carSearchAll.capa;
        text_cars.setText(m_CarName);
        text_cars.setTextColor(getResources().getColor(R.color.text_color_yellow));
        if (!m_HListDatas.contains(m_CarName))
        {
            m_HListDatas.add(m_CarName);
        }
        updateHListAdapter();
        mDrawerLayout.closeDrawer(layout_right_drawer);

        if(m_OnGoodsListFragmentUpdateListener!=null)
        {
            m_OnGoodsListFragmentUpdateListener.onGoodsListFragmentUpdateListener(m_TypeID,m_SelectBrandList,m_Car,m_CarSearchAll);
        }

        if(m_OnDrawerBrandFragmentUpdateListener!=null)
        {
            m_OnDrawerBrandFragmentUpdateListener.onDrawerBrandFragmentUpdateListener(m_TypeID,m_Car,m_CarSearchAll);
        }
    }

    /**
     * Each setter holds a single listener; calling it again replaces the previous one.
     */
    public void setOnDrawerTypesFragmentUpdateListener(OnDrawerTypesFragmentUpdateListener listener) {
        m_OnDrawerTypesFragmentUpdateListener = listener;
    }
    public void setOnDrawerBrandFragmentUpdateListener(OnDrawerBrandFragmentUpdateListener listener) {
        m_OnDrawerBrandFragmentUpdateListener = listener;
    }
    public void setOnGoodsListFragmentUpdateListener(OnGoodsListFragmentUpdateListener listener) {
        m_OnGoodsListFragmentUpdateListener = listener;
    }

    /**
     * Drawer车型
     *
     * @param item
     */
    @Override
    public void onDrawerAllCarsFragmentChangeListener(ModelsItem item) {
        // Moves the car panel from its first pane to the list pane and forwards the chosen model
        // to the list fragment's listener if one is set.
        m_ModelsItem = item;
        fragment_drawercars.setVisibility(View.GONE);
        fragment_drawercarslist.setVisibility(View.VISIBLE);
        fragment_drawercarslistdetail.setVisibility(View.GONE);
        if (m_OnDrawerCarsListFragmentUpdateListener != null)
            m_OnDrawerCarsListFragmentUpdateListener.onDrawerCarsListFragmentUpdateListener(item);
    }
    /**
     * Returns the car panel from the list pane to the first pane.
     */
    @Override
    public void onDrawerCarsListFragmentBackListener() {
        //如果点击车型列表中的返回按钮
        fragment_drawercars.setVisibility(View.VISIBLE);
        fragment_drawercarslist.setVisibility(View.GONE);
        fragment_drawercarslistdetail.setVisibility(View.GONE);
    }
    /**
     * Returns the car panel from the detail pane to the list pane.
     */
    @Override
    public void onDrawerCarsListDetailBackListener() {
        //如果点击车型列表详情中的返回按钮,那么转换到车型列表界面
        fragment_drawercars.setVisibility(View.GONE);
        fragment_drawercarslist.setVisibility(View.VISIBLE);
        fragment_drawercarslistdetail.setVisibility(View.GONE);
    }
    /**
     * Shows the detail pane and passes it the model stored by
     * onDrawerAllCarsFragmentChangeListener. If that callback has not run, the model argument is
     * null.
     */
    @Override
    public void onDrawerCarsListFragmentChangeListener(DrawerCars drawerCars) {
        //如果点击车型列表中的项目
        fragment_drawercars.setVisibility(View.GONE);
        fragment_drawercarslist.setVisibility(View.GONE);
        fragment_drawercarslistdetail.setVisibility(View.VISIBLE);
        if (m_OnDrawerCarsListDetailFragmentUpdateListener != null)
            m_OnDrawerCarsListDetailFragmentUpdateListener.onDrawerCarsListDetailFragmentUpdateListener(m_ModelsItem,drawerCars);
    }
    /**
     * Registered by the car list and detail fragments so the steps above can hand them their data.
     */
    public void setOnDrawerCarsListFragmentUpdateListener(OnDrawerCarsListFragmentUpdateListener listener) {
        m_OnDrawerCarsListFragmentUpdateListener = listener;
    }
    public void setOnDrawerCarsListDetailFragmentUpdateListener(OnDrawerCarsListDetailFragmentUpdateListener listener) {
        m_OnDrawerCarsListDetailFragmentUpdateListener = listener;
    }

    /**
     * Drawer 回调
     */
    public interface OnDrawerTypesFragmentUpdateListener {
        /**
         * The types drawer receives the brand and car filters but not the category, which it owns
         * itself.
         */
        void onDrawerTypesFragmentUpdateListener(ArrayList<DrawerBrandItem> brandList,ServicelistItem car,CarSearchAll carAll);
    }
    public interface OnDrawerBrandFragmentUpdateListener {
        /**
         * The brand drawer receives category and car filters but not the brand list, which it owns
         * itself.
         */
        void onDrawerBrandFragmentUpdateListener(String typeId,ServicelistItem carItem,CarSearchAll carAll);
    }
    public interface OnGoodsListFragmentUpdateListener {
        /**
         * The goods list receives every filter: category, brands and both car fields, at most one
         * of which is set after a drawer car pick.
         */
        void onGoodsListFragmentUpdateListener(String typeId,ArrayList<DrawerBrandItem> brandList,ServicelistItem car,CarSearchAll carAll);
    }
    public interface OnDrawerCarsListFragmentUpdateListener {
        /**
         * Delivers the model chosen on the first car pane to the list pane.
         */
        void onDrawerCarsListFragmentUpdateListener(ModelsItem item);
    }
    public interface OnDrawerCarsListDetailFragmentUpdateListener {
        /**
         * Delivers the stored model plus the chosen list entry to the detail pane.
         */
        void onDrawerCarsListDetailFragmentUpdateListener(ModelsItem item, DrawerCars drawerCars);
    }
}
