/*
 * Shows the signed-in user's consultations as a paged, pull-to-refresh list, each row with its
 * reply and a horizontal strip of images. onActivityCreated reads the user name, resets paging,
 * builds the adapter and asks for the first page; pulling down restarts at page 1, and reaching
 * the last row asks for the next page. Each request is a multipart POST sent through OkHttp off
 * the main thread, whose callback passes the parsed JSON to the handler field, which fills the
 * list. m_PageNo and isLoadAll are the shared paging state: the handler advances the page only
 * after a non-empty page, and marks the end once a page is shorter than HttpCommon.PAGE_SIZE.
 */
package com.lanvatra.b2b.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.activity.ImageGalleryActivity;
import com.lanvatra.b2b.activity.MyZixunActivity;
import com.lanvatra.b2b.common.AppContext;
import com.lanvatra.b2b.http.HttpCommon;
import com.lanvatra.b2b.http.VolleyManager;
import com.lanvatra.b2b.model.UserInfo;
import com.lanvatra.b2b.model.ZixunItem;
import com.lanvatra.b2b.ui.HorizontalListView;
import com.lanvatra.b2b.ui.pulltorefresh.PullToRefreshBase;
import com.lanvatra.b2b.ui.pulltorefresh.PullToRefreshListView;
import com.lanvatra.b2b.ui.quickadapter.BaseAdapterHelper;
import com.lanvatra.b2b.ui.quickadapter.QuickAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 我的咨询 列表（全部）
 * */
public class MyZixunAllFragment extends Fragment {
    public static final String TAG = "MyZixunAllFragment";

    /**
     * Takes no arguments; the user comes from AppContext when the activity is created.
     */
    public static MyZixunAllFragment newInstance(){
        MyZixunAllFragment fragment = new MyZixunAllFragment();
        return fragment;
    }
    private PullToRefreshListView listView;

    private MyZixunActivity m_Activity;
    private String userName;
    private QuickAdapter<ZixunItem> adapter;
    /**
     * One-based page number sent as "pageno"; initData resets it to 1 and the handler increments
     * it after each non-empty page.
     */
    private int m_PageNo = 1;
    /**
     * Once true, loadData sends nothing until initData clears it on pull-down refresh.
     */
    private boolean isLoadAll;
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    /**
     * Connect, read and write each wait up to 30 minutes, so the refresh indicator stays up that
     * long before onFailure reports an error.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.MINUTES)
            .readTimeout(30, TimeUnit.MINUTES)
            .writeTimeout(30, TimeUnit.MINUTES)
            .build();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be MyZixunActivity; any other host throws
        // ClassCastException here.
        m_Activity = (MyZixunActivity)getActivity();
        UserInfo info = AppContext.getInstance().getUserInfo();
        // With no user info, userName stays null and the request is sent without a real name.
        if(info != null) {
            userName = info.getMemberName();
        }
        // Paging is reset before the first request so it asks for page 1 and the handler clears
        // the adapter before adding rows.
        initData();
        initView();
        loadData(null);
    }

    private void initData() {
        m_PageNo = 1;
        isLoadAll = false;
    }
    private void initView() {
        //初始化 适配器
        adapter = new QuickAdapter<ZixunItem>(m_Activity, R.layout.layout_zixunitem) {
            @Override
            protected void convert(BaseAdapterHelper helper, ZixunItem item) {
                View view = helper.getView();
                helper.setText(R.id.textview_zixuntime, "咨询时间: "+item.getCreateTimeStr())
                        .setText(R.id.textview_zixuncontent, item.getConsultContent());
                LinearLayout layotu_huifu = (LinearLayout) view.findViewById(R.id.layotu_huifu);
                // Rows are recycled, so both branches set visibility; otherwise a reused row could
                // keep the previous item's reply block.
                if(!TextUtils.isEmpty(item.getConsultReply())){//已回复
                    layotu_huifu.setVisibility(View.VISIBLE);
                    helper.setText(R.id.textview_huifu, item.getConsultReply())
                            .setText(R.id.textview_huifutime, "回复时间: "+item.getUpdateTimeStr());
                } else {
                    layotu_huifu.setVisibility(View.GONE);
                }
                HorizontalListView horizontalListView = (HorizontalListView) view.findViewById(R.id.hlv_pic);
                String consultImg = item.getConsultImg();
                if(!TextUtils.isEmpty(consultImg)){//设置横向列表
                    horizontalListView.setVisibility(View.VISIBLE);
                    final ArrayList<String> imgList = new ArrayList<>();
                    // For "a.png;;b.png" the split gives "a.png", "" and "b.png"; the empty entry
                    // is skipped, leaving two images.
                    if(consultImg.contains(";")) {//多张图片，分号隔开
                        String[] imgs = consultImg.split(";");
                        for (int i=0; i<imgs.length; i++) {
                            if(!TextUtils.isEmpty(imgs[i])) {
                                imgList.add(imgs[i]);
                            }
                        }
                    } else {//一张图片
                        imgList.add(consultImg);
                    }
                    if(imgList != null) {
                        // A new image adapter is built on every bind, so a recycled row never
                        // shows the previous item's pictures.
                        QuickAdapter<String> picAdapter = new QuickAdapter<String>(m_Activity, R.layout.layout_hlistview_img) {
                            @Override
                            protected void convert(BaseAdapterHelper helper, String item) {
                                helper.setImageUrl(R.id.img_hlistview_item, item);
                            }
                        };
                        picAdapter.addAll(imgList);
                        horizontalListView.setAdapter(picAdapter);
                        // The listener captures this row's imgList, so the gallery opens on the
                        // full image set at the tapped position.
                        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                                Intent intent = new Intent(m_Activity, ImageGalleryActivity.class);
                                intent.putStringArrayListExtra("images", imgList);
                                intent.putExtra("position", position);
                                startActivity(intent);
                            }
                        });
                    }
                } else {//不显示横向列表
                    horizontalListView.setVisibility(View.GONE);
                }
            }
        };
        // The load-more footer is what the handler switches between error and no-data text.
        listView.withLoadMoreView();
        listView.setDrawingCacheEnabled(true);
        listView.setAdapter(adapter);
        // Resetting paging first makes the request ask for page 1, and the handler then replaces
        // the old rows instead of appending.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                initData();
                loadData(null);
            }
        });
        // Asks for m_PageNo, which the handler has already advanced past the last loaded page;
        // loadData ignores it once isLoadAll is set.
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadData(null);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // During a fling Picasso pauses requests tagged with the activity and resumes them
                // when scrolling slows or stops.
                if (scrollState == SCROLL_STATE_FLING) {
                    Picasso.with(m_Activity)
                            .pauseTag(m_Activity);
                } else {
                    Picasso.with(m_Activity)
                            .resumeTag(m_Activity);
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }


    /**
     * Handles every response that yields no rows, a non-success code or unparsable data; the
     * footer shows the no-data text in all these cases.
     */
    private void clearAdapter() {
        if(adapter != null) {
            // Only page 1 empties the list; a later page that brings nothing keeps the loaded rows.
            if (m_PageNo == 1) {
                adapter.clear();
            }
            listView.setLoadMoreViewTextNoData();
        }
    }

