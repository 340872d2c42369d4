package com.lanvatra.b2b.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lanvatra.b2b.R;

/**
 * 商品详情-适用车型: the goods' fitting cars, from the html the server sends.
 */
public class GoodsCarFragment extends Fragment {

    private WebView webview;

    public static GoodsCarFragment newInstance(String html) {
        return withHtml(new GoodsCarFragment(), html);
    }

    static <T extends Fragment> T withHtml(T fragment, String html) {
        Bundle args = new Bundle();
        args.putString("html", html);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webview = (WebView) inflater.inflate(R.layout.fragment_webview, container, false);
        return webview;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (loadsAtOnce()) {
            initView();
        }
    }

    /** Whether the html is shown as soon as the page is created, rather than when initView() is called. */
    protected boolean loadsAtOnce() {
        return true;
    }

    public void initView() {
        webview.loadDataWithBaseURL(null, getArguments().getString("html", ""), "text/html", "utf-8", null);
    }
}
