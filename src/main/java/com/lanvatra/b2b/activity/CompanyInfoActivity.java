/*
 * Shows and edits a company's profile and its invoice details. onCreate reads the stored user,
 * binds the views and posts a fetch. The response fills m_CompanyInfo and the province list, then
 * hands off to setViewData, which fills the form, finds the stored region in the province tree,
 * decides whether the profile fields can be edited and feeds the three-level region picker. Each
 * of the two save buttons checks the typed values, then posts either the changed profile fields or
 * the whole invoice block. All three requests go to the same URL and invk value and differ in the
 * state value and fields sent. Every request is tagged with TAG so onDestroy can cancel them
 * together.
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
import com.lanvatra.b2b.model.CompanyInfo;
import com.lanvatra.b2b.model.Country;
import com.lanvatra.b2b.model.Province;
import com.lanvatra.b2b.model.UserInfo;
import com.lanvatra.b2b.ui.bottompopuppicker.OptionsPickerView;
import com.lanvatra.b2b.ui.swipebacklayout.SwipeBackActivity;
import com.lanvatra.b2b.utils.Logg;
import com.lanvatra.b2b.utils.SharedPreferences;
import com.lanvatra.b2b.utils.StringUtils;
import com.lanvatra.b2b.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Title: CompanyInfoActivity.java
 * @Package com.lanvatra.b2b.activity
 * @Description: 企业信息
 */
public class CompanyInfoActivity extends SwipeBackActivity implements View.OnClickListener {
    /**
     * Used both as the log tag and as the Volley request tag that onDestroy cancels.
     */
    public static final String TAG = "CompanyInfoActivity";
    private Button btnBack;
    private TextView textHeadTitle;
    private RelativeLayout layout_progress;
    private TextView textview_companyname,textview_ssqy,textview_linkphone;
    private EditText edittext_qyjj,edittext_qywz,edittext_chuanzhen,edittext_shouhuodizhi,edittext_linkperson,edittext_banknum,edittext_bankname,edittext_postcode,
    edittext_dwmc, edittext_nsrsbm,edittext_zcaddress,edittext_zcphone,edittext_bankname_bottom,edittext_banknum_bottom,
    edittext_fapiaoname,edittext_fapiaophone,edittext_detailaddress;
    private Button btn_edit_qyxx,btn_edit_fpxx;
    /**
     * Values loaded from the server in setViewData; btn_edit_qyxx compares the trimmed form text
     * against them to detect changes, and saveCompanyInfo uses them to decide which fields to
     * send.
     */
    private String m_UserCode,m_QYJJ,m_QYWZ,m_QYCZ,m_SHDZ,m_LXR,m_YHZH,m_KHHMC,m_YZBM;
    private UserInfo m_UserInfo;
    private TextView textview_nofapiao,textview_detailfapiao;
    /**
     * Province tree as parsed from the server; each Province carries its cities and each City its
     * areas, and it stays null if the response had no provincelist.
     */
    private List<Province> m_ProvinceDatas;
    /**
     * Per-province city lists built from m_ProvinceDatas, so index i here lines up with province
     * i.
     */
    private List<List<City>> m_CityDatas;
    /**
     * Per-province, per-city area lists, so get(p).get(c) holds the areas of city c in province p.
     */
    private List<List<List<Country>>> m_CountryDatas;
    private TextView textview_province;
    /**
     * Comma-joined province, city and area ids set only when the user confirms a picker choice; it
     * stays null until then, and saveFapiaoInfo then falls back to the stored code.
     */
    private String m_ProvinceCode;
    /**
     * Picker wheel positions matching the stored region, found by the search in setViewData; each
     * one keeps its default 0 when no id matches.
     */
    private int m_ProvinceIndex;
    private int m_CityIndex;
    private int m_CountryIndex;
    private OptionsPickerView m_ProvincePickerView;
    private CompanyInfo m_CompanyInfo;
    private String fpnr,dwmc,nsrsbm,zcdz,zcdh,khyh,fapiao_yhzh,sprxm,sprsj,xxdz;//开票内容,单位名称,纳税人识别码,注册地址,注册电话,开户银行,银行账户,收票人姓名,收票手机,详细地址
    /**
     * Profile form values captured and trimmed when btn_edit_qyxx is pressed; saveCompanyInfo
     * reads these rather than the views.
     */
    private String qyjj,qywz,cz,shdz,lxr,yhzh,khhmc,yzbm;

