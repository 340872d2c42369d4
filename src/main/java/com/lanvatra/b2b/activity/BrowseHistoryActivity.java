/*
 * Shows the locally stored browse history as a goods list and lets the user wipe it. onCreate
 * loads the records once through BrowseHistoryDao and fills a QuickAdapter from that list. The
 * trash icon in the header deletes that same list through the DAO, then empties both the adapter
 * and the list. Tapping a row opens goods detail. Picasso requests tagged with this activity are
 * paused during a fling and while the activity is paused, resumed otherwise, and cancelled on
 * destroy.
 */
package com.lanvatra.b2b.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.common.AppContext;
import com.lanvatra.b2b.db.dao.BrowseHistoryDao;
import com.lanvatra.b2b.db.entiry.BrowseHistory;
import com.lanvatra.b2b.ui.UIHelper;
import com.lanvatra.b2b.ui.quickadapter.BaseAdapterHelper;
import com.lanvatra.b2b.ui.quickadapter.QuickAdapter;
import com.lanvatra.b2b.ui.swipebacklayout.SwipeBackActivity;

import java.util.List;

/**
 *
 * 浏览记录
 */
public class BrowseHistoryActivity extends SwipeBackActivity {
    public static final String TAG = "BrowseHistoryActivity";

    private Button btnBack;
    private TextView textHeadTitle;
    /**
     * Reuses the header's search icon slot; onCreate swaps its drawable to a trash can.
     */
    private ImageView img_search;  //清空浏览记录

    private ListView listView;
    /**
     * Loaded once in onCreate and never reloaded; the clear handler passes this list to the DAO,
     * so it must still hold the rows on screen when the icon is tapped.
     */
    private List<BrowseHistory> m_HistoryList;
    private QuickAdapter<BrowseHistory> m_Adapter;

    private BrowseHistoryDao browseHistoryDao;   //浏览历史记录dao

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browsehistory);

        browseHistoryDao = new BrowseHistoryDao(BrowseHistoryActivity.this);

        //查询浏览记录
        m_HistoryList = browseHistoryDao.getAllHistory();

        //----------------------------head start ---------------------------------------
        btnBack = (Button)findViewById(R.id.btnBack);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        textHeadTitle = (TextView)findViewById(R.id.textHeadTitle);
        //设置标题
        textHeadTitle.setText("浏览记录");
        img_search = (ImageView)findViewById(R.id.img_search);
        img_search.setVisibility(View.VISIBLE);
        img_search.setImageResource(R.drawable.icon_lajitong);
        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a null or empty DAO result; with nothing loaded the tap does
                // nothing, not even the toast.
                if(m_HistoryList != null && m_HistoryList.size() > 0) {
                    // Deletes from storage first, handing over the list itself, so the list must
                    // not be cleared before this call; the adapter and list are emptied afterwards
                    // so the screen matches the store.
                    browseHistoryDao.deleteAllHistory(m_HistoryList);
                    m_Adapter.clear();
                    m_Adapter.notifyDataSetChanged();
                    m_HistoryList.clear();
                    Toast.makeText(BrowseHistoryActivity.this, "浏览记录已清空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //----------------------------head end ---------------------------------------

        listView = (ListView) findViewById(R.id.listview);
        m_Adapter = new QuickAdapter<BrowseHistory>(this, R.layout.layout_goodsitem) {
            @Override
            protected void convert(BaseAdapterHelper helper, BrowseHistory item) {
                View view = helper.getView();
                helper.setText(R.id.textview_goodsname, item.getGoodsname())
                            .setImageUrl(R.id.img_goodsimg, item.getGoodspic());
                TextView textview_browsetime = (TextView) view.findViewById(R.id.textview_browsetime);
                textview_browsetime.setVisibility(View.VISIBLE);
                textview_browsetime.setText("浏览时间: " + item.getBrowsetime());
                // Login state is read each time a row is bound, so only logged-in users see the
                // price; others get the members-only text.
                if(AppContext.getInstance().isLogin()) {
                    helper.setText(R.id.textview_price, "￥" + item.getGoodsprice());
                }else {
                    helper.setText(R.id.textview_price, "￥会员可见");
                }
            }
        };
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns the adapter's BrowseHistory for the tapped row; the
                // null check skips navigation when none is found.
                BrowseHistory history = (BrowseHistory) parent.getItemAtPosition(position);
                if (history != null) {
                    UIHelper.showGoodsDetailActivity(BrowseHistoryActivity.this, history.getGoodsid(), history.getGoodspic());
                }
            }
        });
        //如果快速滚动，就不加载图片
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //scrollState == 2 时候 是不停的滑动
                //scrollState == 0 时候 是停止滑动
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    Picasso.with(BrowseHistoryActivity.this).pauseTag(BrowseHistoryActivity.this);
                } else {
                    Picasso.with(BrowseHistoryActivity.this).resumeTag(BrowseHistoryActivity.this);
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // The adapter is attached only when rows exist, so with an empty history the ListView has
        // no adapter and shows nothing.
        if(m_HistoryList != null && m_HistoryList.size() > 0) {
            m_Adapter.addAll(m_HistoryList);
            listView.setAdapter(m_Adapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes tagged image loads that onPause or a fling may have paused.
        Picasso.with(this).resumeTag(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops tagged loads while the screen is not in front.
        Picasso.with(this).pauseTag(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending loads tagged with this activity so none complete after it is gone.
        Picasso.with(this).cancelTag(this);
    }
}
