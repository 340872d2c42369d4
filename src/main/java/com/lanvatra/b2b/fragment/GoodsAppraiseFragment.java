/*
 * Lists the reviews of one goods item inside GoodsDetailActivity, one page per request, with
 * pull-to-refresh and load-more when the last row shows. newInstance puts the goods id into the
 * arguments, and onCreate reads it back. onActivityCreated resets paging, builds the adapter and
 * listeners, and asks for page 1. m_PageNo and isLoadAll are shared by the refresh listener, the
 * last-item listener and the response handler. A successful response appends its rows and advances
 * the page, and a short page sets isLoadAll, which turns later loadData calls into no-ops until a
 * refresh. Picasso loads tagged with the activity pause during flings and on pause, and are
 * cancelled on destroy. Pending requests under TAG are cancelled on pause.
 */
package com.lanvatra.b2b.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.lanvatra.b2b.activity.GoodsDetailActivity;
import com.lanvatra.b2b.http.HttpCommon;
import com.lanvatra.b2b.http.VolleyManager;
import com.lanvatra.b2b.model.AppraiseItem;
import com.lanvatra.b2b.ui.HorizontalListView;
import com.lanvatra.b2b.ui.pulltorefresh.PullToRefreshBase;
import com.lanvatra.b2b.ui.pulltorefresh.PullToRefreshListView;
import com.lanvatra.b2b.ui.quickadapter.BaseAdapterHelper;
import com.lanvatra.b2b.ui.quickadapter.QuickAdapter;
import com.lanvatra.b2b.utils.Logg;
import com.lanvatra.b2b.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 商品详情页面查看评价的Fragment
 */

public class GoodsAppraiseFragment extends Fragment {

    private static final String TAG = "GoodsAppraiseFragment";
    private GoodsDetailActivity m_Activity;

    private PullToRefreshListView listView;
    private QuickAdapter<AppraiseItem> adapter; //评价列表
    /**
     * The next page to ask for, starting at 1. It moves on only after a response whose "relist"
     * parsed, so after a failure the same page is asked for again.
     */
    private int m_PageNo = 1;
    private String m_GoodsId;
    /**
     * Once true, loadData sends nothing until initData clears it on refresh.
     */
    private boolean isLoadAll; // 是否加载完毕标志

    public GoodsAppraiseFragment() {
        // Required empty public constructor
    }

