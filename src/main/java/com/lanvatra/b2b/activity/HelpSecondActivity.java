/*
 * Shows the second-level help list for one category. It reuses the activity_help layout, takes its
 * header title from the "title" extra, and posts a helplist request with type "2" and the "acid"
 * extra sent as a string. Rows show each item's article title, and tapping one opens
 * HelpDetailActivity with the title and articleId. Response handling matches the first-level
 * screen, with HelpSecondItem as the row type.
 */
package com.lanvatra.b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.http.HttpCommon;
import com.lanvatra.b2b.http.VolleyManager;
import com.lanvatra.b2b.model.HelpSecondItem;
import com.lanvatra.b2b.ui.quickadapter.BaseAdapterHelper;
import com.lanvatra.b2b.ui.quickadapter.QuickAdapter;
import com.lanvatra.b2b.ui.swipebacklayout.SwipeBackActivity;
import com.lanvatra.b2b.utils.Logg;

import java.util.HashMap;
import java.util.List;

public class HelpSecondActivity extends SwipeBackActivity {
    public final static String TAG="HelpSecondActivity";

    private TextView textHeadTitle;
    private Button btnBack;
    private ListView listview;
    private RelativeLayout layout_progress;
    private QuickAdapter<HelpSecondItem> adapter;
    private List<HelpSecondItem> m_DatasList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        textHeadTitle=(TextView)findViewById(R.id.textHeadTitle);
        btnBack=(Button)findViewById(R.id.btnBack);
        // A missing extra gives null, which leaves the header text empty.
        textHeadTitle.setText(getIntent().getStringExtra("title"));
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpSecondActivity.this.finish();
            }
        });

        layout_progress=(RelativeLayout)findViewById(R.id.layout_progress);
        listview=(ListView)findViewById(R.id.listview);

        adapter=new QuickAdapter<HelpSecondItem>(this, R.layout.layout_helpitem_textview){
            @Override protected void convert(BaseAdapterHelper helper, HelpSecondItem item) {
                helper.setText(R.id.textview, item.getArticleTitle());

            }
        };
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HelpSecondItem item=(HelpSecondItem) parent.getItemAtPosition(position);
                if(item!=null){
                    // The title and id travel as the "title" and "articleId" extras for the detail
                    // screen.
                    Intent intent=new Intent(HelpSecondActivity.this,HelpDetailActivity.class);
                    intent.putExtra("title", item.getArticleTitle());
                    intent.putExtra("articleId",item.getArticleId());
                    startActivity(intent);
                }
            }
        });

        loadData();
    }

    //加载数据
    private void loadData() {
        layout_progress.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<String, String>();

        HashMap<String, Object> reqMap = new HashMap<String, Object>();
        reqMap.put("type", "2");
        // A missing acid extra falls back to 0 and is sent as "0"; an acid of 12 is sent as "12",
        // because the request values are strings.
        reqMap.put("acid", getIntent().getIntExtra("acid", 0)+"");

        String reqStr = JSON.toJSONString(reqMap);

        params.put("invk", "helplist");
        params.put("req", reqStr);

        VolleyManager.newInstance().GsonPostRequest(TAG, params, HttpCommon.GOODS_SEARCH_URL, JSONObject.class, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Logg.d("二级列表 == ", jsonObject.toString());
                // Progress is hidden before parsing, so it disappears even when the parse throws.
                layout_progress.setVisibility(View.GONE);
                try {
                    int recode = jsonObject.getInteger("recode");
                    if (1 == recode) {
                        JSONArray relist = jsonObject.getJSONArray("relist");
                        if (null != relist && relist.size() > 0) {
                            // Maps relist to HelpSecondItem objects; addAll appends to the
                            // adapter's existing rows.
                            m_DatasList = JSONArray.parseArray(relist.toJSONString(), HelpSecondItem.class);
                            if (null != m_DatasList && m_DatasList.size() > 0)
                                adapter.addAll(m_DatasList);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a JSON parse error the server's remes text is shown instead of the list.
                    Toast.makeText(HelpSecondActivity.this,jsonObject.getString("remes"),Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures show the same fixed no-connection string as the first-level
                // screen.
                Toast.makeText(HelpSecondActivity.this,R.string.no_network_connection_toast,Toast.LENGTH_SHORT).show();
                layout_progress.setVisibility(View.GONE);
            }
        });
    }
}
