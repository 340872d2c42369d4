package com.lanvatra.b2b.activity;

import android.os.Bundle;

import com.lanvatra.b2b.http.HttpCommon;

/**
 * 帮助/发现文章详情: the article's page, shown as the advert page is.
 */
public class HelpDetailActivity extends IndeximgDetailActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("advTitle", getIntent().getStringExtra("title"));
		getIntent().putExtra("advUrl", HttpCommon.HELP_HTML_URL + "articleId=" + getIntent().getStringExtra("articleId"));
		super.onCreate(savedInstanceState);
	}
}