    public static GoodsAppraiseFragment newInstance(String goodsId) {
        GoodsAppraiseFragment fragment = new GoodsAppraiseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("goodsId", goodsId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments m_GoodsId stays null and is sent as such.
            m_GoodsId = getArguments().getString("goodsId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        m_Activity = (GoodsDetailActivity) getActivity();
        // initData runs before loadData so that the first request is for page 1 and loading isn't
        // blocked.
        initData();
        initView();
        loadData();
    }

    void initView() {
        adapter = new QuickAdapter<AppraiseItem>(m_Activity, R.layout.layout_goodsappraise_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, AppraiseItem item) {
                ImageView img_gevalUserimg = (ImageView) helper.getView().findViewById(R.id.img_gevalUserimg);
                if (!TextUtils.isEmpty(item.getMamberimage()))
                    Utils.setImgWithPicassoNoDefault(m_Activity, item.getMamberimage(), img_gevalUserimg);
                RatingBar ratingbar = (RatingBar) helper.getView().findViewById(R.id.ratingbar_goodsappraise_item);
                // The score must be integer text, because parseInt throws a NumberFormatException
                // otherwise. It sets how many stars the bar has, not how many are filled.
                ratingbar.setNumStars(Integer.parseInt(item.getGevalScore()));
                helper.setText(R.id.textview_gevalFrommembername, item.getGevalFrommembername());
                helper.setText(R.id.textview_gevalContent, item.getGevalContent());
                helper.setText(R.id.textview_gevalAddTimeStr, item.getGevalAddTimeStr());

                TextView textview_huifustr = (TextView) helper.getView().findViewById(R.id.textview_huifustr);
                TextView textview_gevalExplain = (TextView) helper.getView().findViewById(R.id.textview_gevalExplain);
                // The reply label and the reply text are shown or hidden together. The else branch
                // hides both, so a reused row never keeps an earlier reply.
                if (!TextUtils.isEmpty(item.getGevalExplain())) {
                    textview_huifustr.setVisibility(View.VISIBLE);
                    textview_gevalExplain.setVisibility(View.VISIBLE);
                    textview_gevalExplain.setText(item.getGevalExplain());
                } else {
                    textview_huifustr.setVisibility(View.GONE);
                    textview_gevalExplain.setVisibility(View.GONE);
                }
                HorizontalListView horizontalListView = (HorizontalListView) helper.getView().findViewById(R.id.hlistview_gevalImage);
                String gevalImage = item.getGevalImage();
                if (!TextUtils.isEmpty(gevalImage)) {
                    horizontalListView.setVisibility(View.VISIBLE);
                    List<String> imgList;
                    // gevalImage holds comma-separated URLs, so "a.jpg,b.jpg" gives two entries,
                    // and a single URL without a comma gives a one-item list.
                    if (gevalImage.contains(",")) {
                        imgList = Arrays.asList(gevalImage.split(","));
                    } else {
                        imgList = new ArrayList<>();
                        imgList.add(gevalImage);
                    }
                    if (imgList != null) {
                        // A new image adapter is built and set on each bind, so the strip always
                        // shows this item's images.
                        QuickAdapter<String> hadapter = new QuickAdapter<String>(m_Activity, R.layout.layout_hlistview_img) {
                            @Override
                            protected void convert(BaseAdapterHelper helper, String item) {
                                helper.setImageUrl(R.id.img_hlistview_item, item);
                            }
                        };
                        hadapter.addAll(imgList);
                        horizontalListView.setAdapter(hadapter);
                    }
                } else {
                    horizontalListView.setVisibility(View.GONE);
                }

            }
        };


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
        // Reaching the last row asks for the next page. Once a short page has arrived, isLoadAll
        // stops further requests.
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadData();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Image requests tagged with the activity pause while the list flings and resume
                // on any other scroll state.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    Picasso.with(m_Activity).pauseTag(m_Activity);
                } else {
                    Picasso.with(m_Activity).resumeTag(m_Activity);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

    }

    private void initData() {
        m_PageNo = 1;
        isLoadAll = false;
    }

    private void loadData() {
        if (!isLoadAll) {
            HashMap<String, String> params = new HashMap<>();
            HashMap<String, Object> reqMap = new HashMap<>();
            // The page number is sent as a string, so page 2 with goods id g becomes
            // req={"pageno":"2","goodsid":"g"} next to invk=findevaluate.
            reqMap.put("pageno", "" + m_PageNo);
            reqMap.put("goodsid", m_GoodsId);
            String reqStr = JSON.toJSONString(reqMap);

            params.put("invk", "findevaluate");
            params.put("req", reqStr);

            VolleyManager.newInstance().GsonPostRequest(TAG, params, HttpCommon.GOODS_SEARCH_URL, JSONObject.class,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            listView.onRefreshComplete();
                            try {
                                Logg.d("评论 ::: ", jsonObject.toString());
                                JSONArray resultList = jsonObject.getJSONArray("relist");
                                if (resultList != null) {
                                    List<AppraiseItem> list = JSONArray.parseArray(resultList.toJSONString(), AppraiseItem.class);
                                    if (list != null) {
                                        // The list is passed to the list view so it can set the
                                        // load-more text from it.
                                        listView.updateLoadMoreViewText(list);
                                        // 不足一页(15条)说明已全部加载
                                        isLoadAll = list.size() < HttpCommon.PAGE_SIZE;
                                        // Page 1 replaces the rows, so a refresh starts over.
                                        // Later pages append to what is shown.
                                        if (m_PageNo == 1) {
                                            adapter.clear();
                                        }
                                        adapter.addAll(list);
                                        // The page advances only here, after rows were added. For
                                        // example, a full page 1 moves m_PageNo to 2 for the next
                                        // last-row trigger.
                                        m_PageNo++;
                                    } else {
                                        // The page number and isLoadAll stay as they were, so the
                                        // next trigger asks for the same page again.
                                        listView.setLoadMoreViewTextError();
                                    }
                                } else {
                                    listView.setLoadMoreViewTextError();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A network or server failure ends the refresh animation and shows the
                            // load-more error text, but paging state is unchanged.
                            Logg.v(TAG, "返回结果: " + error.getMessage());
                            listView.onRefreshComplete();
                            listView.setLoadMoreViewTextError();
                        }
                    });
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Undoes the pause from onPause or from a fling that was cut off by leaving the screen.
        Picasso.with(m_Activity).resumeTag(m_Activity);
    }

    @Override
    public void onPause() {
        super.onPause();
        Picasso.with(m_Activity).pauseTag(m_Activity);
        // Requests sent under TAG are cancelled here. Since the page number moves only in a
        // success callback, the cancelled page is asked for again on the next trigger.
        VolleyManager.newInstance().cancel(TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending image loads tagged with the activity are dropped for good once the fragment is
        // destroyed.
        Picasso.with(m_Activity).cancelTag(m_Activity);
    }
}
