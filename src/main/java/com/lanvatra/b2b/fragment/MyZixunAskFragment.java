/*
 * Sends the trimmed question as a saveconsult form post whose req field is a JSON string holding
 * the member name and the content. A progress overlay stays up until one of the two callbacks
 * hides it. Only a reply with recode 1 clears the text and notifies the host activity. The host
 * must implement the listener, which onAttach enforces, and onDestroy cancels any request still
 * pending under TAG.
 */
package com.lanvatra.b2b.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.common.AppContext;
import com.lanvatra.b2b.http.HttpCommon;
import com.lanvatra.b2b.http.VolleyManager;

import java.util.HashMap;

/**
 * 我要咨询: sends the member's question; once it is saved the host is told, so that it shows the
 * consultations again.
 */
public class MyZixunAskFragment extends Fragment {

    /**
     * Used as the Volley request tag in ask and again in onDestroy to cancel, so both must keep
     * using the same value.
     */
    public static final String TAG = "MyZixunAskFragment";

    /**
     * Called only after the server answers with recode 1.
     */
    public interface OnZixunChangeListener {
        void onZixunChangeListener();
    }

    private EditText edittext_zixun;
    private RelativeLayout layout_progress;
    private OnZixunChangeListener m_Listener;

    public static MyZixunAskFragment newInstance() {
        return new MyZixunAskFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching to a host that does not implement the listener fails at once, so m_Listener is
        // set whenever a reply arrives.
        if (!(activity instanceof OnZixunChangeListener)) {
            throw new RuntimeException(activity.toString() + " must implement OnZixunChangeListener");
        }
        m_Listener = (OnZixunChangeListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myzixun_ask, container, false);
        edittext_zixun = (EditText) view.findViewById(R.id.edittext_zixun);
        layout_progress = (RelativeLayout) view.findViewById(R.id.layout_progress);
        Button btn_submit = (Button) view.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so input of only spaces counts as empty: a toast is shown
                // and nothing is sent.
                String content = edittext_zixun.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(getActivity(), "请输入咨询内容", Toast.LENGTH_SHORT).show();
                } else {
                    ask(content);
                }
            }
        });
        return view;
    }

    private void ask(String content) {
        layout_progress.setVisibility(View.VISIBLE);
        HashMap<String, Object> reqMap = new HashMap<String, Object>();
        // The request map is serialised to one JSON string, which travels in the req form field
        // beside invk.
        reqMap.put("username", AppContext.getInstance().getUserInfo().getMemberName());
        reqMap.put("content", content);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("invk", "saveconsult");
        params.put("req", JSON.toJSONString(reqMap));
        VolleyManager.newInstance().GsonPostRequest(TAG, params, HttpCommon.GOODS_SEARCH_URL, JSONObject.class,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        layout_progress.setVisibility(View.GONE);
                        // The server's remes message is shown whatever the outcome. With fastjson,
                        // a missing recode reads as 0, which counts as failure.
                        Toast.makeText(getActivity(), response.getString("remes"), Toast.LENGTH_SHORT).show();
                        if (1 == response.getIntValue("recode")) {
                            edittext_zixun.setText("");
                            m_Listener.onZixunChangeListener();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every Volley error, parse errors included, hides the overlay and shows
                        // the no-network toast.
                        layout_progress.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // newInstance returns the shared manager while the app context is unchanged, so this
        // reaches the queue that ask used. Cancelled requests deliver no callback, so none can
        // touch the destroyed views.
        VolleyManager.newInstance().cancel(TAG);
    }
}
