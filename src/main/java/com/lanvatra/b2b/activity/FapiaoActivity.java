/*
 * Shows and edits a member's invoice details. onCreate reads the member name from the shared user
 * info, builds the views, then findinvoice() posts a "findinvoice" request. Its reply fills
 * m_FapiaoInfo and the region tree, and setViewData() copies both into the form and configures the
 * three-level region picker. The two content toggles write "1" or "2" into fpnr, and picking a
 * region writes its comma-joined ids into m_ProvinceCode. Saving snapshots every field, checks the
 * tax code and phone when filled, and posts everything under "enterpriseinvoicelist", storing the
 * returned invId and closing on reply.
 */
package com.lanvatra.b2b.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.lanvatra.b2b.common.AppContext;
import com.lanvatra.b2b.http.HttpCommon;
import com.lanvatra.b2b.http.VolleyManager;
import com.lanvatra.b2b.model.City;
import com.lanvatra.b2b.model.Country;
import com.lanvatra.b2b.model.FapiaoInfo;
import com.lanvatra.b2b.model.Province;
import com.lanvatra.b2b.model.UserInfo;
import com.lanvatra.b2b.ui.bottompopuppicker.OptionsPickerView;
import com.lanvatra.b2b.ui.swipebacklayout.SwipeBackActivity;
import com.lanvatra.b2b.utils.Logg;
import com.lanvatra.b2b.utils.StringUtils;
import com.lanvatra.b2b.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发票信息
 */
public class FapiaoActivity extends SwipeBackActivity implements View.OnClickListener {

    public static final String TAG = "FapiaoActivity";
    private TextView textHeadTitle;
    private Button btnBack;
    private RelativeLayout layout_progress;
    private EditText edittext_dwmc;
    private EditText edittext_nsrsbm;
    private EditText edittext_zcaddress;
    private EditText edittext_zcphone;
    private EditText edittext_bankname_bottom;
    private EditText edittext_banknum_bottom;
    private TextView textview_nofapiao;
    private TextView textview_detailfapiao;
    private EditText edittext_fapiaoname;
    private EditText edittext_fapiaophone;
    private TextView textview_province;
    private EditText edittext_detailaddress;
    private Button btn_edit_fpxx;

    /**
     * Region tree from the server. setViewData derives m_CityDatas and m_CountryDatas from it so
     * that index i picks province i, its city list and their county lists.
     */
    private List<Province> m_ProvinceDatas;
    private List<List<City>> m_CityDatas;
    private List<List<List<Country>>> m_CountryDatas;
    private OptionsPickerView m_ProvincePickerView;
    /**
     * Picker positions of the saved region. They stay 0 unless setViewData finds matching ids, so
     * the picker otherwise opens on the first entry at each level.
     */
    private int m_ProvinceIndex;
    private int m_CityIndex;
    private int m_CountryIndex;
    /**
     * Comma-joined "province,city,county" ids from the last picker selection. It is null until the
     * user picks, and in that case the saved value from m_FapiaoInfo is sent instead.
     */
    private String m_ProvinceCode;

    private String m_UserName;

    private FapiaoInfo m_FapiaoInfo;
    /**
     * Snapshot of the form taken when save is tapped. saveFapiaoInfo reads these fields, not the
     * views.
     */
    private String dwmc;
    private String nsrsbm;
    private String zcdz;
    private String zcdh;
    private String khyh;
    private String fapiao_yhzh;

    /**
     * Invoice content choice: "1" for the first toggle and "2" for the second. It is set by the
     * toggles or by the loaded invoice.
     */
    private String fpnr;

