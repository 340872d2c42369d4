/*
 * Lets a member change their password. Tapping save runs an ordered chain of field checks, and
 * save() runs only when every check passes. It posts the old and new passwords under the
 * "modifypassword" action, with the member id taken from the launching intent's "memberid" extra.
 * The progress bar is shown before the request and hidden in both the reply and error callbacks. A
 * reply with recode 1 closes the screen, any parsed reply toasts the server's remes text, and a
 * network error shows a fixed no-connection toast.
 */
package com.lanvatra.b2b.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.http.HttpCommon;
import com.lanvatra.b2b.http.VolleyManager;
import com.lanvatra.b2b.ui.UIHelper;
import com.lanvatra.b2b.ui.swipebacklayout.SwipeBackActivity;
import com.lanvatra.b2b.utils.Logg;

import java.util.HashMap;

/**
 * 修改密码页面
 */
public class EditPasswordActivity extends SwipeBackActivity implements View.OnClickListener{

    public static final String TAG = "EditPasswordActivity";

    private Button btnBack;
    private TextView textHeadTitle;
    private ProgressBar progressBar;

    private EditText edit_oldpassword;
    private EditText edit_newpassword;
    private EditText edit_renewpassword;
    private TextView textview_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_editpassword);
        textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
        btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setVisibility(View.VISIBLE);
        textHeadTitle.setText("账户安全");
        btnBack.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        edit_oldpassword = (EditText) findViewById(R.id.edit_oldpassword);
        edit_newpassword = (EditText) findViewById(R.id.edit_newpassword);
        edit_renewpassword = (EditText) findViewById(R.id.edit_renewpassword);
        textview_save = (TextView) findViewById(R.id.textview_save);
        textview_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textview_save:
                // The checks run in order, and the first failure sets an error on its own field
                // and stops the chain. All comparisons use trimmed text, so " abc123 " and
                // "abc123" count as equal. For example, old "abc123" with new "abc123" stops at
                // the equality check before the length check is reached. A new value "12345" has
                // length 5 and fails the minimum of 6.
                if (TextUtils.isEmpty(edit_oldpassword.getText().toString().trim())) {
                    edit_oldpassword.setError("请输入旧密码");
                } else if (TextUtils.isEmpty(edit_newpassword.getText().toString().trim())) {
                    edit_newpassword.setError("请输入新密码");
                } else if (edit_oldpassword.getText().toString().trim().equals(edit_newpassword.getText().toString().trim())) {
                    edit_newpassword.setError("新密码不能与旧密码相同");
                } else if(edit_newpassword.getText().toString().trim().length()<6) {
                    edit_newpassword.setError("密码不能少于6位");
                }else if (TextUtils.isEmpty(edit_renewpassword.getText().toString().trim())) {
                    edit_renewpassword.setError("请再次输入新密码");
                }else if (!edit_renewpassword.getText().toString().trim().equals(edit_newpassword.getText().toString().trim())) {
                    edit_renewpassword.setError("请输入相同的新密码");
                }else {
                    save();
                }
                break;
            case R.id.btnBack:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 修改密码
     */
    private void save(){
        UIHelper.showProgressBar(this, progressBar, true);

        HashMap<String, String> params = new HashMap<String, String>();
        HashMap<String, Object> reqMap = new HashMap<String, Object>();
        reqMap.put("memberid", getIntent().getStringExtra("memberid"));
        reqMap.put("oldpassword", edit_oldpassword.getText().toString().trim());
        // The new password is read from the repeat field, which the last check has already made
        // equal to the trimmed new-password field.
        reqMap.put("newpassword", edit_renewpassword.getText().toString().trim());
        String reqStr = JSON.toJSONString(reqMap);
        params.put("invk", "modifypassword");
        params.put("req", reqStr);

        VolleyManager.newInstance().GsonPostRequest(TAG, params,
                HttpCommon.GOODS_SEARCH_URL, JSONObject.class,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logg.v(TAG, "修改密码: " + response.toString());
                        UIHelper.showProgressBar(EditPasswordActivity.this, progressBar, false);
                        try {
                            // fastjson's getInteger returns null when "recode" is absent, and
                            // unboxing that into an int throws. The catch block then still toasts
                            // remes.
                            int recode = response.getInteger("recode");
                            if (1 == recode) {
                                finish();
                            }
                            // This runs after finish() as well, so the server's message still
                            // appears while the screen closes.
                            Toast.makeText(EditPasswordActivity.this, response.getString("remes"), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(EditPasswordActivity.this, response.getString("remes"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(EditPasswordActivity.this, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
                UIHelper.showProgressBar(EditPasswordActivity.this, progressBar, false);
            }
        });
    }
}