    /**
     * Every caller here passes null, so only the "req" field is sent; a given path list would add
     * each file as a "myfiles" part typed image/png.
     */
    private void loadData(ArrayList<String> imgPathList) {
        if (!isLoadAll) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (imgPathList != null && imgPathList.size() > 0) {
                for (int i = 0; i < imgPathList.size(); i++) {
                    File f = new File(imgPathList.get(i));
                    if (f != null) {
                        builder.addFormDataPart("myfiles", f.getName(), RequestBody.create(MEDIA_TYPE_PNG, f));
                    }
                }
            }
            HashMap<String, Object> reqMap = new HashMap<>();
            reqMap.put("pageno", "" + m_PageNo);
            reqMap.put("username", userName);
            //查询条件 已回复/未回复
            reqMap.put("replystatus", "");

            // The whole query is serialized to JSON and sent as a single "req" form field.
            String reqStr = JSON.toJSONString(reqMap);
            builder.addFormDataPart("req", reqStr);
            MultipartBody requestBody = builder.build();
            Request request = new Request.Builder().url(HttpCommon.MYZIXUN_URL).post(requestBody).build();

            // enqueue runs the callback on an OkHttp worker thread, so no view is touched there.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) throws IOException {//此时在子线程，需要在 主线程 更新UI
                    // An HTTP error status still arrives here and is judged only by whether its
                    // body is a JSON object.
                    String body = response.body().string();
                    // A body that is no JSON object is a failed load, as when the network fails.
                    JSONObject jsonObject = JSON.isValidObject(body) ? JSONObject.parseObject(body) : null;
                    Message msg = new Message();
                    // what 0 means failure and 1 carries the parsed object, matching the handler's
                    // two cases.
                    msg.what = jsonObject == null ? 0 : 1;
                    msg.obj = jsonObject;
                    handler.sendMessage(msg);
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    handler.sendEmptyMessage(0);
                }
            });
        }
    }

    //handler 在主线程更新UI
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // A failure leaves the adapter and page untouched, so the next last-item event retries
            // the same page.
            switch (msg.what) {
                case 0:
                    Toast.makeText(m_Activity, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
                    listView.onRefreshComplete();
                    listView.setLoadMoreViewTextError();
                    break;
                case 1:
                    listView.onRefreshComplete();
                    try {
                        JSONObject jsonObject = (JSONObject)msg.obj;
                        // recode 1 means success; getIntValue gives 0 for a missing key, which
                        // falls through to clearAdapter.
                        int recode = jsonObject.getIntValue("recode");
                        if (1 == recode) {
                            JSONArray relist = jsonObject.getJSONArray("relist");
                            if (relist != null) {
                                List<ZixunItem> list = JSONArray.parseArray(relist.toString(),
                                        ZixunItem.class);
                                if (list != null && list.size() > 0) {
                                    listView.updateLoadMoreViewText(list);
                                    // A page with fewer rows than PAGE_SIZE is the last one; a
                                    // full page leaves more loading enabled.
                                    isLoadAll = list.size() < HttpCommon.PAGE_SIZE;
                                    // Clearing only when the new first page arrives keeps the old
                                    // rows visible while a refresh is in flight.
                                    if(m_PageNo == 1) {//下拉 刷新
                                        adapter.clear();
                                    }
                                    adapter.addAll(list);
                                    // Advanced only after rows are added, so an empty or failed
                                    // page is asked for again next time.
                                    m_PageNo++;
                                }else{
                                    clearAdapter();
                                }
                            }else {
                                clearAdapter();
                            }
                        }else {
                            clearAdapter();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        clearAdapter();
                    }

                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        Picasso.with(m_Activity).resumeTag(m_Activity);
    }

    @Override
    public void onPause() {
        super.onPause();
        Picasso.with(m_Activity).pauseTag(m_Activity);
        // Cancels Volley requests queued under TAG; the OkHttp call above is not part of that
        // queue.
        VolleyManager.newInstance().cancel(TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every pending Picasso request tagged with the activity.
        Picasso.with(m_Activity).cancelTag(m_Activity);
    }
}
