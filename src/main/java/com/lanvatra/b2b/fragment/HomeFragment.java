/*
 * Builds the home tab from index data cached in SharedPreferences under "indexclass", "indeximg"
 * and "indexlike": a banner pager, a category grid and a recommended goods grid. Views are found
 * in onCreateView, the cached lists are read and the banner and category grid bound in
 * onActivityCreated, and the recommended grid is rebound on each onResume. Tapping the search box
 * or spinner opens the search screen and the hotline icon opens a phone dialog. A category opens
 * search results for its child categories, and a recommended item is saved to browse history
 * before the goods detail opens.
 */
package com.lanvatra.b2b.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatra.b2b.R;
import com.lanvatra.b2b.activity.MainActivity;
import com.lanvatra.b2b.activity.SearchActivity;
import com.lanvatra.b2b.activity.SearchResultActivity;
import com.lanvatra.b2b.adapter.HomeGalleryPagerAdapter;
import com.lanvatra.b2b.adapter.HomeIndexclassAdapter;
import com.lanvatra.b2b.adapter.HomeLikeGridViewAdapter;
import com.lanvatra.b2b.db.dao.BrowseHistoryDao;
import com.lanvatra.b2b.db.entiry.BrowseHistory;
import com.lanvatra.b2b.model.Indexclass;
import com.lanvatra.b2b.model.IndexclassData;
import com.lanvatra.b2b.model.IndexclassDataChild;
import com.lanvatra.b2b.model.Indeximg;
import com.lanvatra.b2b.model.IndeximgData;
import com.lanvatra.b2b.model.Indexlike;
import com.lanvatra.b2b.model.IndexlikeData;
import com.lanvatra.b2b.ui.GoTopScrollView;
import com.lanvatra.b2b.ui.UIHelper;
import com.lanvatra.b2b.ui.loopviewpager.AutoLoopViewPager;
import com.lanvatra.b2b.ui.viewpagerindicator.CirclePageIndicator;
import com.lanvatra.b2b.utils.SharedPreferences;
import com.lanvatra.b2b.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements View.OnClickListener{
    private MainActivity m_Context;
    /**
     * This is the app's own SharedPreferences utility singleton, not the Android interface;
     * readObject returns the cached object for a key.
     */
    private SharedPreferences sp;
    private List<IndeximgData> m_IndeximgDataList = null;
    private AutoLoopViewPager pager;
    private HomeGalleryPagerAdapter galleryAdapter;
    private CirclePageIndicator indicator;
    private Indeximg m_Indeximg;
    private Indexclass m_Indexclass;
    private Indexlike m_Indexlike;
    private List<IndexclassData> m_IndexclassDataList = null;
    private List<IndexlikeData> m_IndexlikeDataList = null;
    private GridView home_gridview,home_like_gridview;
    private HomeIndexclassAdapter gridViewAdapter;
    private HomeLikeGridViewAdapter likeGridViewAdapter;
    private ImageView img_home_hotline;
    private EditText home_header_edittext;
    private TextView textview_spinner;
    private GoTopScrollView scrollView;
    /**
     * Static so code outside this fragment can request it; onResume consumes it by scrolling to
     * the top and clearing it.
     */
    public static boolean isGoTop = false;
    private ImageView img_gotop;
    private LinearLayout layout_home_header_search,layout_home_search;

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        pager = (AutoLoopViewPager) view.findViewById(R.id.pager_homef);
        indicator = (CirclePageIndicator) view.findViewById(R.id.indicator_homef);
        home_gridview = (GridView) view.findViewById(R.id.home_gridview);
        home_like_gridview = (GridView) view.findViewById(R.id.home_like_gridview);
        layout_home_header_search = (LinearLayout) view.findViewById(R.id.layout_home_header_search);
        layout_home_search = (LinearLayout) view.findViewById(R.id.layout_home_search);
        // The header's background starts fully transparent (0 of 255), and the search bar's is
        // about 70% opaque (180 of 255).
        layout_home_header_search.getBackground().setAlpha(0);//0-255 透明度
        layout_home_search.getBackground().setAlpha(180);//0-255 透明度
        home_header_edittext = (EditText) view.findViewById(R.id.home_header_edittext);
        textview_spinner = (TextView) view.findViewById(R.id.textview_spinner);
        img_home_hotline = (ImageView) view.findViewById(R.id.img_home_hotline);
        scrollView = (GoTopScrollView) view.findViewById(R.id.scrollView);
        img_gotop = (ImageView) view.findViewById(R.id.img_gotop);
        // The scroll view receives the header and the go-top button, so it can act on them as the
        // page scrolls.
        scrollView.setScrollListener(layout_home_header_search,img_gotop);
        home_header_edittext.setOnClickListener(this);
        textview_spinner.setOnClickListener(this);
        img_home_hotline.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        m_Context = (MainActivity) getActivity();
        sp = SharedPreferences.getInstance();
        // Each cached object is optional: a missing key leaves its list null, and that section
        // gets no adapter. An object that is present must return non-null data, because getRelist
        // is called on it directly.
        m_Indexclass = (Indexclass) sp.readObject(m_Context, "indexclass");
        if(m_Indexclass != null){
            m_IndexclassDataList = m_Indexclass.getData().getRelist();
        }
        m_Indeximg = (Indeximg)sp.readObject(m_Context, "indeximg");
        if(m_Indeximg != null){
            m_IndeximgDataList = m_Indeximg.getData().getRelist();
        }
        m_Indexlike = (Indexlike) sp.readObject(m_Context, "indexlike");
        if(m_Indexlike != null){
            m_IndexlikeDataList = m_Indexlike.getData().getRelist();
        }
        if(m_IndeximgDataList != null){
            galleryAdapter = new HomeGalleryPagerAdapter(m_Context, m_IndeximgDataList);
            pager.setAdapter(galleryAdapter);
            indicator.setViewPager(pager);
            indicator.setPadding(20, 10, 20, 10);
        }
        if(m_IndexclassDataList != null){
            gridViewAdapter = new HomeIndexclassAdapter(m_Context,m_IndexclassDataList);
            home_gridview.setAdapter(gridViewAdapter);
            home_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped category's children are joined by their gcIdpath values with ';'
                    // between them and none at the end: children "a" and "b" give "a;b". A
                    // category without children does nothing.
                    IndexclassData indexclassData = (IndexclassData) parent.getItemAtPosition(position);
                    ArrayList<IndexclassDataChild> childList = indexclassData.getChildList();
                    if(childList != null && childList.size() > 0){
                        StringBuffer buffer = new StringBuffer();
                        for (int y = 0 ; y < childList.size() ; y++){
                            IndexclassDataChild indexclassDataChild = childList.get(y);
                            if(y != childList.size()-1){
                                buffer.append(indexclassDataChild.getGcIdpath() + ";");
                            }else {
                                buffer.append(indexclassDataChild.getGcIdpath());
                            }
                        }
                        Intent intent = new Intent(m_Context, SearchResultActivity.class);
                        // SearchResultActivity gets the joined paths as keyWord and the category
                        // name as keyName, with searchType set to "classSearch".
                        intent.putExtra("searchType", "classSearch");
                        intent.putExtra("keyWord",buffer.toString());
                        intent.putExtra("keyName",indexclassData.getName());
                        intent.putExtra("isconfirm","0");
                        m_Context.startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // The search box and the spinner both open SearchActivity. The Intent declared in the
        // first case stays in scope for the second, because all cases share one switch block.
        switch (v.getId()){
            case R.id.home_header_edittext:
                Intent intent = new Intent(m_Context, SearchActivity.class);
                m_Context.startActivity(intent);
                break;
            case R.id.textview_spinner:
                intent = new Intent(m_Context, SearchActivity.class);
                m_Context.startActivity(intent);
                break;
            case R.id.img_home_hotline:
                UIHelper.showPhoneDialog(m_Context, "400-000-0000");
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Banner auto-scroll runs only while resumed; onPause stops it.
        pager.startAutoScroll();
        if(isGoTop){
            scrollView.smoothScrollTo(0,0);
            isGoTop = false;
        }
        // The recommended grid gets a new adapter and click listener on every resume, built from
        // the list read in onActivityCreated.
        if(m_IndexlikeDataList != null){
            likeGridViewAdapter = new HomeLikeGridViewAdapter(m_Context,m_IndexlikeDataList);
            home_like_gridview.setAdapter(likeGridViewAdapter);
            home_like_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    IndexlikeData indexlikeData = (IndexlikeData) parent.getItemAtPosition(position);
                    if(indexlikeData != null){
                        // Before the detail screen opens, each tap adds a browse history record
                        // with the goods id, name, store price, image and the current browse time.
                        BrowseHistoryDao dao = new BrowseHistoryDao(m_Context);
                        BrowseHistory browseHistory = new BrowseHistory();
                        browseHistory.setGoodsid(indexlikeData.getGoodsId());
                        browseHistory.setGoodsname(indexlikeData.getGoodsName());
                        browseHistory.setGoodsprice(indexlikeData.getGoodsStorePrice());
                        browseHistory.setGoodspic(indexlikeData.getGoodsImage());
                        browseHistory.setBrowsetime(Utils.getBrowseTime());
                        dao.add(browseHistory);//保存浏览历史
                        UIHelper.showGoodsDetailActivity(m_Context, indexlikeData.getGoodsId(), indexlikeData.getGoodsImage());
                    }
                }
            });
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        pager.stopAutoScroll();
    }
}
