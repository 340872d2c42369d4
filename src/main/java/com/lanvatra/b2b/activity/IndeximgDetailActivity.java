/*
 * Shows one home-page ad inside a WebView. onCreate reads the "advTitle" and "advUrl" extras
 * before calling initView, because initView uses both fields to set the header and load the page.
 */
package com.lanvatra.b2b.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.lanvatra.b2b.R;
import com.lanvatra.b2b.ui.swipebacklayout.SwipeBackActivity;

/**
 * 
 * 首页广告详细页面
 * 
 */
public class IndeximgDetailActivity extends SwipeBackActivity {

	private WebView m_WebView;		//内容
	private TextView textHeadTitle;
	private Button btnBack;

	private String advTitle;		//广告标题
	private String advUrl;		//广告链接

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_indeximgdetail);
		
		advTitle = getIntent().getStringExtra("advTitle");
		advUrl = getIntent().getStringExtra("advUrl");
		
		initView();
	}

	private void initView() {
		textHeadTitle = (TextView)findViewById(R.id.textHeadTitle);
		
		// With no title extra, the header keeps the text the layout gives it.
		if (!TextUtils.isEmpty(advTitle)) {
			textHeadTitle.setText(advTitle);
		}
		
		btnBack = (Button)findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		m_WebView = (WebView)findViewById(R.id.webview_indeximgdetail);
		
		//WebView加载web资源
		WebSettings webSettings = m_WebView.getSettings();
		// A cached copy is used even if it is stale; the network is used only when nothing is
		// cached.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		
		// An empty or missing URL leaves the page blank and also skips installing the
		// WebViewClient below.
		if (TextUtils.isEmpty(advUrl)) {
			return;
		}
		if (!advUrl.startsWith("http://") && !advUrl.startsWith("https://")) {
			advUrl = "http://"+advUrl;
		}
		m_WebView.loadUrl(advUrl);
		
		// 覆盖WebView默认使用第三方或系统默认浏览器打开网页的行为,使网页用WebView打开
		m_WebView.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 使用WebView加载显示url
				view.loadUrl(url);
				// Loading the URL in the same view and returning true keeps each followed link
				// inside this WebView.
				return true;
			}
		});
	}
}