    /**
     * m_UserCode comes from the saved user's member name and stays null if nothing was saved.
     * initView must run before the fetch because the response callback writes into the views it
     * binds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_companyinfo);
        m_UserInfo = (UserInfo) SharedPreferences.getInstance().readObject(this,"userinfo");
        if(m_UserInfo!=null){
            m_UserCode = m_UserInfo.getMemberName();
        }
        initView();
        enterpriseinvoicelist();
    }

    /**
     * Binds every view and registers listeners. The picker is only created here; its data and
     * selection are set later in setViewData once the province list arrives.
     */
    private void initView() {
        btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CompanyInfoActivity.this.finish();
            }
        });
        textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
        textHeadTitle.setText("企业信息");
        layout_progress = (RelativeLayout) findViewById(R.id.layout_progress);

        textview_companyname = (TextView) findViewById(R.id.textview_companyname);
        edittext_qyjj = (EditText) findViewById(R.id.edittext_qyjj);
        edittext_qywz = (EditText) findViewById(R.id.edittext_qywz);
        edittext_chuanzhen = (EditText) findViewById(R.id.edittext_chuanzhen);
        edittext_shouhuodizhi = (EditText) findViewById(R.id.edittext_shouhuodizhi);
        textview_ssqy = (TextView) findViewById(R.id.textview_ssqy);
        edittext_linkperson = (EditText) findViewById(R.id.edittext_linkperson);
        textview_linkphone = (TextView) findViewById(R.id.textview_linkphone);
        edittext_banknum = (EditText) findViewById(R.id.edittext_banknum);
        edittext_bankname = (EditText) findViewById(R.id.edittext_bankname);
        edittext_postcode = (EditText) findViewById(R.id.edittext_postcode);
        btn_edit_qyxx = (Button) findViewById(R.id.btn_edit_qyxx);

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

        // Created empty so the region text view can open it, but it has no wheels until setPicker
        // runs in setViewData.
        m_ProvincePickerView = new OptionsPickerView(this);

        textview_nofapiao.setOnClickListener(this);
        textview_detailfapiao.setOnClickListener(this);
        btn_edit_qyxx.setOnClickListener(this);
        btn_edit_fpxx.setOnClickListener(this);
    }

    /**
     * Handles the invoice-type toggles, the region picker and both save buttons; a failed check
     * shows a toast and leaves the switch through break, so nothing is posted.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Sets the invoice type to "1" and highlights this option while greying the other; the
            // choice is only kept in fpnr until the invoice block is saved.
            case R.id.textview_nofapiao:
                fpnr = "1";
                textview_nofapiao.setTextColor(getResources().getColor(R.color.text_color_yellow));
                textview_nofapiao.setBackgroundResource(R.drawable.bg_textview_yellow);
                textview_detailfapiao.setTextColor(getResources().getColor(R.color.text_color_gray));
                textview_detailfapiao.setBackgroundResource(R.drawable.bg_textview_gray);
                break;
            // Same as above with type "2", reversing which option is highlighted.
            case R.id.textview_detailfapiao:
                fpnr = "2";
                textview_nofapiao.setTextColor(getResources().getColor(R.color.text_color_gray));
                textview_nofapiao.setBackgroundResource(R.drawable.bg_textview_gray);
                textview_detailfapiao.setTextColor(getResources().getColor(R.color.text_color_yellow));
                textview_detailfapiao.setBackgroundResource(R.drawable.bg_textview_yellow);
                break;
            case R.id.textview_province:
                //显示选择省市县
                m_ProvincePickerView.show();
                break;
            // Reads all invoice fields into the shared strings that saveFapiaoInfo sends; unlike
            // the profile save there is no change check, so pressing it always posts once the
            // checks pass.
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

                // The tax code is checked only when something was typed, so an empty value goes
                // through and is sent as an empty string.
                if (!TextUtils.isEmpty(nsrsbm)) {
                    if (!StringUtils.checkInvCode(nsrsbm)) {
                        Toast.makeText(this, "请输入正确的纳税人识别码", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }

                // The registered phone is checked with Utils.isMobile, again only when it is
                // non-empty.
                if (!TextUtils.isEmpty(zcdh)) {
                    if (!Utils.isMobile(zcdh)) {
                        Toast.makeText(this, "请输入正确的注册电话", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }

                saveFapiaoInfo();
                break;
            // Captures the profile fields, then refuses to save if all eight equal the loaded
            // values.
            case R.id.btn_edit_qyxx:
                qyjj = edittext_qyjj.getText().toString().trim();
                qywz = edittext_qywz.getText().toString().trim();
                cz = edittext_chuanzhen.getText().toString().trim();
                shdz = edittext_shouhuodizhi.getText().toString().trim();
                lxr = edittext_linkperson.getText().toString().trim();
                yhzh = edittext_banknum.getText().toString().trim();
                khhmc = edittext_bankname.getText().toString().trim();
                yzbm = edittext_postcode.getText().toString().trim();

                // A loaded value that is null makes equals return false, so that field counts as
                // changed even when its box is empty.
                if (qyjj.equals(m_QYJJ) && qywz.equals(m_QYWZ) && cz.equals(m_QYCZ) && shdz.equals(m_SHDZ)
                        && lxr.equals(m_LXR) && yhzh.equals(m_YHZH) && khhmc.equals(m_KHHMC) && yzbm.equals(m_YZBM)) {
                    Toast.makeText(this, "暂无需要保存的内容", Toast.LENGTH_SHORT).show();
                    break;
                }else {
                    // Fax, bank account and post code are each checked only when non-empty; the
                    // first one that fails stops the save.
                    if (!TextUtils.isEmpty(cz)) {
                        if (!StringUtils.checkTelephone(cz)) {
                            Toast.makeText(this, "请输入正确的传真号码", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }

                    if (!TextUtils.isEmpty(yhzh)) {
                        if (!StringUtils.checkBankCard(yhzh)) {
                            Toast.makeText(this, "请输入正确的银行账号", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }

                    if (!TextUtils.isEmpty(yzbm)) {
                        if (!StringUtils.checkPostCode(yzbm)) {
                            Toast.makeText(this, "请输入正确的邮政编码", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                    saveCompanyInfo();
                }
                break;

        }
    }

    /**
     * Called from the fetch callback once m_CompanyInfo is parsed. The steps run in a fixed order:
     * baseline values first, then the form, then the region lookup that sets the picker indices,
     * then the edit rules, and last the picker setup that uses those indices.
     */
    private void setViewData(){
        m_QYJJ = m_CompanyInfo.getCompanyDescription();
        m_QYWZ = m_CompanyInfo.getCompanyUrl();
        m_QYCZ = m_CompanyInfo.getCompanyFax();
        m_SHDZ = m_CompanyInfo.getCompanyAddress();
        m_LXR = m_CompanyInfo.getContactsName();
        m_YHZH = m_CompanyInfo.getBankAccountNumber();
        m_KHHMC = m_CompanyInfo.getBankAccountName();
        m_YZBM = m_CompanyInfo.getCompanyZip();

        textview_companyname.setText(m_CompanyInfo.getName());
        edittext_qyjj.setText(m_QYJJ);
        edittext_qywz.setText(m_QYWZ);
        edittext_chuanzhen.setText(m_QYCZ);
        edittext_shouhuodizhi.setText(m_SHDZ);
        // Region and contact phone are shown in plain text views and are never sent back by
        // saveCompanyInfo.
        textview_ssqy.setText(m_CompanyInfo.getAreaInfo());
        edittext_linkperson.setText(m_LXR);
        textview_linkphone.setText(m_CompanyInfo.getContactsPhone());
        edittext_banknum.setText(m_YHZH);
        edittext_bankname.setText(m_KHHMC);
        edittext_postcode.setText(m_YZBM);

        edittext_dwmc.setText(m_CompanyInfo.getInvCompany());
        edittext_nsrsbm.setText(m_CompanyInfo.getInvCode());
        edittext_zcaddress.setText(m_CompanyInfo.getInvRegAddr());
        edittext_zcphone.setText(m_CompanyInfo.getInvRegPhone());
        edittext_bankname_bottom.setText(m_CompanyInfo.getInvRegBname());
        edittext_banknum_bottom.setText(m_CompanyInfo.getInvRegBaccount());
        edittext_fapiaoname.setText(m_CompanyInfo.getInvRecName());
        edittext_fapiaophone.setText(m_CompanyInfo.getInvRecMobphone());
        edittext_detailaddress.setText(m_CompanyInfo.getInvGotoAddr());
        fpnr = m_CompanyInfo.getInvContent();//1:不开发票  2：明细
        // Any value other than "1", including null, highlights the detail option.
        if("1".equals(fpnr)){
            textview_nofapiao.setTextColor(getResources().getColor(R.color.text_color_yellow));
            textview_nofapiao.setBackgroundResource(R.drawable.bg_textview_yellow);
            textview_detailfapiao.setTextColor(getResources().getColor(R.color.text_color_gray));
            textview_detailfapiao.setBackgroundResource(R.drawable.bg_textview_gray);
        }else{
            textview_nofapiao.setTextColor(getResources().getColor(R.color.text_color_gray));
            textview_nofapiao.setBackgroundResource(R.drawable.bg_textview_gray);
            textview_detailfapiao.setTextColor(getResources().getColor(R.color.text_color_yellow));
            textview_detailfapiao.setBackgroundResource(R.drawable.bg_textview_yellow);
        }

        //省市区编码,以逗号分隔
        String provinceid = m_CompanyInfo.getInvRecProvince();
        // The stored code is read as three comma-separated ids in province, city, area order; the
        // lookup is skipped when there is no code or no province list, leaving the text view
        // unchanged.
        if(!TextUtils.isEmpty(provinceid) && m_ProvinceDatas != null){
            String[] arrStr = provinceid.split(",");
            String pcode = arrStr[0];
            String ccode = arrStr[1];
            String acode = arrStr[2];

            String provinceStr  = "";

            // Walks down the tree, matching each level only inside the one matched above it. For
            // the code "3,12,45", the province with id 3 sets m_ProvinceIndex; among its cities
            // the one with id 12 sets m_CityIndex; among that city's areas id 45 sets
            // m_CountryIndex. The matched names are joined with commas.
            for(int i=0;i<m_ProvinceDatas.size();i++){
                Province province = m_ProvinceDatas.get(i);
                String pCode = province.getId() + "";
                if(pcode.equals(pCode)){
                    provinceStr += province.getName();
                    m_ProvinceIndex = i;
                    List<City> cList = province.getClist();
                    for(int y=0;y<cList.size();y++){
                        City city = cList.get(y);
                        String cCode = city.getId() + "";
                        if(ccode.equals(cCode)){
                            provinceStr += "," + city.getName();
                            m_CityIndex = y;
                            List<Country> aList = city.getAlist();
                            for(int z=0;z<aList.size();z++){
                                Country country = aList.get(z);
                                String aCode = country.getId() + "";
                                if(acode.equals(aCode)){
                                    provinceStr += "," + country.getName();
                                    m_CountryIndex = z;
                                }
                            }
                        }
                    }
                }
            }

            // If only some levels matched, the text holds just those names, for example only the
            // province name.
            textview_province.setText(provinceStr);
        }

        //仅企业本人且状态不为20时允许编辑企业信息
        if(m_UserInfo.getMemberId().equals(m_CompanyInfo.getCompanyMemberId())
                && !"20".equals(m_CompanyInfo.getState())){
            // Only in this branch do the eight profile boxes become editable and the save button
            // show.
            btn_edit_qyxx.setVisibility(View.VISIBLE);
            edittext_qyjj.setEnabled(true);
            edittext_qywz.setEnabled(true);
            edittext_chuanzhen.setEnabled(true);
            edittext_shouhuodizhi.setEnabled(true);

            edittext_linkperson.setEnabled(true);
            edittext_banknum.setEnabled(true);
            edittext_bankname.setEnabled(true);
            edittext_postcode.setEnabled(true);
        }else{
            // Otherwise the profile save button is hidden and each box is disabled with its
            // background removed so it reads as plain text; the invoice fields below are not
            // affected by this rule.
            btn_edit_qyxx.setVisibility(View.GONE);
            edittext_qyjj.setEnabled(false);
            edittext_qyjj.setBackground(null);

            edittext_qywz.setEnabled(false);
            edittext_qywz.setBackground(null);

            edittext_chuanzhen.setEnabled(false);
            edittext_chuanzhen.setBackground(null);

            edittext_shouhuodizhi.setEnabled(false);
            edittext_shouhuodizhi.setBackground(null);

            edittext_linkperson.setEnabled(false);
            edittext_linkperson.setBackground(null);

            edittext_banknum.setEnabled(false);
            edittext_banknum.setBackground(null);

            edittext_bankname.setEnabled(false);
            edittext_bankname.setBackground(null);

            edittext_postcode.setEnabled(false);
            edittext_postcode.setBackground(null);
        }

        //设置省市区
        if (m_ProvinceDatas != null && m_ProvinceDatas.size() > 0) {
            // Reshapes the tree into the parallel lists the picker takes. For two provinces with
            // three cities and one city, m_CityDatas holds lists of sizes 3 and 1, and
            // m_CountryDatas holds two entries with 3 and 1 area lists.
            m_CityDatas = new ArrayList<>();
            m_CountryDatas = new ArrayList<>();
            for(int i=0;i<m_ProvinceDatas.size();i++){
                m_CityDatas.add(m_ProvinceDatas.get(i).getClist());
            }

            for (List<City> arrayList : m_CityDatas) {
                List<List<Country>> list2 = new ArrayList<>();
                for (City c : arrayList) {
                    list2.add(c.getAlist());
                }
                m_CountryDatas.add(list2);
            }

            Logg.d("省 ",m_ProvinceDatas.toString());
            Logg.d("市 ",m_CityDatas.toString());
            Logg.d("县 ",m_CountryDatas.toString());

            m_ProvincePickerView.setPicker(m_ProvinceDatas, m_CityDatas, m_CountryDatas, true);
            m_ProvincePickerView.setCyclic(false, false, false);

            // Opens the picker on the region found above, which is why that search must run first.
            m_ProvincePickerView.setSelectOptions(m_ProvinceIndex, m_CityIndex, m_CountryIndex);
        }

        // The listener is set on every call, even when the picker got no data.
        m_ProvincePickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The indices address the same parallel lists built above, so the display text and
                // the ids always describe the same province, city and area.
                String tx = m_ProvinceDatas.get(options1).getPickerViewText()
                        + "," + m_CityDatas.get(options1).get(option2).getPickerViewText()
                        + "," + m_CountryDatas.get(options1).get(option2).get(options3).getPickerViewText();

                // Builds the code in the same comma-joined id format as the stored invRecProvince,
                // so saveFapiaoInfo can send either one.
                m_ProvinceCode = m_ProvinceDatas.get(options1).getId() + "," + m_CityDatas.get(options1).get(option2).getId()
                        + "," + m_CountryDatas.get(options1).get(option2).get(options3).getId();

                textview_province.setText(tx);
            }
        });
    }

    /**
     * 修改企业信息
     */
    private void saveCompanyInfo(){
        layout_progress.setVisibility(View.VISIBLE);
        HashMap<String,String> params = new HashMap<>();
        HashMap<String,Object> reqMap = new HashMap<>();
        reqMap.put("username", m_UserCode);
        reqMap.put("state", "3");
        if(!qyjj.equals(m_QYJJ)){
            reqMap.put("companyDescription", qyjj);
        }
        if(!qywz.equals(m_QYWZ)){
            reqMap.put("companyUrl", qywz);
        }
        if(!cz.equals(m_QYCZ)){
            reqMap.put("companyFax", cz);
        }
        if(!shdz.equals(m_SHDZ)){
            reqMap.put("companyAddress", shdz);
        }
        if(!lxr.equals(m_LXR)){
            reqMap.put("contactsName", lxr);
        }
        if(!yhzh.equals(m_YHZH)){
            reqMap.put("bankAccountNumber", yhzh);
        }
        if(!khhmc.equals(m_KHHMC)){
            reqMap.put("bankAccountName", khhmc);
        }
        if(!yzbm.equals(m_YZBM)){
            reqMap.put("companyZip", yzbm);
        }

        // The request map is serialized to JSON and sent as the req parameter next to the invk
        // value, the same wrapping used by the other two requests.
        String reqStr = JSON.toJSONString(reqMap);
        params.put("invk", "enterpriseinvoicelist");
        params.put("req",reqStr);

        VolleyManager.newInstance().GsonPostRequest(TAG,
                params, HttpCommon.GOODS_SEARCH_URL, JSONObject.class,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logg.v(TAG,"修改企业信息: "+response.toString());
                        layout_progress.setVisibility(View.GONE);
                        try {
                            Toast.makeText(CompanyInfoActivity.this, response.getString("remes"), Toast.LENGTH_SHORT).show();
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

    /**
     * 修改发票信息
     */
    private void saveFapiaoInfo(){
        layout_progress.setVisibility(View.VISIBLE);
        HashMap<String,String> params = new HashMap<>();
        HashMap<String,Object> reqMap = new HashMap<>();
        reqMap.put("username", m_UserCode);
        reqMap.put("state", "2");
        reqMap.put("invRegPhone", zcdh);
        reqMap.put("invCode", nsrsbm);
        reqMap.put("invRecMobphone", sprsj);
        reqMap.put("invRegAddr", zcdz);
        // Uses the picker's choice when one was made, otherwise resends the code loaded from the
        // server.
        if(!TextUtils.isEmpty(m_ProvinceCode)){
            reqMap.put("invRecProvince", m_ProvinceCode);
        }else{
            reqMap.put("invRecProvince", m_CompanyInfo.getInvRecProvince());
        }
        reqMap.put("invContent", fpnr);
        reqMap.put("invRecName", sprxm);
        reqMap.put("invRegBaccount", fapiao_yhzh);
        reqMap.put("invCompany", dwmc);
        reqMap.put("invGotoAddr", xxdz);
        reqMap.put("invRegBname", khyh);

        String reqStr = JSON.toJSONString(reqMap);
        params.put("invk", "enterpriseinvoicelist");
        params.put("req",reqStr);

        VolleyManager.newInstance().GsonPostRequest(TAG,
                params, HttpCommon.GOODS_SEARCH_URL, JSONObject.class,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logg.v(TAG,"修改发票信息: "+response.toString());
                        layout_progress.setVisibility(View.GONE);
                        try {
                            String invId = response.getString("invId");
                            AppContext.getInstance().saveinvId(invId);
                            Toast.makeText(CompanyInfoActivity.this, response.getString("remes"), Toast.LENGTH_SHORT).show();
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

    /**
     * 企业详情
     */
    private void enterpriseinvoicelist(){
        layout_progress.setVisibility(View.VISIBLE);
        HashMap<String,String> params = new HashMap<>();
        HashMap<String,Object> reqMap = new HashMap<>();
        reqMap.put("username", m_UserCode);
        reqMap.put("state", "1");

        String reqStr = JSON.toJSONString(reqMap);
        params.put("invk", "enterpriseinvoicelist");
        params.put("req",reqStr);

        VolleyManager.newInstance().GsonPostRequest(TAG,
                params, HttpCommon.GOODS_SEARCH_URL, JSONObject.class,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logg.v(TAG,"企业详情: "+response.toString());
                        layout_progress.setVisibility(View.GONE);
                        // setViewData runs only when relist is present; with no provincelist,
                        // m_ProvinceDatas keeps its earlier value, which is null on the first
                        // load, so the region lookup and picker setup are skipped.
                        try {
                            JSONObject relist = response.getJSONObject("relist");
                            if(relist!=null){
                                JSONObject enterpriseinvoice = relist.getJSONObject("enterpriseinvoice");
                                m_CompanyInfo = JSON.parseObject(enterpriseinvoice.toString(), CompanyInfo.class);

                                JSONArray provincelist = relist.getJSONArray("provincelist");
                                if (provincelist!=null &&provincelist.size()>0) {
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
                        layout_progress.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Cancels every request still queued under TAG, so no callback reaches the views after the
     * activity is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        VolleyManager.newInstance().cancel(TAG);
    }
}