    private String sprxm;
    private String sprsj;
    private String xxdz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fapiaoinfo);
        UserInfo userInfo = AppContext.getInstance().getUserInfo();
        // With no user info, m_UserName stays null and is sent as a null username in both
        // requests.
        if (userInfo != null) {
            m_UserName = userInfo.getMemberName();
        }
        initView();
        // Must follow initView, because the reply callbacks write into the views and the picker
        // created there.
        findinvoice();
    }

    private void initView() {
        btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
        textHeadTitle.setText("发票信息");
        layout_progress = (RelativeLayout) findViewById(R.id.layout_progress);
        edittext_dwmc = (EditText) findViewById(R.id.edittext_dwmc);
        edittext_nsrsbm = (EditText) findViewById(R.id.edittext_nsrsbm);
        edittext_zcaddress = (EditText) findViewById(R.id.edittext_zcaddress);
        edittext_zcphone = (EditText) findViewById(R.id.edittext_zcphone);
        edittext_bankname_bottom = (EditText) findViewById(R.id.edittext_bankname_bottom);
        edittext_banknum_bottom = (EditText) findViewById(R.id.edittext_banknum_bottom);
        textview_nofapiao = (TextView) findViewById(R.id.textview_nofapiao);
        textview_detailfapiao = (TextView) findViewById(R.id.textview_detailfapiao);
        edittext_fapiaoname = (EditText) findViewById(R.id.edittext_fapiaoname);
        edittext_fapiaophone = (EditText) findViewById(R.id.edittext_fapiaophone);
        textview_province = (TextView) findViewById(R.id.textview_province);
        textview_province.setOnClickListener(this);
        edittext_detailaddress = (EditText) findViewById(R.id.edittext_detailaddress);
        btn_edit_fpxx = (Button) findViewById(R.id.btn_edit_fpxx);

        //创建省市县选择器实例
        m_ProvincePickerView = new OptionsPickerView(this);

        textview_nofapiao.setOnClickListener(this);
        textview_detailfapiao.setOnClickListener(this);
        btn_edit_fpxx.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textview_nofapiao:
                // Highlights the tapped toggle and greys the other, using the same styling
                // setViewData applies for a loaded value.
                fpnr = "1";
                textview_nofapiao.setTextColor(getResources().getColor(R.color.text_color_yellow));
                textview_nofapiao.setBackgroundResource(R.drawable.bg_textview_yellow);
                textview_detailfapiao.setTextColor(getResources().getColor(R.color.text_color_gray));
                textview_detailfapiao.setBackgroundResource(R.drawable.bg_textview_gray);
                break;
            case R.id.textview_detailfapiao:
                fpnr = "2";
                textview_nofapiao.setTextColor(getResources().getColor(R.color.text_color_gray));
                textview_nofapiao.setBackgroundResource(R.drawable.bg_textview_gray);
                textview_detailfapiao.setTextColor(getResources().getColor(R.color.text_color_yellow));
                textview_detailfapiao.setBackgroundResource(R.drawable.bg_textview_yellow);
                break;
            case R.id.textview_province:
                // Picker data is supplied only in setViewData, so before the load reply arrives
                // this class has given the picker no options.
                m_ProvincePickerView.show();
                break;
            case R.id.btn_edit_fpxx:
                dwmc = edittext_dwmc.getText().toString().trim();
                nsrsbm = edittext_nsrsbm.getText().toString().trim();
                zcdz = edittext_zcaddress.getText().toString().trim();
                zcdh = edittext_zcphone.getText().toString().trim();
                khyh = edittext_bankname_bottom.getText().toString().trim();
                fapiao_yhzh = edittext_banknum_bottom.getText().toString().trim();
                sprxm = edittext_fapiaoname.getText().toString().trim();
                sprsj = edittext_fapiaophone.getText().toString().trim();
                xxdz = edittext_detailaddress.getText().toString().trim();
                // Empty tax code and phone are accepted; only non-empty values are validated. The
                // break leaves the switch, which skips saveFapiaoInfo.
                if (!TextUtils.isEmpty(nsrsbm)) {
                    if (!StringUtils.checkInvCode(nsrsbm)) {
                        Toast.makeText(this, "请输入正确的纳税人识别码", Toast.LENGTH_SHORT)
                                .show();
                        break;
                    }
                }
                if (!TextUtils.isEmpty(zcdh)) {
                    if (!Utils.isMobile(zcdh)) {
                        Toast.makeText(this, "请输入正确的注册电话", Toast.LENGTH_SHORT)
                                .show();
                        break;
                    }
                }

                saveFapiaoInfo();
                break;
            case R.id.btnBack:
                finish();
                break;
        }
    }

    private void setViewData() {
        edittext_dwmc.setText(m_FapiaoInfo.getInvCompany());
        edittext_nsrsbm.setText(m_FapiaoInfo.getInvCode());
        edittext_zcaddress.setText(m_FapiaoInfo.getInvRegAddr());
        edittext_zcphone.setText(m_FapiaoInfo.getInvRegPhone());
        edittext_bankname_bottom.setText(m_FapiaoInfo.getInvRegBname());
        edittext_banknum_bottom.setText(m_FapiaoInfo.getInvRegBaccount());
        edittext_fapiaoname.setText(m_FapiaoInfo.getInvRecName());
        edittext_fapiaophone.setText(m_FapiaoInfo.getInvRecMobphone());
        edittext_detailaddress.setText(m_FapiaoInfo.getInvGotoAddr());
        // Any value other than "1", including null, highlights the second toggle below.
        fpnr = m_FapiaoInfo.getInvContent();

        if ("1".equals(fpnr)) {
            textview_nofapiao.setTextColor(getResources().getColor(R.color.text_color_yellow));
            textview_nofapiao.setBackgroundResource(R.drawable.bg_textview_yellow);
            textview_detailfapiao.setTextColor(getResources().getColor(R.color.text_color_gray));
            textview_detailfapiao.setBackgroundResource(R.drawable.bg_textview_gray);
        } else {
            textview_nofapiao.setTextColor(getResources().getColor(R.color.text_color_gray));
            textview_nofapiao.setBackgroundResource(R.drawable.bg_textview_gray);
            textview_detailfapiao.setTextColor(getResources().getColor(R.color.text_color_yellow));
            textview_detailfapiao.setBackgroundResource(R.drawable.bg_textview_yellow);
        }

        String invRecProvince = m_FapiaoInfo.getInvRecProvince();
        // The saved region holds province, city and county ids joined by commas, for example
        // "3,7,12". The nested loops find the province whose id is 3, then city 7 in its city
        // list, then county 12 in that city's list. They build the display text
        // "province,city,county" and record each index for the picker. Ids are compared as strings
        // by prefixing "". A level with no match adds no name and leaves its index unchanged.
        if (!TextUtils.isEmpty(invRecProvince) && m_ProvinceDatas != null) {
            String arrStr[] = invRecProvince.split(",");
            String provinceCode = arrStr[0];
            String cityCode = arrStr[1];
            String countryCode = arrStr[2];
            String provinceStr = "";

            for (int i = 0; i < m_ProvinceDatas.size(); i++) {
                Province province = m_ProvinceDatas.get(i);
                if (provinceCode.equals("" + province.getId())) {
                    provinceStr += province.getName();
                    m_ProvinceIndex = i;

                    List<City> cityList = province.getClist();
                    for (int y = 0; y < cityList.size(); y++) {
                        City city = cityList.get(y);
                        if (cityCode.equals("" + city.getId())) {
                            provinceStr += ("," + city.getName());
                            m_CityIndex = y;

                            List<Country> countryList = city.getAlist();
                            for (int z = 0; z < countryList.size(); z++) {
                                Country country = countryList.get(z);
                                if (countryCode.equals("" + country.getId())) {
                                    provinceStr += ("," + country.getName());
                                    m_CountryIndex = z;
                                }
                            }
                        }
                    }
                }
            }

            textview_province.setText(provinceStr);
        }

        // Builds the lists parallel to m_ProvinceDatas that the picker and the selection listener
        // index by position.
        if (m_ProvinceDatas != null && m_ProvinceDatas.size() > 0) {
            m_CityDatas = new ArrayList<>();
            m_CountryDatas = new ArrayList<>();
            for (int i = 0; i < m_ProvinceDatas.size(); i++) {
                m_CityDatas.add(m_ProvinceDatas.get(i).getClist());
            }
            for (List<City> arrayList : m_CityDatas) {
                List<List<Country>> list2 = new ArrayList<>();
                for (City city : arrayList) {
                    list2.add(city.getAlist());
                }
                m_CountryDatas.add(list2);
            }

            Logg.d("省 ", m_ProvinceDatas.toString());
            Logg.d("市 ", m_CityDatas.toString());
            Logg.d("县 ", m_CountryDatas.toString());

            m_ProvincePickerView.setPicker(m_ProvinceDatas, m_CityDatas, m_CountryDatas, true);
            m_ProvincePickerView.setCyclic(false, false, false);
            // Opens the picker on the saved region found above, or on index 0 at each level when
            // none matched.
            m_ProvincePickerView.setSelectOptions(m_ProvinceIndex, m_CityIndex, m_CountryIndex);
        }

        // The picker's three indices address the parallel lists. For example, (2,0,1) means
        // province 2, that province's city 0, and that city's county 1. One selection sets both
        // the visible names and the ids that saveFapiaoInfo sends.
        m_ProvincePickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                String tx = m_ProvinceDatas.get(options1).getPickerViewText()
                        + "," + m_CityDatas.get(options1).get(option2).getPickerViewText()
                        + "," + m_CountryDatas.get(options1).get(option2).get(options3).getPickerViewText();
                m_ProvinceCode = m_ProvinceDatas.get(options1).getId()
                        + "," + m_CityDatas.get(options1).get(option2).getId()
                        + "," + m_CountryDatas.get(options1).get(option2).get(options3).getId();

                textview_province.setText(tx);
            }
        });
    }

    private void findinvoice() {
        layout_progress.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<String, String>();
        HashMap<String, Object> reqMap = new HashMap<String, Object>();
        reqMap.put("username", m_UserName);
        String reqStr = JSON.toJSONString(reqMap);
        params.put("invk", "findinvoice");
        params.put("req", reqStr);

        VolleyManager.newInstance().GsonPostRequest(TAG, params,
                HttpCommon.GOODS_SEARCH_URL, JSONObject.class,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logg.v(TAG, "发票信息: " + response.toString());
                        layout_progress.setVisibility(View.GONE);
                        try {
                            // A reply without relist skips setViewData and leaves the form blank.
                            JSONObject relist = response.getJSONObject("relist");
                            if (relist != null) {
                                JSONObject enterpriseinvoice = relist.getJSONObject("enterpriseinvoice");
                                // A member with no invoice yet gets an empty form to fill in.
                                m_FapiaoInfo = enterpriseinvoice == null ? new FapiaoInfo() : JSON.parseObject(enterpriseinvoice.toString(), FapiaoInfo.class);

                                JSONArray provincelist = relist.getJSONArray("provincelist");
                                // A missing or empty provincelist leaves m_ProvinceDatas as it was
                                // (null on first load). setViewData then skips both region
                                // matching and picker setup.
                                if (provincelist != null && provincelist.size() > 0) {
                                    m_ProvinceDatas = JSONArray.parseArray(provincelist.toJSONString(), Province.class);
                                }

                                setViewData();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed load only hides the progress overlay; the form stays empty and no
                // message is shown.
                layout_progress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 保存发票信息
     */
    private void saveFapiaoInfo() {
        layout_progress.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<String, String>();
        HashMap<String, Object> reqMap = new HashMap<String, Object>();

        reqMap.put("username", m_UserName);
        // The same fixed "state" value is sent with every save.
        reqMap.put("state", "2");
        reqMap.put("invRegPhone", zcdh);
        reqMap.put("invCode", nsrsbm);
        reqMap.put("invRecMobphone", sprsj);
        reqMap.put("invRegAddr", zcdz);
        // A fresh picker selection takes priority over the loaded invoice's region. If neither
        // exists, the key is left out of the request.
        if (!TextUtils.isEmpty(m_ProvinceCode)) {
            reqMap.put("invRecProvince", m_ProvinceCode);
        } else if (m_FapiaoInfo != null) {
            reqMap.put("invRecProvince", m_FapiaoInfo.getInvRecProvince());
        }
        reqMap.put("invContent", fpnr);
        reqMap.put("invRecName", sprxm);
        reqMap.put("invRegBaccount", fapiao_yhzh);
        reqMap.put("invCompany", dwmc);
        reqMap.put("invGotoAddr", xxdz);
        reqMap.put("invRegBname", khyh);

        String reqStr = JSON.toJSONString(reqMap);
        params.put("invk", "enterpriseinvoicelist");
        params.put("req", reqStr);

        VolleyManager.newInstance().GsonPostRequest(TAG, params,
                HttpCommon.GOODS_SEARCH_URL, JSONObject.class,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logg.v(TAG, "修改发票信息: " + response.toString());
                        layout_progress.setVisibility(View.GONE);
                        try {
                            // The returned invId is kept in the application context. Then the
                            // server's remes text is toasted and the screen closes.
                            String invId = response.getString("invId");
                            AppContext.getInstance().saveinvId(invId);
                            Toast.makeText(FapiaoActivity.this, response.getString("remes"), Toast.LENGTH_SHORT).show();
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                layout_progress.setVisibility(View.GONE);

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels work under TAG, the tag both requests here were sent with.
        VolleyManager.newInstance().cancel(TAG);
    }

}
